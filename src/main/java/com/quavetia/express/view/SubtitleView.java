/*
 * Shows a title and a subtitle by inflating a layout into this RelativeLayout and keeping its two
 * text views. The setters then change their text, the subtitle hint, and a font size shared by
 * both.
 */
package com.quavetia.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavetia.express.R;

public class SubtitleView extends RelativeLayout {
    private TextView m_tvTitle;
    private TextView m_tvSubTitle;

    public SubtitleView(Context context, AttributeSet attrs){
        super(context, attrs);

        //使用inflate转化一个内建id的xml文件

        View view=LayoutInflater.from(context).inflate(R.layout.view_subtitle, null);
        // A null-root inflate drops the XML root's params, so fill-parent params are set
        // explicitly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        view.setLayoutParams(params);
        //放入父容器的視圖裡
        addView(view);
        m_tvTitle=(TextView) view.findViewById(R.id.tvTitle);
        m_tvSubTitle=(TextView) view.findViewById(R.id.tvSubtitle);
    }

    public void setTitle(String title){
        m_tvTitle.setText(title);
    }

    public void setSubTitle(String sub){
        m_tvSubTitle.setText(sub);
    }

    public void setSubTitleHint(String hint){
        // The hint appears only while the subtitle text is empty.
        m_tvSubTitle.setHint(hint);
    }



    public void setFontSize(int size){
        // The int size goes to setTextSize(float), which treats it as scaled sp, for both lines.
        m_tvTitle.setTextSize(size);
        m_tvSubTitle.setTextSize(size);

    }


}
