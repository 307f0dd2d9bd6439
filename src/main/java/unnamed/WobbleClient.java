/*
 * HTTP client for the sharing server. It logs in with email and password, uploads stream parts or
 * files as a multipart POST carrying the same credentials, and turns the returned link into a
 * share intent. One DefaultHttpClient, with a 3 s connect timeout and a 5 s read timeout, serves
 * every request, so each answer is read to its end. The dialog strings are loaded into static
 * fields on the first construction and shared by all instances. Every request rethrows any failure
 * unchecked, so callers get the original exception without a throws clause.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.quavevel.premium.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class WobbleClient {

	public final static String PREFIX_TAG = "wobble";
	
	/**
	 * Connect and socket-read timeouts, in milliseconds, applied to every request.
	 */
	private final static int CONNECT_TIMEOUT_MS = 3000;
	private final static int READ_TIMEOUT_MS = 5000;
	private final static String PLAIN_TEXT_MIME = "text/plain";

	/**
	 * These are static and filled only on the first construction, so later instances reuse the
	 * strings read through the first Context.
	 */
	private static String sendDialogCaption = null, sendDialogSubject = null,
			sendDialogLinkPrefix = null;

	private final String loginPath = "login";
	private final String uploadPath = "upload";

	private HttpClient httpClient;
	private String baseUrl;
	/**
	 * Set only by a successful login; nothing here resets it.
	 */
	private Boolean loggedIn = false;
	private String userEmail, userPassword;

	public WobbleClient(Context context, String baseUrl) {
		this.baseUrl = baseUrl;

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				CONNECT_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT_MS);
		httpClient = createHttpClient(httpParams);

		if (sendDialogCaption == null) {
			Resources resources = context.getResources();
			sendDialogCaption = resources
					.getString(R.string.send_email_dialog_caption);
			sendDialogSubject = resources
					.getString(R.string.send_email_dialog_subject);
			sendDialogLinkPrefix = resources
					.getString(R.string.send_email_dialog_link_prefix);
		}
	}

	private HttpClient createHttpClient(HttpParams params) {
		HttpClient client = new DefaultHttpClient(params);
		// Every request carries this fixed browser user-agent.
		client.getParams()
				.setParameter(
						"http.useragent",
						"Mozilla/5.0 (Linux; U; Android 2.1-update1; en-us; GT-I9000 Build/ECLAIR) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		return client;
	}

	/**
	 * Uploads synchronously on the calling thread and returns a plain-text SEND intent carrying
	 * the link. It returns null only when the link is null, which happens when an OK answer has no
	 * first line. Unlike shareFiles, it does not start the chooser.
	 */
	public Intent createShareIntent(Context context, StreamPart[] parts) {
		String link = uploadFiles(parts);
		if (link != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(PLAIN_TEXT_MIME);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "yourfriendmail@mailprovider.com" });
			intent.putExtra(Intent.EXTRA_SUBJECT, sendDialogSubject);
			intent.putExtra(Intent.EXTRA_TEXT, sendDialogLinkPrefix + link);
			return intent;
		}
		return null;
	}
	
	public Boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Sends userEmail and userPassword in the body itself and never checks isLoggedIn.
	 * Expect-continue is turned off, so the body goes out without first waiting for a 100 Continue
	 * reply.
	 */
	public String uploadFiles(StreamPart[] parts) {
		try {
			HttpPost httpPost = new HttpPost(baseUrl + "/" + uploadPath);

			HttpProtocolParams.setUseExpectContinue(httpPost.getParams(), false);

			MultipartUploadEntity entity = new MultipartUploadEntity();
			entity.setEmail(userEmail);
			entity.setPassword(userPassword);
			entity.setStreamParts(parts);
			entity.setUseFiles(false);
			entity.prepare();
			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost);

			return readLink(response);
		} catch (Throwable t) {
			// The outer throw is never reached because rethrow itself throws, passing the original
			// Throwable through unchanged.
			throw WobbleClient.<RuntimeException>rethrow(t);
		}
	}
	
	public String uploadFileArray(File[] parts) {
		try {
			HttpPost httpPost = new HttpPost(baseUrl + "/" + uploadPath);

			HttpProtocolParams.setUseExpectContinue(httpPost.getParams(), false);

			MultipartUploadEntity entity = new MultipartUploadEntity();
			entity.setEmail(userEmail);
			entity.setPassword(userPassword);
			entity.setFiles(parts);
			entity.setUseFiles(true);
			entity.prepare();
			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost);
			return readLink(response);
		} catch (Throwable t) {
			throw WobbleClient.<RuntimeException>rethrow(t);
		}
	}
	
	/**
	 * The link, the first line of an OK answer, or "" for any other. The answer is read to its
	 * end, which frees the connection for the next request.
	 */
	private String readLink(HttpResponse response) throws IOException {
		String link = "";
		if (response != null
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			// Only the first line of the body is kept. A body with no line gives null.
			link = br.readLine();
		}
		EntityUtils.consume(response.getEntity());
		return link;
	}

	/**
	 * Like createShareIntent, but it opens the system chooser, titled with the dialog caption,
	 * from the given Context. It still blocks on the upload.
	 */
	public void shareFiles(Context context, File[] files) {
		String link = uploadFileArray(files);
		if (link != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(PLAIN_TEXT_MIME);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "yourfriendmail@mailprovider.com" });
			intent.putExtra(Intent.EXTRA_SUBJECT, sendDialogSubject);
			intent.putExtra(Intent.EXTRA_TEXT, sendDialogLinkPrefix + link);
			context.startActivity(Intent.createChooser(intent, sendDialogCaption));
		}
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/**
	 * Posts the email and password as a URL-encoded form. Any status other than 200 returns false
	 * and leaves loggedIn unchanged. Network failures propagate unchecked.
	 */
	public boolean login() {
		try {
			HttpPost httpPost = new HttpPost(baseUrl + "/" + loginPath);
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("email", userEmail));
			params.add(new BasicNameValuePair("password", userPassword));
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpClient.execute(httpPost);
			// The answer is read to its end, which frees the connection for the upload that follows.
			EntityUtils.consume(response.getEntity());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				loggedIn = true;
				return true;
			}
			return false;
		} catch (Throwable t) {
			throw WobbleClient.<RuntimeException>rethrow(t);
		}
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserPassword() {
		return userPassword;
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is RuntimeException at every call site here, and the erased cast does nothing at run
		// time, so the original Throwable is thrown as is.
		throw (T) thrown;
	}
}
