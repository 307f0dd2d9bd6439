/*
 * Logs in to a fixed authorization URL by POSTing login and password as a form, and keeps the hash
 * the server returns. authenticateSaved reads stored credentials from preferences and hands them
 * to login. isAuthenticated and getAuthHash then read the kept hash, so login must succeed before
 * getAuthHash is called. One DefaultHttpClient with set timeouts serves every call on the
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AuthClient {
	
	private static final Logger LOGGER = Logger.getLogger(AuthClient.class.getName());
	
	/**
	 * Passed through ServerSetting.apply once, when the class loads.
	 */
	private static final String AUTH_URL = ServerSetting.apply("http://203.0.113.10/pack/auth");
	
	private DefaultHttpClient httpClient;
	
	private String authHash;
	
	private final int timeoutMs = 30000;
	
	private Activity activity;
	
	/** Creates the instance of AuthClient. */
	public AuthClient(Activity activity) {
		HttpParams httpParameters = new BasicHttpParams();
		// The read timeout is two seconds longer than the connect timeout: 32000 ms against 30000
		// ms.
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutMs + 2000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutMs);
		httpClient = new DefaultHttpClient(httpParameters);
		this.activity = activity;
	}
	
	public void authenticateSaved() throws AuthException, IOException {
		// Both keys must be present; a missing login or password fails with AuthException before
		// any network call.
		SharedPreferences prefs = activity.getSharedPreferences("wobble", 0);
		String lastLogin = prefs.getString("LOGIN_KEY", null);
		String lastPassword = prefs.getString("PASSWORD_KEY", null);
		if (lastLogin == null || lastPassword == null) {
			throw new AuthException();
		}
		login(lastLogin, lastPassword);
	}
	
	/**
	 * Performs login to authorization server.
	 * 
	 * @param login
	 * @param password
	 *            Secret word for login.
	 * @throws IOException
	 *             if network should be unavailable or the server responds
	 *             with an unexpected status.
	 * @throws AuthException
	 *             if server returns Forbidden code.
	 */
	public void login(String login, String password) throws IOException, AuthException {
		try {
			try {
				HttpPost httpPost = new HttpPost(AUTH_URL);
				// add parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>(2);
				params.add(new BasicNameValuePair("login", login));
				params.add(new BasicNameValuePair("password", password));
				// Can throw UnsupportedEncodingException, which the inner catch turns into
				// IOException.
				UrlEncodedFormEntity entityParams = new UrlEncodedFormEntity(params);
				httpPost.setEntity(entityParams);
				HttpResponse response = httpClient.execute(httpPost);
				int status = response.getStatusLine().getStatusCode();
				if (status != HttpStatus.SC_OK) {
					// Read to its end, so the next login on this client gets the connection.
					EntityUtils.consume(response.getEntity());
				}
				switch (status) {
				case HttpStatus.SC_OK:
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					response.getEntity().writeTo(baos);
					// The whole response body, decoded with the platform default charset, becomes
					// the hash.
					authHash = baos.toString();
					LOGGER.fine("new use hash received");
					break;
				case HttpStatus.SC_FORBIDDEN:
					// Forbidden clears any earlier hash, so isAuthenticated turns false; other
					// non-OK codes leave the hash as it was.
					authHash = null;
					throw new AuthException();
				default:
					throw new IOException(String.format(
							"authorization responce status is %d", status));
				}
			} catch(UnsupportedEncodingException e) {
				throw new IOException(e.getMessage());
			}
		} catch (Exception e) {
			// passes checked exceptions to the caller unchanged
			throw rethrow(e);
		}
	}

	public boolean isAuthenticated() {
		return authHash != null;
	}

	public String getAuthHash() {
		if (!isAuthenticated()) {
			throw new IllegalStateException();
		}
		return authHash;
	}

	/**
	 * Throws the given throwable without wrapping it. T is inferred as RuntimeException at the
	 * call site, and the erased cast lets a checked exception pass, so AuthException and
	 * IOException reach the caller as themselves. The declared return type only lets callers write
	 * throw rethrow(e).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
