/*
 * Static helpers: a three-second sleep, removal of the external wobble data folder, FINEST-level
 * logging of touch events and stack traces, and a shared Random for ints and strings.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import java.io.File;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WobbleUtils {

	private static final Random random = new Random();
	
	public static void pause() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			Logger.getAnonymousLogger().log(
					Level.WARNING, "don't care", e);
			// Restores the interrupt flag so callers can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}
	
	public static void clearCache(Context context) {
		File dir = WobbleStorage.getExternalDataDir(context);
		
		File[] files = dir.listFiles();
		// null when the folder is missing or the storage is unavailable
		if (files != null) {
			for (File file : files) {
				// Deletes only the top-level entries. Deleting the folder afterwards fails if
				// anything is left in it.
				file.delete();
			}
		}
		
		dir.delete();
	}
	
	public static void logMotionEvent(Logger logger, MotionEvent event) {
		if (logger.isLoggable(Level.FINEST)) {
			int action = event.getAction();
			StringBuilder sb = new StringBuilder(
					BinaryFormatter.toBinary(action)).append(" ");
			// The mask strips pointer-index bits. Pointer-down and pointer-up actions still fall
			// to the default branch and print their raw value.
			switch (action & MotionEvent.ACTION_MASK) {
		        case MotionEvent.ACTION_DOWN:
		        	sb.append("ACTION_DOWN");
		        	break;
		        case MotionEvent.ACTION_UP:
		        	sb.append("ACTION_UP");
		        	break;
		        case MotionEvent.ACTION_MOVE:
		        	sb.append("ACTION_MOVE");
		        	break;
		        default:
		        	sb.append("Other: ").append(action);
			}
		
			logger.finest(sb.toString());
		}
		
	}
	
	public static int[] newIntArray(int size) {
		return new int[size];
	}

	public static int nextInt() {
		return random.nextInt();
	}

	public static String randomString() {
		byte[] bytes = new byte[10];
		
		random.nextBytes(bytes);
		// Ten random bytes decoded with the platform charset, so the length and characters of the
		// result vary.
		return new String(bytes);
	}

	public static void logStackTrace() {
		Thread thread = Thread.currentThread();
		StackTraceElement[] elements = thread.getStackTrace();
		
		StringBuilder sb = new StringBuilder(
				thread.getName()).append('\n');
		
		// Skips the first four frames, which include getStackTrace and logStackTrace itself.
		for (int i = 4; i < elements.length; i++) {
			StackTraceElement e = elements[i];
			sb.append("\tat ");
			sb.append(e.getClassName()).append('.');
			sb.append(e.getMethodName()).append('(');
			sb.append(e.getLineNumber()).append(')');
			sb.append('\n');
		}
		
		Logger.getAnonymousLogger().finest(sb.toString());
	}
}
