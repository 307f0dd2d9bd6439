/*
 * Captures 16-bit mono microphone audio at 8000 Hz and hands each block of samples to an AudioSink
 * from its own thread. start builds an AudioRecord, launches the reader thread and then starts
 * recording. run reads into a short buffer until the thread is interrupted. stop halts recording,
 * interrupts and joins the reader, then releases the recorder.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.os.SystemClock;

import java.util.logging.Logger;

public class WindRecorder
		implements Runnable, StateListener {
	private static final int sampleRate = 8000;
	private static final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * getMinBufferSize gives a size in bytes, or a negative error code when the format is
	 * unsupported; isAvailable checks exactly that sign.
	 */
	private int bufferSize = AudioRecord.getMinBufferSize(sampleRate,channelConfig,audioFormat);
	private AudioRecord recorder;

	private Thread thread;
	private AudioSink listener;
	private static final Logger logger = Logger.getLogger(WindRecorder.class.getName());

	public WindRecorder(AudioSink listener) {
		logger.finest("bufferSize = " + bufferSize);
		logger.finest("AudioRecord instance created = " + recorder);
		this.listener = listener;
	}

	public static boolean isAvailable(){
		return AudioRecord.getMinBufferSize(sampleRate,channelConfig,audioFormat) > 0;
	}

	@Override
	public void start() {
		logger.finest("recorder.startRecording() called");
		long startInitTime = SystemClock.elapsedRealtime();
		// A new AudioRecord is built on every start; stop releases it.
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,audioFormat, bufferSize);
		logger.finest(String.format("AudioRecord init time %d", SystemClock.elapsedRealtime() - startInitTime));
		thread = new Thread(this, "WindMeter");
		thread.start();
		recorder.startRecording();
	}

	@Override
	public void stop() {
		logger.finest("stop(): called");
		if (recorder != null) {
			// Recording may have ended or never started; the reader and the recorder go all the same.
			if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				recorder.stop();
			}
			if (thread != null) {
				thread.interrupt();
				try {
					// Joining waits for the read loop to exit, so the release below never runs
					// while run() may still be reading from the recorder.
					thread.join();
				} catch (InterruptedException e) {
					logger.warning("InterruptedException during stop WindMeter");
				}
			}
			recorder.release();
		}
		logger.finest("stop(): stopped");
	}
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

		short[] buffer = new short[bufferSize];

		// Reads samples until the thread is interrupted by stop()
		while (!thread.isInterrupted()) {
			// buffer holds bufferSize shorts, but each read asks for bufferSize / 2 of them, which
			// is bufferSize bytes: with a minimum of 640 bytes, a read fills at most 320 samples.
			int read = recorder.read(buffer, 0, bufferSize / 2);

                        // A negative count is an error code, as before recording starts.
                        if (listener != null && read > 0) {
                            listener.writeSamples(buffer, read);
                        }
                        	
			Thread.yield();
		}
	}
}
