/*
 * Declares the callback that receives a PackStore and an auth token.
 */
package unnamed;

public interface AuthCallback {
    public void onAuth(PackStore store, String authToken);
}
