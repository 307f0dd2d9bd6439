/*
 * Unchecked exception that carries no message and no cause.
 */
package unnamed;

public class WobbleRuntimeException extends RuntimeException {

	public WobbleRuntimeException() {
		super();
	}
}
