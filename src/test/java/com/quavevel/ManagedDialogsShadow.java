/*
 * Hands both showDialog overloads of every Activity to the framework's own code through a
 * Robolectric reflector, in place of ShadowActivity's handling. The reflector interface declares
 * the two real methods, and the shadow methods only forward to them.
 */
package com.quavevel;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's showDialog prepares a managed dialog once, before it is created; Android creates
 * it, then prepares it on every show. Activities here show their managed dialogs as Android does.
 */
@Implements(Activity.class)
public class ManagedDialogsShadow extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	protected void showDialog(int id) {
		// @Direct makes the reflector call Activity's real method, not this shadow's method, so
		// the call does not loop back here.
		reflector(ActivityDialogs.class, activity).showDialog(id);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(ActivityDialogs.class, activity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface ActivityDialogs {
		@Direct
		void showDialog(int id);

		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
