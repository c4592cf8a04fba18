package com.syroro.library.utils.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class MyTextView extends TextView {

	 Paint mPaint = new Paint();   
	 float mFontsize = getTextSize();
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
       setGravity(Gravity.CENTER_VERTICAL);    
       setSingleLine(true);
    }
    
    @Override
    public void setTextSize(float size) {
    	super.setTextSize(size);
    	mFontsize = getTextSize();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
       super.onLayout(changed, l, t, r, b);    
       String text = getText().toString();
       // Leaves a 10 px margin; a view 10 px wide or less is left at its current size.
       int width = (r-l)-10;
       if (width <= 0) {
           return;
       }
       // Each pass starts from mFontsize; the pixel-unit setter below does not go through the
       // override, so shrinking never lowers it.
       float fontsize = mFontsize;
       mPaint.setTextSize(fontsize);      
      
	  // Shrink the font one step at a time until the text fits, but not below 10
       while (mPaint.measureText(text) > width && fontsize > 10) {
          fontsize = fontsize - 1;
          mPaint.setTextSize(fontsize);
      }
       // Skipped when the size is already right; this also restores mFontsize once shorter text
       // or a wider view fits again.
       if (fontsize != getTextSize()) {
    	   setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
       }
    }
}
