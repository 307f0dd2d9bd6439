/*
 * Builds a row of four PinInputField children and treats them as one PIN entry: getPin joins their
 * text, clearPin empties them and refocuses the first, and setInputBlocked toggles them together.
 * Field, editor-action and shake-animation events reach this view through adapter objects built
 * around it. Static accessors expose the field list and the PinInputListener to code holding a
 * PinInput.
 */
package com.quavevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PinAnimationListener;
import unnamed.PinEditorActionListener;
import unnamed.PinFieldAdapter;
import unnamed.PinFieldListener;
import unnamed.PinInputListener;
import unnamed.ShakeAnimation;

public class PinInput extends LinearLayout {

	private static final int PIN_LENGTH = 4;
	private List fields;
	private PinFieldListener fieldListener = new PinFieldAdapter(this);
	private PinInputListener pinInputListener;
	private Animation.AnimationListener animationListener = new PinAnimationListener(this);
	private TextView.OnEditorActionListener editorActionListener = new PinEditorActionListener(this);

	public PinInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFields(context);
	}

	public PinInput(Context context) {
		super(context);
		initFields(context);
	}

	public String getPin() {
		StringBuilder builder = new StringBuilder(PIN_LENGTH);
		EditText field;
		// Each pass assigns field in the body and appends it in the update clause, so text is
		// joined in field order; empty fields add nothing, so the result can be shorter than four
		// characters.
		for (Iterator iterator = fields.iterator(); iterator.hasNext(); builder.append(field.getText()))
			field = (EditText) iterator.next();
		return builder.toString();
	}
	
	public void clearPin() {
		for(Iterator iterator = fields.iterator(); iterator.hasNext();) {
			PinInputField next = (PinInputField) iterator.next();
			next.clearPending();
			next.getText().clear();
		}
		((PinInputField)(fields.get(0))).requestFocus();
	}

	public void shake() {
		// Cancels any running shake so the new one starts from the beginning.
		clearAnimation();
		ShakeAnimation animation = new ShakeAnimation(15, 300);
		animation.setAnimationListener(animationListener);
		startAnimation(animation);
	}
	
	public void setInputBlocked(boolean shouldBlock) {
		for(Iterator it = fields.iterator(); it.hasNext();) {
			PinInputField next = (PinInputField)it.next();
			if(shouldBlock)
				next.block();
			else
				next.unblock();
		}
	}

	public void setPinInputListener(PinInputListener pinInputListener) {
		this.pinInputListener = pinInputListener;
	}

	private void initFields(Context ctx) {
		fields = new ArrayList(PIN_LENGTH);
		setWeightSum(PIN_LENGTH);
		for (int i = 0; i < PIN_LENGTH; i++) {
			PinInputField pinField = new PinInputField(ctx);
			pinField.setFieldListener(fieldListener);
			pinField.setOnEditorActionListener(editorActionListener);
			addView(pinField);
			fields.add(pinField);
		}

	}
	
	/**
	 * Returns the live list rather than a copy, so callers see and change the same fields.
	 */
	public static List getFields(PinInput pinInput) {
		return pinInput.fields;
	}

	public static PinInputListener getPinInputListener(PinInput pinInput) {
		return pinInput.pinInputListener;
	}

}
