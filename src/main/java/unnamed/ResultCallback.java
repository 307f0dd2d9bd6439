/*
 * Receives a name and an int result code.
 */
package unnamed;

public interface ResultCallback {
    void onResult(String name, int resultCode);
}
