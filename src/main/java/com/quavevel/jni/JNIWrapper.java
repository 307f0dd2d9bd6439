/*
 * Bridges Android callbacks to the native "wobble" library, acting as GL renderer, sensor
 * listener, touch listener and audio sink and forwarding each event to a matching native method.
 * The Java side keeps only a little state: the 3D flag, the GL ES 2 capability read once at
 * construction, and a static pixel buffer reused across background uploads. A static active flag
 * plus id records which caller currently owns the native engine. The GL callbacks, zoomIn and
 * setOffset are synchronized on the instance, so they never run at the same time as each other.
 */
package com.quavevel.jni;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;

import java.util.Collection;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.AudioSink;
import unnamed.ModelRect;
import unnamed.StoredWobble;
import unnamed.TouchListener;

public class JNIWrapper implements TouchListener, SensorEventListener, GLSurfaceView.Renderer, AudioSink {
	static {
		// The library loads when the class is first initialized, before any native method can be
		// called.
		System.loadLibrary("wobble");
	}
	
	/**
	 * Passed with every background upload; each int filled by Bitmap.getPixels packs four ARGB
	 * channels.
	 */
	private static final int CHANNEL_COUNT = 4;

	private static volatile boolean active;
	private static volatile int activeId;
	
	/**
	 * True only while ownership is held and the key matches the recorded id.
	 */
	public static boolean isOwnedBy(int key) {
		return active && activeId == key;
	}
	
	/**
	 * Changes the state only when it differs from the request and the slot is free (id 0) or
	 * already held by newId; releasing resets the id to 0. Example: from inactive,
	 * acquireOwnership(true, 7) returns true; then (true, 9) fails because the state already
	 * matches, (false, 9) fails because 7 holds it, and (false, 7) succeeds.
	 */
	public static boolean acquireOwnership(boolean enable, int newId) {
		boolean changed = false;
		if(active != enable && (activeId == 0 || activeId == newId)) {
			active = enable;
			activeId = !enable ? 0 : newId;
			changed = true;
		}
		return changed;
	}
	
	/**
	 * Static so the buffer outlives instances; it is only ever replaced by a larger one.
	 */
	private static int[] backgroundPixels;
	
	private boolean glEs2Supported;
	private boolean use3D;
	
	private native void nativeOnTouchMoved(int pointerID, float x, float y);
	private native void nativeOnTouchStarted(int pointerID, float x, float y);
	private native void nativeOnTouchStopped(int pointerID, float x, float y);
	private native void nativeOnDrawFrame(GL10 gl);
	private native void nativeOnSensorChanged(float[] values);
	private native void nativeOnSurfaceChanged(int width, int height);
	private native void nativeOnSurfaceCreated(GL10 gl, EGLConfig config);
	private native void nativeSetModelParameters(int rotationSpeed, int patternSize);
	private native void nativeSetBackgroundImage(int[] pixels, int width, int height, int channelCount);
	private native void nativeAddWobble(float x, float y, float size);
	private native void nativeZoomIn(float factor);
	private native void nativeUse3D(boolean value);
	private native void nativeJiggle(float x, float y);
	private native void nativeResetWobbles();
	private native void nativeOnWindChanged(short[] source, int offset);
	private native void nativeRelease();
	private native void nativeSetOffset(float xOff, float yOff);
	
	public JNIWrapper(Context ctx) {
		this.glEs2Supported = checkGlEs2Support(ctx);
	}
	
	private boolean checkGlEs2Support(Context ctx) {
		final ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo deviceInfo = am.getDeviceConfigurationInfo();
		// reqGlEsVersion carries the major version in its upper 16 bits, so 0x20000 means OpenGL
		// ES 2.0 or newer.
		return deviceInfo.reqGlEsVersion >= 0x20000;
	}

	public void resetWobbles() {
		nativeResetWobbles();
	}
	
	public synchronized void zoomIn(float zoomFactor) {
		// Rejects factors below 1, so this call can only zoom in.
		if(zoomFactor < 1.0f) {
			throw new IllegalArgumentException("zoomInFactor must be >= 1.0");
		}
		else {
			nativeZoomIn(zoomFactor);
		}
	}
	
	public void jiggle(float strength, float decay) {
		nativeJiggle(strength, decay);
	}

	@Override
	public void onTouchDown(int pointerId, float x, float y) {
		nativeOnTouchStarted(pointerId, x, y);
	}

	public void setModelParameters(int rotationSpeed, int patternSize) {
		nativeSetModelParameters(rotationSpeed, patternSize);
	}

	public void addWobble(ModelRect modelRect) {
		// Sends the rectangle's center and half its width. Example: x=10, y=20, width=40,
		// height=30 gives center (30, 35) and size 20.
		nativeAddWobble(modelRect.getX() + modelRect.getWidth() / 2, modelRect.getY() + modelRect.getHeight() / 2, modelRect.getWidth() / 2);
	}

	public void setBackgroundImage(Bitmap src) {
		// check if our memory is enough to hold the bitmap's pixels
		if(backgroundPixels == null || backgroundPixels.length < src.getWidth() * src.getHeight()) {
			backgroundPixels = new int[src.getWidth() * src.getHeight()];
		}
		src.getPixels(backgroundPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		nativeSetBackgroundImage(backgroundPixels, src.getWidth(), src.getHeight(), CHANNEL_COUNT);
	}

	/**
	 * Elements must be ModelRect; any other type throws ClassCastException.
	 */
	public void addWobbles(Collection instanceRects) {
		for (Iterator iterator = instanceRects.iterator(); iterator.hasNext();) {
			ModelRect modelRect = (ModelRect) iterator.next();
			addWobble(modelRect);
		}
	}

	public void setBackgroundSource(StoredWobble wobble) {
		setBackgroundImage(wobble.getFullBitmap());
	}

	public void setUse3D(boolean use3D) {
		this.use3D = use3D;
		nativeUse3D(this.use3D);
	}

	@Override
	public void writeSamples(short[] buffer, int offset) {
		nativeOnWindChanged(buffer, offset);
	}

	public void toggleUse3D() {
		setUse3D(!use3D);
	}
	
	public synchronized void setOffset(float xOff, float yOff) {
		// Both offsets are fractions in the closed range 0 to 1.
		if(xOff < 0 || xOff > 1 || yOff < 0 || yOff > 1)
			throw new IllegalArgumentException("offsets must be in interval [0..1]");
		nativeSetOffset(xOff, yOff);
	}

	@Override
	public void onTouchMove(int pointerId, float x, float y) {
		nativeOnTouchMoved(pointerId, x, y);
	}

	@Override
	public void onTouchUp(int pointerId, float x, float y) {
		nativeOnTouchStopped(pointerId, x, y);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Accuracy changes are ignored; only sensor values are forwarded.
		;
	}
	
	public boolean isUse3D() {
		return use3D;
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		nativeOnDrawFrame(gl);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		nativeOnSensorChanged(event.values);
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		// Re-sends the 3D flag after every surface change, so the native side gets the current
		// use3D value even if setUse3D ran before the surface existed.
		nativeOnSurfaceChanged(width, height);
		nativeUse3D(use3D);
	}

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		nativeOnSurfaceCreated(gl, config);
	}
	
	public boolean isGlEs2Supported() {
		return glEs2Supported;
	}
	
	public void release() {
		nativeRelease();
	}
}
