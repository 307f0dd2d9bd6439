/*
 * Drives a native wobble simulation through OpenGL and passes touch, sensor and settings input to
 * it. Native calls happen only while JNIWrapper reports this instance's seed as owner.
 * onSurfaceCreated loads the current wobble and its models. onSurfaceChanged passes the sizes and
 * reapplies the 3D flag and any pending pause. onDrawFrame draws. Optional pixel capture reads
 * each drawn frame back as a bitmap for the frame callback. release gives up ownership, stops the
 * sensors and cancels the update task.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.quavevel.WallpaperSettings;
import com.quavevel.editor.layout.WobblesLayout;
import com.quavevel.jni.JNIWrapper;

import java.nio.IntBuffer;
import java.util.Random;
import java.util.logging.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WobbleRenderer implements GLSurfaceView.Renderer, View.OnTouchListener, SettingsChangeListener {
	private FrameCallback frameCallback;
	private boolean restorePending;

	static final Logger logger = Logger.getLogger(WobbleRenderer.class.getName());
	
	/**
	 * A random per-instance token that JNIWrapper compares with its owner. Without a match, most
	 * methods below skip all native calls.
	 */
	final int seed = new Random().nextInt();
	
	private boolean wallpaperMode;

	private WobbleManager wobbleManager;

	private float tiltAmount = 0.5F;
	
	private int surfaceWidth;
	private int surfaceHeight;
	private int[] pixelBuffer;
	private int[] mirroredBuffer;
	private volatile boolean pixelsReady;

	private Random random = new Random();

	Runnable updateTask = new JniPollTask(this);

	/**
	 * Guards the capture buffers and the pixelsReady changes against the GL thread that reads
	 * them.
	 */
	private Object pixelLock = new Object();
	
	private final float minOffset = 20f;
	private final float maxOffset = 50f;
	private int intensity;
	private int timeMs;
	
	/**
	 * Created in the constructor, so it posts to the constructing thread's looper; release removes
	 * updateTask from it.
	 */
	Handler handler;
	
	public WobbleRenderer(
			Context context, 
			WobbleManager wobbleManager, 
			UpgradeManager upgradeManager) {
		this(context, wobbleManager, upgradeManager, true);
	}
	
	public WobbleRenderer(
			Context context, 
			WobbleManager wobbleManager, 
			UpgradeManager upgradeManager,
			boolean windAllowed
	) {
		jniBridge = new JNIWrapper(context);
		this.wobbleManager = wobbleManager;
		wallpaperMode = WallpaperSettings.isSlidingEnabled(context);
		jniBridge.isGlEs2Supported();
		// Feature 13 decides whether touches reach the native side. Without it touchDetector stays
		// null, and onTouch always returns false.
		boolean upgradeAvailable = upgradeManager.isSupported(13);
		
		if (upgradeAvailable) {
			if (WobblesLayout.isSupported(context)) {
				logger.finer("MultitouchDetector is used");
				touchDetector = new MultitouchDetector();
			} else {
				logger.finer("OneTouchDetector is used");
				touchDetector = new OneTouchDetector();
			}
    		
    		touchDetector.setTarget(jniBridge);
		} else {
			logger.finer("TouchDetector is unused");
		}
    	

    	// sensor manager
    	sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    	
    	// accelerometer sensor
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Construction fails on a device without an accelerometer.
        if (accelerometer == null) {
        	throw new NullPointerException("accelerometer is null");
        }
        
        boolean tiltSensorSupported = upgradeManager.isSupported(12);
        
	    // The wind recorder needs the caller's consent, feature 12 and WindRecorder availability.
	    // Otherwise an EmptyStateListener is used, so tiltEngine is never null when release calls
	    // stop.
	    if (
	    		windAllowed && 
	    		tiltSensorSupported && 
	    		WindRecorder.isAvailable()) {
	    	tiltEngine = new WindRecorder(jniBridge);
	    	
	    } else {
	    	tiltEngine = new EmptyStateListener();
	    }
	    
	    SharedPreferences settings = 
	    	PreferenceManager.getDefaultSharedPreferences(context);
	    intensity = settings.getInt(WallpaperSettingsDialog.INTENSITY_KEY, WallpaperSettingsDialog.DEFAULT_INTENSITY);
	    timeMs = settings.getInt(WallpaperSettingsDialog.TIME_KEY, WallpaperSettingsDialog.DEFAULT_TIME);
	    
	    handler = new Handler();
	}

	SensorManager sensorManager;
	Sensor accelerometer;
	
	StateListener tiltEngine;

	private boolean sensorEnabled;
	
	JNIWrapper jniBridge;

	/**
	 * Reads the frame into pixelBuffer, then writes each GL row i into row height-1-i, because GL
	 * rows start at the bottom. It swaps the lowest and third bytes, so 0xFF0000FF becomes
	 * 0xFFFF0000. Both buffers must hold width*height entries.
	 */
	private int[] mirroredBuffer(GL10 gl) {
		IntBuffer ib = IntBuffer.wrap(pixelBuffer);
		ib.position(0);
		gl.glReadPixels(
				0, 0, 
				surfaceWidth, surfaceHeight, 
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
			
		//Convert upside down mirror-reversed image to right-side up normal
		//image.
		for (int i = 0; i < surfaceHeight; i++) {
			for (int j = 0; j < surfaceWidth; j++) {
				int pix = pixelBuffer[i * surfaceWidth + j]; 
				int pb=(pix >> 16) & 0xff;
				int pr=(pix << 16) & 0x00ff0000;
				int swapped = (pix & 0xff00ff00) | pr | pb;
				mirroredBuffer[(surfaceHeight - i - 1) * surfaceWidth + j] = swapped;
			}
		}
		
		return mirroredBuffer;
	}

	/**
	 * Rechecks capture under the lock, so a disable that races with onDrawFrame yields null
	 * instead of reading cleared buffers; onFrame can therefore receive null. RGB_565 drops the
	 * alpha.
	 */
	private Bitmap captureFrame(GL10 gl) {
		
		synchronized (pixelLock) {
			if (hasPixels()) {
				return Bitmap.createBitmap(
						mirroredBuffer(gl), 
						surfaceWidth, surfaceHeight, 
						Bitmap.Config.RGB_565);
			} else {
				return null;
			}
		}
		
	}

	/**
	 * Maps [0,1) onto [-1,1), scales by 30 and moves the value 20 further from zero. For example,
	 * 0.75 gives 35, 0.25 gives -35, and exactly 0.5 gives -20.
	 */
	private float randomOffset() {
		float positive = random.nextFloat();
		float scaled = 2 * positive - 1;
		float offset = (maxOffset - minOffset) * scaled;
		return offset  > 0 ? offset + minOffset : offset - minOffset;
	}
	
	public void setTiltAmount(float amount) {
		tiltAmount = amount;
		// The amount is stored even when it is not applied, so pauseRendering can reapply it
		// later.
		if (JNIWrapper.isOwnedBy(seed) && wallpaperMode) {
			jniBridge.setOffset(amount, 0.5F);
		}
	}
	
	@Override
	public void onSettingsChanged(int timeMs, int intensity) {
		// When another instance owns the bridge, the new values are dropped, not deferred.
		if (JNIWrapper.isOwnedBy(seed)) {
			this.intensity = intensity;
			this.timeMs = timeMs;
			
			jniBridge.setModelParameters(intensity, timeMs);
		}
	}

	public void setWobbleManager(WobbleManager wobbleManager) {
		this.wobbleManager = wobbleManager;
		stopped = false;
		updateTask.run();
	}
	
	RenderListener callback;
	
	public void setRenderListener(RenderListener callback) {
		this.callback = callback;
	}
	
	public void setFrameCallback(FrameCallback callback) {
		frameCallback = callback;
	}
	
	public void setWallpaperMode(boolean on) {
		wallpaperMode = on;
	}

	public boolean isWallpaperMode() {
		return wallpaperMode;
	}

	public void release() {
		logger.fine("try JNIWrapper.setUsing(false)");
		// Only the owning instance unregisters the accelerometer and stops the tilt engine.
		// Capture teardown and task removal run for every instance.
		if (JNIWrapper.acquireOwnership(false, seed)) {
			logger.fine("unregistering listeners...");
			sensorManager.unregisterListener(jniBridge, accelerometer);
			tiltEngine.stop();
		}
		
		disablePixelCapture();
		stopped = true;
		handler.removeCallbacks(updateTask);
	}

	public void setSensorEnabled(boolean isChecked) {
		if (JNIWrapper.isOwnedBy(seed)) {
			jniBridge.setUse3D(isChecked);
		}
		
		sensorEnabled = isChecked;
	}

	public boolean isActive() {
		return JNIWrapper.isOwnedBy(seed);
	}
	
	public WobbleManager getWobbleManager() {
		return wobbleManager;
	}

	public void toggleSensor() {
		if (JNIWrapper.isOwnedBy(seed)) {
			jniBridge.toggleUse3D();
			sensorEnabled = jniBridge.isUse3D();
		} else {
			// Without ownership the native flag is left alone, and the local flag is set to its
			// opposite.
			sensorEnabled = !jniBridge.isUse3D();
		}
	}

	public boolean isNativeActive() {
		return jniBridge.isUse3D();
	}

    boolean stopped;
	public void enablePixelCapture() {
		// Buffers take the last onSurfaceChanged size, which is 0 by 0 before the first call.
		if (!hasPixels()) {
			synchronized (pixelLock) {
				pixelBuffer = new int[surfaceWidth * surfaceHeight];
				mirroredBuffer = new int[surfaceWidth * surfaceHeight];
			
				pixelsReady = true;
				
				if (frameCallback != null) {
					frameCallback.onStart();
				}
			}
		}
	}

	public boolean hasPixels() {
		return pixelsReady;
	}

	public void disablePixelCapture() {
		if (hasPixels()) {
			synchronized (pixelLock) {
				pixelsReady = false;
				pixelBuffer = null;
				mirroredBuffer = null;
				
				if (frameCallback != null) {
					frameCallback.onStop();
				}
			}
		}
	}
	
	private TouchTargetListener touchDetector;

	public void shakeRandom() {
		if (JNIWrapper.isOwnedBy(seed)) {
			jniBridge.jiggle(randomOffset(), randomOffset());
		}
	}

	/**
	 * When owned, wallpaper mode zooms by 1.2 and reapplies the stored tilt, and 3D is switched
	 * off, which also clears sensorEnabled. restorePending is set either way, and no method here
	 * clears it, so every later onSurfaceChanged repeats this.
	 */
	public void pauseRendering() {
		if (JNIWrapper.isOwnedBy(seed)) {
			if (wallpaperMode) {
				jniBridge.zoomIn(1.2F);	
				setTiltAmount(tiltAmount);
			}
			
			setSensorEnabled(false);
		}
		
		restorePending = true;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (JNIWrapper.isOwnedBy(seed)) {
			jniBridge.onDrawFrame(gl);
			if (hasPixels() && frameCallback != null) {
				frameCallback.onFrame(captureFrame(gl));
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		// Capture buffers follow the surface's size, also when capture was enabled before it.
		synchronized (pixelLock) {
			if (hasPixels()) {
				pixelBuffer = new int[width * height];
				mirroredBuffer = new int[width * height];
			}
		}

		logger.fine("onSurfaceChanged(width=" + width + ", height=" + height
				+ "); missed = " + !JNIWrapper.isOwnedBy(seed));
		
		if (JNIWrapper.isOwnedBy(seed)) {
			// in landscape, first pass the swapped dimensions
			if (width > height) {
				jniBridge.onSurfaceChanged(gl, height, width);
			}
			
			jniBridge.onSurfaceChanged(gl, width, height);
			
			// Reapplies the last requested 3D flag to the newly sized native surface.
			jniBridge.setUse3D(sensorEnabled);
			
			if (restorePending) {
				pauseRendering();
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		logger.fine(String.format(
				"onSurfaceCreated(); missed = %b",
				!JNIWrapper.isOwnedBy(seed)));
		
		if (JNIWrapper.isOwnedBy(seed)) {
			// The current wobble must be a StoredWobble, or the cast fails.
			wobbleManager.updateWallpaperIfNeeded();
			StoredWobble background = (StoredWobble)wobbleManager.getCurrent();

			jniBridge.onSurfaceCreated(gl, config);
			// Native wobbles are cleared before the current models are added, so recreating the
			// surface does not add them twice.
			jniBridge.resetWobbles();
			jniBridge.setBackgroundSource(background);
			jniBridge.addWobbles(background.getModels());
			
			jniBridge.setModelParameters(intensity, timeMs);
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (JNIWrapper.isOwnedBy(seed) && touchDetector != null) {
			return touchDetector.onTouch(view, event);
		} else {
			return false;
		}
	}
}
