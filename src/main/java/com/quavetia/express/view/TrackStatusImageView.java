/*
 * Adds nothing to ImageView; its one constructor passes the context and attributes straight
 * through.
 */
package com.quavetia.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TrackStatusImageView extends ImageView {

    public TrackStatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
