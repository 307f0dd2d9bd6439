/*
 * Stand-in for the native wobble renderer (libwobble). The real library draws the wobbling
 * photo with OpenGL; this one only lets JNIWrapper load and call it: every native method is a
 * no-op, so the app runs up to the calls into the renderer.
 */
#include <jni.h>

#define NOOP(name, ...) \
	JNIEXPORT void JNICALL Java_com_quavevel_jni_JNIWrapper_##name(JNIEnv *env, jobject self, ##__VA_ARGS__) {}

NOOP(nativeOnTouchMoved, jint id, jfloat x, jfloat y)
NOOP(nativeOnTouchStarted, jint id, jfloat x, jfloat y)
NOOP(nativeOnTouchStopped, jint id, jfloat x, jfloat y)
NOOP(nativeOnDrawFrame, jobject gl)
NOOP(nativeOnSensorChanged, jfloatArray values)
NOOP(nativeOnSurfaceChanged, jint width, jint height)
NOOP(nativeOnSurfaceCreated, jobject gl, jobject config)
NOOP(nativeSetModelParameters, jint rotationSpeed, jint patternSize)
NOOP(nativeSetBackgroundImage, jintArray pixels, jint width, jint height, jint channels)
NOOP(nativeAddWobble, jfloat x, jfloat y, jfloat size)
NOOP(nativeZoomIn, jfloat factor)
NOOP(nativeUse3D, jboolean value)
NOOP(nativeJiggle, jfloat x, jfloat y)
NOOP(nativeResetWobbles)
NOOP(nativeOnWindChanged, jshortArray source, jint offset)
NOOP(nativeRelease)
NOOP(nativeSetOffset, jfloat x, jfloat y)
