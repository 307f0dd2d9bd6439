package unnamed;

/**
 * Callback given the store and an authentication token string.
 */
public interface AuthCallback {
    public void onAuth(PackStore activity, String authToken);
}
