/*
 * Tries to take JNIWrapper ownership with the owner's seed. On success it registers the owner's
 * accelerometer listener at the fastest rate, starts the tilt engine and notifies the callback.
 * Otherwise it reposts owner.updateTask after 500 ms, unless the owner has stopped.
 */
package unnamed;

import android.hardware.SensorManager;

import com.quavevel.jni.JNIWrapper;

class JniPollTask implements Runnable {
	
	final WobbleRenderer owner;
	
	JniPollTask(WobbleRenderer owner) {
		this.owner = owner;
	}
	
	public void run() {
		WobbleRenderer.logger.fine("polling JNIWrapper.setUsing(true)");
		boolean acquired = JNIWrapper.acquireOwnership(true, owner.seed);
		if (acquired) {
			WobbleRenderer.logger.fine("JNIWrapper.setUsing() success!");
			WobbleRenderer.logger.fine("registering listeners...");
			owner.sensorManager.registerListener(owner.jniBridge, owner.accelerometer,
					SensorManager.SENSOR_DELAY_FASTEST);
			owner.tiltEngine.start();
			if(owner.callback != null) {
				owner.callback.onRendererReady();
			}
		} else {
			if (!owner.stopped) {
				owner.handler.postDelayed(owner.updateTask, 500);
			}
		}
	}
}
