/*
 * Draws a blurred black rectangle behind the image so the image appears to cast a shadow, with
 * extra bottom padding leaving room for the blur. disableShadow removes the shadow and the
 * padding.
 */
package com.quavetia.express.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syroro.library.utils.AvqUtils;

public class ShadowImageView extends ImageView {
    int paddingBottom;
    private Paint mPaint; // 声明一个画笔
    private Rect mRect;
    public ShadowImageView(Context context, AttributeSet attrs){
        super(context,attrs);
        init(context);
    }
    public ShadowImageView(Context context) {
        super(context);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void init(Context context){

        // On API 11 and up the view uses a software layer, so the shadow layer set in draw is
        // rendered.
        if(Integer.parseInt(Build.VERSION.SDK) >= 11 ){   //判断版本的
            // 如果是Android3.0或者更高
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  //设置软件加速
        }

        paddingBottom = AvqUtils.context.dip2px(context,2.0F);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + paddingBottom);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // The blur radius equals the padding and both offsets are zero, so the shadow spreads
        // evenly; it is drawn before super.draw so the image covers it.
        shadowPaint.setShadowLayer(paddingBottom, 0f, 0f, Color.BLACK);
        canvas.drawRect(new Rect(0,0,getWidth(),getHeight() - paddingBottom), shadowPaint);
        super.draw(canvas);
    }

    public void disableShadow() {
        paddingBottom = 0;
        // Clears all padding, including any set before init, not just the shadow strip.
        setPadding(0, 0, 0, 0);
        postInvalidate();
    }
}
