package unnamed;

/**
 * Every callback receives the ScaleDetector concerned; reject and accept return a boolean.
 */
public interface ItemCallback {

	public boolean reject(ScaleDetector detector);

	public boolean accept(ScaleDetector detector);

	void finish(ScaleDetector scaleDetector);
}
