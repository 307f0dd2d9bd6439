package unnamed;

/**
 * The pack server refused the login (403 from /pack/auth), or no login is saved.
 */
public class AuthException extends Exception {
}
