/*
 * Shows the state of a GPS lookup as a spinner plus one line of text inside an inflated child
 * layout. The constructor inflates the layout and keeps its progress bar, message text and refresh
 * icon. setGpsTaskModel maps the model's status to spinner visibility, message text and text size,
 * while the accessors let callers reach the message and refresh views.
 */
package com.quavetia.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavetia.express.R;
import com.quavetia.express.model.GpsTaskModel;

public class GpsTaskView extends RelativeLayout {
    private ProgressBar mProgressView;
    private TextView mMessageView;
    private ImageView mRefreshView;

    public GpsTaskView(Context context, AttributeSet attrs){
        super(context, attrs);

        //使用inflate转化一个内建id的xml文件

        View view=LayoutInflater.from(context).inflate(R.layout.view_gpstaskview, null);
        // Inflating with a null root drops the XML root's layout params, so fill-parent params are
        // set here before the child is added.
        LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        //放入父容器的視圖裡
        addView(view);
        mProgressView=(ProgressBar) view.findViewById(R.id.progress);
        mMessageView=(TextView) view.findViewById(R.id.tvMessage);
        mRefreshView=(ImageView) view.findViewById(R.id.ivRefresh);
    }

    public void setMessage(String message){
        mMessageView.setText(message);
    }
    public TextView getMessageView() {
        return mMessageView;
    }
    public ImageView getRefreshView() {
        return mRefreshView;
    }

    public void setGpsTaskModel(GpsTaskModel model) {
        // The size is reset to the eleven dimension on every call, so the smaller size set for
        // Error does not stick once the status changes.
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.eleven));
        // The model and its status must be non-null, because switching on a null enum throws
        // NullPointerException.
        switch(model.getStatus()){
            case Locating:
                mProgressView.setVisibility(VISIBLE);
                setMessage("正在定位");
                break;
            case LocatingSuccess:
                mProgressView.setVisibility(VISIBLE);
                setMessage("定位成功,正在获取城市信息");
                break;
            case Error:
                mProgressView.setVisibility(GONE);
                setMessage(model.getErrMessage());
                mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.eight));
                break;
            case Success:
                mProgressView.setVisibility(GONE);
                setMessage("定位成功,正在获取城市信息");
                setMessage(model.getLocation().getCityDescription());
                break;
            case GPS_NOT_OPEN:
                mProgressView.setVisibility(GONE);
                setMessage("GPS尚未打开!");
                break;
            // Default and any status not listed above hide the spinner and blank the message.
            case Default:
            default:
                mProgressView.setVisibility(GONE);
                setMessage("");
                break;
        }

    }
}
