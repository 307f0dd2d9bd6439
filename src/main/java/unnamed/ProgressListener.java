/*
 * Callback reporting progress as a double, then once when finished.
 */
package unnamed;

public interface ProgressListener {
	void onProgress(double completionState);

	void onFinished();
}
