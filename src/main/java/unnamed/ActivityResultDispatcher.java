/*
 * Looks up the handler registered under the request code, casts it to ActivityResultHandler and
 * passes it the result code and data; codes with no handler are ignored.
 */
package unnamed;

import android.content.Intent;

public class ActivityResultDispatcher extends RequestCodeRegistry {

	public void dispatchResult(int requestCode, int resultCode, Intent data) {
		ActivityResultHandler handler = (ActivityResultHandler) find(requestCode);
		if (handler != null) {
			handler.handle(resultCode, data);
		}
	}

}
