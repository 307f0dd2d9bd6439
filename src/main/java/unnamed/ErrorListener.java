/*
 * Callback that receives an exception reported by some operation.
 */
package unnamed;

public interface ErrorListener {
	public void onError(Exception exception);
}
