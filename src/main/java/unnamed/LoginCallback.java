/*
 * Receives the entered login and password, and a separate onDone notice.
 */
package unnamed;

public interface LoginCallback {

	void onResult(String login, String password);

	void onDone();
}
