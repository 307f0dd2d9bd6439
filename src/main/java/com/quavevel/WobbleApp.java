/*
 * Loads the native wobble library when the application class is initialized.
 */
package com.quavevel;

import android.app.Application;

import unnamed.NativeLoader;

/**
 * Defines any Wobble initialization
 */
public class WobbleApp extends Application {

	static {
		NativeLoader.load("wobble");
	}
}
