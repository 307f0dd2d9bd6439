/*
 * Loads a native library by its short name through System.loadLibrary, which adds the platform's
 * file prefix and suffix.
 */
package unnamed;

/**
 * Loads the app's native libraries by name, as JNIWrapper's static block does.
 */
public class NativeLoader {

	public static void load(String name) {
		System.loadLibrary(name);
	}
}
