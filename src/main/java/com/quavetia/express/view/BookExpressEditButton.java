/*
 * Compound form row with a text label on the left and an editable field on the right. The field's
 * text is aligned left while it has focus and right otherwise, and losing focus also hides the
 * soft keyboard.
 */
package com.quavetia.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavetia.express.R;

public class BookExpressEditButton extends RelativeLayout {

	private TextView leftTextView;
	private EditText rightEditText;
	private InputMethodManager in;

	public BookExpressEditButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		in = (InputMethodManager) context.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Inflated with no parent, which drops the layout's root parameters, so explicit
		// MATCH_PARENT parameters are set before adding it.
		View root = LayoutInflater.from(context).inflate(
				R.layout.view_bookexpresseditbutton, null);
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(root);

		// Looked up on this view, which finds them inside the inflated child added just above.
		leftTextView = (TextView) findViewById(R.id.textview_left);
		rightEditText = (EditText) findViewById(R.id.textview_right);
		rightEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rightEditText.setGravity(Gravity.LEFT);

				} else {
					rightEditText.setGravity(Gravity.RIGHT);
					in.hideSoftInputFromWindow(
							rightEditText.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		rightEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// event is null for many IME actions, so only an Enter key event clears focus.
				// Clearing focus fires the focus listener, which right-aligns the text and hides
				// the keyboard. Returning false leaves default handling in place.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					rightEditText.clearFocus();
				}
				return false;
			}
		});
	}

	public TextView getLeftTextView() {
		return leftTextView;
	}

	public EditText getRightEditText() {
		return rightEditText;
	}
}
