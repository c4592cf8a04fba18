/*
 * Tracks a downward drag that begins with the header row at the top, moves the header by changing
 * its top padding, and settles a state when the finger lifts. changeHeaderView draws each state:
 * arrow or spinner, tip text and, for DONE and REFRESHING, the padding that hides or fully shows
 * the header. Only onRefreshComplete leaves REFRESHING.
 */
package com.syroro.library.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.avqutil.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A pull-to-refresh ListView. Its header, at position 0, is the library layout head. Pulling it
 * fully into view and letting go, or calling setRefreshing(), shows it refreshing and calls the
 * OnRefreshListener; onRefreshComplete() folds it away again with the time of the update.
 */
public class RefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE hides the header, PULL_TO_REFRESH and RELEASE_TO_REFRESH follow a drag, and REFRESHING
	 * pins it fully open.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header moves a third of the finger's way. */
	private static final int RATIO = 3;

	private final LinearLayout headView;
	private final ImageView arrowImageView;
	private final ProgressBar progressBar;
	private final TextView tipsTextView;
	private final TextView lastUpdatedTextView;
	private final int headContentHeight;

	private int state = DONE;
	/**
	 * Touch y where the pull started, or -1 while no pull is being tracked.
	 */
	private int startY = -1;
	private OnRefreshListener refreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		View content = headView.findViewById(R.id.head_contentLayout);
		// Zero specs mean unspecified, so the content reports its natural height before layout;
		// that height is how far the header is pushed up while hidden.
		content.measure(0, 0);
		headContentHeight = content.getMeasuredHeight();
		addHeaderView(headView, null, false);
		changeHeaderView();
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setRefreshing() {
		state = REFRESHING;
		changeHeaderView();
		onRefresh();
	}

	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeaderView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull only counts when it starts while position 0, the header, is the first visible
			// row.
			startY = getFirstVisiblePosition() == 0 ? (int) event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that scrolls the list back to its top starts the pull from that point.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = (int) event.getY();
			}
			if (startY >= 0 && state != REFRESHING) {
				// With headContentHeight 60: a 120 px drag gives offset 40, PULL_TO_REFRESH and
				// top padding -20; 180 px gives 60, RELEASE_TO_REFRESH and padding 0; dragging up
				// gives offset 0 or less and DONE.
				int offset = ((int) event.getY() - startY) / RATIO;
				state = offset >= headContentHeight ? RELEASE_TO_REFRESH : offset > 0 ? PULL_TO_REFRESH : DONE;
				changeHeaderView();
				if (state != DONE) {
					headView.setPadding(0, offset - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE_TO_REFRESH) {
				setRefreshing();
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderView();
			}
			break;
		}
		// The event still reaches ListView, so the list scrolls as usual during a pull.
		return super.onTouchEvent(event);
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void changeHeaderView() {
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		switch (state) {
		case PULL_TO_REFRESH:
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			tipsTextView.setText("正在刷新...");
			headView.setPadding(0, 0, 0, 0);
			break;
		default:
			tipsTextView.setText("下拉刷新");
			headView.setPadding(0, -headContentHeight, 0, 0);
			break;
		}
	}
}
