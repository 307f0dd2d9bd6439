/*
 * One masked digit cell of a PIN entry: numeric input, at most one character, selected on focus.
 * setPendingText queues text, and the next input connection commits it, after which the field
 * listener gets onPinCleared. Every connection is wrapped in a PinInputConnection. The blocked
 * flag and the digit table are exposed through static getters.
 */
package com.quavevel.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.PinFieldListener;
import unnamed.PinInputConnection;

public class PinInputField extends EditText {

	/**
	 * getDigits returns this array itself, so all callers share it.
	 */
	private static final char DIGITS[] = { 
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
	};
	/**
	 * Text waiting for the next input connection; null when nothing is queued.
	 */
	private CharSequence pendingText;
	private boolean inputBlocked;
	private PinFieldListener fieldListener;

	public PinInputField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configure();
	}

	public PinInputField(Context context, AttributeSet attrs) {
		super(context, attrs);
		configure();
	}

	public PinInputField(Context context) {
		super(context);
		configure();
	}
	
	public void clearPending() {
		pendingText = null;
	}

	private void configure() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
		// The length filter of 1 keeps the field to a single character.
		setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(1)
		});
		setTextAppearance(getContext(), android.R.style.TextAppearance_Large_Inverse);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setMinEms(1);
		setMaxEms(1);
		setGravity(Gravity.CENTER);
		setSelectAllOnFocus(true);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
		// Pending text is committed on the new connection and then cleared, so it is sent only
		// once; after that, onPinCleared fires if a listener is set.
		InputConnection con = super.onCreateInputConnection(editorInfo);
		if(pendingText != null) {
			con.commitText(pendingText, 1);
			pendingText = null;
			if(fieldListener != null) {
				fieldListener.onPinCleared(this);
			}
		}
		// Because the wrapper is returned, every keyboard edit passes through PinInputConnection.
		return new PinInputConnection(this, con);
	}

	public static boolean isInputBlocked(PinInputField field) {
		return field.inputBlocked;
	}
	
	public void setPendingText(CharSequence pendingText) {
		this.pendingText = pendingText;
		// Only stores the text and requests focus; onCreateInputConnection does the commit, not
		// this method.
		requestFocus();
	}
	
	public void block() {
		inputBlocked = true;
	}

	public void unblock() {
		this.inputBlocked = false;
	}
	
	public void setFieldListener(PinFieldListener fieldListener) {
		this.fieldListener = fieldListener;
	}

	public static PinFieldListener getFieldListener(PinInputField field) {
		return field.fieldListener;
	}
	
	public static char[] getDigits() {
		return DIGITS;
	}
}
