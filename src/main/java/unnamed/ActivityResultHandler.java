/*
 * A handler object carries both the request code it answers and the code that runs on the result.
 */
package unnamed;

import android.content.Intent;

/**
 * Receives the result of an activity started with this handler's id as the request code.
 */
public interface ActivityResultHandler extends Identifiable {
	void handle(int resultCode, Intent data);
}
