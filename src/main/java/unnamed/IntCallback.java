/*
 * Single-method callback that receives one boxed Integer result.
 */
package unnamed;

public interface IntCallback {
	void onResult(Integer result);

}
