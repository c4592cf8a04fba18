/*
 * Form row that inflates a title, a subtitle shown both as text and as an edit view, several icons
 * and an arrow, and hands them to callers through getters to configure. It also tracks a weight in
 * kilograms that starts at 1. The weight is shown in the subtitle as styled text and read back as
 * a request parameter string.
 */
package com.quavetia.express.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavetia.express.R;

public class BookExpressItemView extends RelativeLayout {

	private TextView mTitleView = null;
	private TextView m_tvSubtitle = null;
	private EditText m_edtSubtitle = null;
	private ImageView mIcon = null;
	private ImageView m_LeftIcon = null;
	private ImageView mRightIcon = null;
	private RelativeLayout m_rlRight = null;
	private ImageView m_RightIcon2 = null;
	private ImageView m_arrow = null;
	private float density;
	
	/**
	 * Starts at 1, but the subtitle shows nothing until setWeightSelection or a step method is
	 * called.
	 */
	private int weight = 1;

	public BookExpressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);
		this.setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		View root = inflater.inflate(R.layout.view_bookexpresssitemview, null);
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(root);
		
		mTitleView = (TextView) root.findViewById(R.id.tvTitle);
		m_tvSubtitle = (TextView) root.findViewById(R.id.tvSubtitle);
		m_edtSubtitle = (EditText) root.findViewById(R.id.edtSubtitle);
		mIcon = (ImageView) root.findViewById(R.id.ivIcon);
		m_LeftIcon = (ImageView) root.findViewById(R.id.ivLeft);
		mRightIcon = (ImageView) root.findViewById(R.id.ivRight);
		m_rlRight = (RelativeLayout) root.findViewById(R.id.rlRight);
		m_RightIcon2 = (ImageView) root.findViewById(R.id.ivRight2);
		m_arrow = (ImageView) root.findViewById(R.id.ivArrow);
	}

	public void setWeightSelection(int weight){
		// Zero or negative values are ignored, keeping the previous weight and text. For 3, the
		// subtitle reads "3 kg" with the 3 in black and " kg" in grey; the empty leading grey
		// segment adds no text.
		if(weight>0){
			Spanned span = Html.fromHtml(""
					+ "<font color='#bbbbbb'>"
					+ ""
					+ "</font>"
					+ "<font color='#000000'>" + weight + "</font>"
					+ "<font color='#bbbbbb'>" + " kg" + "</font>");
			m_tvSubtitle.setText(span);
			this.weight = weight;
		}
	}
	
	public String getHttpWeightParam(){
		// Plain decimal text of the current weight, for example "3".
		return this.weight+"";
	}
	
	public void setNextWeightSelection(){
		// No upper bound; each call raises the weight by one and redraws the subtitle.
		weight++;
		setWeightSelection(weight);
	}
	
	public void setPreviousWeightSelection(){
		// Floors the weight at 1: at 1 the call does nothing, and at 2 it drops to 1 and redraws.
		if(weight>1){
			weight--;
			setWeightSelection(weight);
		}
	}
	
	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setTitleColor(int color) {
		mTitleView.setTextColor(color);
	}

	public void setSubTitle(String sub) {
		// Both views get the same text, so whichever one the layout shows stays in step.
		m_tvSubtitle.setText(sub);
		m_edtSubtitle.setText(sub);
	}

	public void setSubTitleHint(String hint) {
		m_tvSubtitle.setHint(hint);
		m_edtSubtitle.setHint(hint);
	}

	public void setIcon(int resid) {
		mIcon.setImageResource(resid);
	}

	public ImageView getLeftIcon() {
		return m_LeftIcon;
	}

	public ImageView getRightIcon() {
		return mRightIcon;
	}
	
	public ImageView getRightIcon2(){
		return m_RightIcon2;
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public TextView getSubtitleTextView() {
		return m_tvSubtitle;
	}
	
	public EditText getSubtitleEditView() {
		return m_edtSubtitle;
	}

	/**
	 * 最后一个iv所在的ViewGroup
	 */
	public RelativeLayout getRightViewGroup() {
		return m_rlRight;
	}

	public TextView getTitleView() {
		return mTitleView;
	}

	public ImageView getArrowView() {
		return m_arrow;
	}

}
