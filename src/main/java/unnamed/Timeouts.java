/*
 * Holds one shared constant, TIMEOUT_MS, fixed at 5000.
 */
package unnamed;

public class Timeouts {

    public static final long TIMEOUT_MS = 5000;
    
}
