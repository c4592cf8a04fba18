/*
 * Provides a title bar with a title and two buttons whose clicks are passed on to a registered
 * callback. The constructor inflates the bar layout, finds the three views and installs click
 * listeners. setCallback stores the receiver weakly, and each click checks isValidCallback before
 * forwarding. The two resource setters change a button's background and scale its height from dp
 * to pixels.
 */
package com.quavetia.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syroro.library.utils.AvqUtils;
import com.quavetia.express.R;

import java.lang.ref.WeakReference;

public class NavigationBar extends RelativeLayout {

    public interface NavigationBarCallback {
        public void onClickRight(View v);

        public void onClickLeft(View v);
    }

    TextView titleTextView;
    Button leftButton;
    Button rightButton;
    /**
     * Held weakly, so the bar does not keep the callback alive; before setCallback is called, or
     * once the callback has been collected, clicks are ignored.
     */
    WeakReference<NavigationBarCallback> weakCallback;

    LayoutInflater inflate;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null root, the inflated bar is added with the parent's default layout params
        // rather than those in the XML.
        RelativeLayout rl = (RelativeLayout) inflate
                .inflate(R.layout.view_navigationbar, null);
        addView(rl);
        titleTextView = (TextView) rl.findViewById(R.id.title);
        leftButton = (Button) rl.findViewById(R.id.leftButton);
        rightButton = (Button) rl.findViewById(R.id.rightButton);

        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isValidCallback())
                    weakCallback.get().onClickLeft(v);
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isValidCallback())
                    weakCallback.get().onClickRight(v);
            }
        });
    }

    /**
     * True only when a callback was set and has not yet been garbage collected.
     */
    private boolean isValidCallback() {
        return weakCallback != null && weakCallback.get() != null;
    }

    public void setTitle(String s) {
        if (titleTextView != null)
            titleTextView.setText(s);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setCallback(NavigationBarCallback callback) {
        this.weakCallback = new WeakReference<NavigationBar.NavigationBarCallback>(
                callback);
    }

    /**
     * ButtonHeight is in dp: with 30 and a density of 1.5 the height becomes 45 px, and any
     * fraction is dropped by the int cast.
     */
    public void setLeftButtonResources(Context c, int resid, int ButtonHeight) {
        float density = AvqUtils.context.getScreenDensity(c);

        getLeftButton().setBackgroundResource(resid);

        // The cast assumes the button's direct parent is a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) getLeftButton().getLayoutParams();
        layout.height = (int) (ButtonHeight * density);
        getLeftButton().setLayoutParams(layout);
    }

    public void setRightButtonResources(Context c, int resid, int ButtonHeight) {

        float density = AvqUtils.context.getScreenDensity(c);

        getRightButton().setBackgroundResource(resid);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) getRightButton().getLayoutParams();
        layout.height = (int) (ButtonHeight * density);
        getRightButton().setLayoutParams(layout);

    }

}
