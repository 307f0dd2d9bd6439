/*
 * Checks PIN strings typed into a PinInput, one method for the current PIN and one for the old
 * PIN.
 */
package unnamed;

import com.quavevel.view.PinInput;

public interface PinInputListener {
	boolean checkPin(PinInput source, String pin);
	
	boolean checkOldPin(PinInput source, String pin);

}
