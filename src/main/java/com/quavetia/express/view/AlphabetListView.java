/*
 * Lays out a ListView that takes all spare width and, beside it, a vertical strip of equal-height
 * labels. Presses and drags on the strip are turned into a label by the touch's height, and jumpTo
 * asks the listener given to setAdapter for that label's row. The strip consumes every touch it
 * receives, so none reaches the views behind it.
 */
package com.quavetia.express.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list beside a strip of index letters, "GPS" and A to Z. Touching a letter moves the list to
 * the position the listener gives for it, unless that is -1.
 */
public class AlphabetListView extends LinearLayout {

	public interface AlphabetPositionListener {
		int getPosition(String letter);
	}

	private static final String[] LETTERS = { "GPS", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final ListView listView;
	private final LinearLayout letterStrip;
	private AlphabetPositionListener positionListener;

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		letterStrip = new LinearLayout(context);
		letterStrip.setOrientation(VERTICAL);
		for (String letter : LETTERS) {
			TextView tv = new TextView(context);
			tv.setText(letter);
			tv.setTextSize(10);
			tv.setTextColor(Color.DKGRAY);
			tv.setGravity(Gravity.CENTER);
			letterStrip.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		addView(letterStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		letterStrip.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
					// Maps the touch height to one of the 27 labels: on a 540 px strip, y = 100
					// gives 100 * 27 / 540 = 5, the label "E". Math.max(1, height) avoids dividing
					// by zero before layout, and the clamp keeps drags above or below the strip on
					// "GPS" or "Z".
					int index = (int) (event.getY() * LETTERS.length / Math.max(1, v.getHeight()));
					jumpTo(LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))]);
				}
				return true;
			}
		});
	}

	public void setAdapter(BaseAdapter adapter, AlphabetPositionListener listener) {
		listView.setAdapter(adapter);
		positionListener = listener;
	}

	public ListView getListView() {
		return listView;
	}

	private void jumpTo(String letter) {
		// No listener, or a returned -1, leaves the list where it is; any other value goes to
		// setSelection unchecked.
		int position = positionListener == null ? -1 : positionListener.getPosition(letter);
		if (position != -1) {
			listView.setSelection(position);
		}
	}
}
