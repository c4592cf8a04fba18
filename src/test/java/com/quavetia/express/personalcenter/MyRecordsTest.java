/*
 * Checks the order records screen opened from the personal tab. With no order, a dialog sends the
 * user back to the main tab screen. After one booking through BookingTestCase, the list shows the
 * order, refreshes on a pull gesture, and its detail screen repeats the booked values and opens
 * tracking of the waybill.
 */
package com.quavetia.express.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetia.express.ExpressMainTabActivity;
import com.quavetia.express.R;
import com.quavetia.express.bookexpress.BookingTestCase;
import com.quavetia.express.searchexpress.SearchResultActivity;
import com.quavetia.express.view.SubtitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyRecordsTest extends BookingTestCase {

	/**
	 * idle lets the records request finish before the list or the dialog is read.
	 */
	private MyRecordActivity openRecords() {
		Activity personal = tab(2);
		click(personal, R.id.rlMyRecords);
		MyRecordActivity records = open(personal, MyRecordActivity.class);
		idle();
		return records;
	}

	/**
	 * Reads the subtitle text of one SubtitleView row on the detail screen.
	 */
	private static String row(Activity detail, int id) {
		return ((TextView) ((SubtitleView) detail.findViewById(id)).findViewById(R.id.tvSubtitle)).getText().toString();
	}

	@Test
	public void withNoOrderTheDialogLeadsBackToTheTabs() {
		startApp();
		MyRecordActivity records = openRecords();
		assertEquals("您还没有成功叫过快递，是否前往叫快递？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirmAlert();
		// Confirming starts ExpressMainTabActivity with FLAG_ACTIVITY_CLEAR_TOP, which brings back
		// the existing tabs instead of adding another copy on top.
		Intent back = shadowOf(records).getNextStartedActivity();
		assertEquals(ExpressMainTabActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void aBookedOrderIsListedRefreshesOnPullAndItsDetailSearchesTheWaybill() {
		bookAnOrder();
		MyRecordActivity records = openRecords();
		ListView list = (ListView) records.findViewById(R.id.lv);
		// The adapter has two entries for the single booked order, and the order is read at
		// position 1.
		assertEquals(2, list.getAdapter().getCount());
		View item = list.getAdapter().getView(1, null, list);
		assertEquals("广东省 浙江省 等待取件", text(item, R.id.tvFrom) + " " + text(item, R.id.tvTo) + " " + text(item, R.id.tvStatus));
		assertTrue(text(item, R.id.tvCreateTime).length() > 0);
		assertEquals(R.drawable.icon_track_blue, shadowOf(((ImageView) item.findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId());

		// A down at y 5, a move to y 605 and an up, all at one timestamp, make the 600-pixel pull
		// that starts a refresh.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 605, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 605, 0));
		// The header shows refreshing until idle lets the request finish, then returns to its pull
		// prompt and a last-updated time.
		assertEquals("正在刷新...", text(list, R.id.head_tipsTextView));
		idle();
		assertEquals("下拉刷新", text(list, R.id.head_tipsTextView));
		assertTrue(text(list, R.id.head_lastUpdatedTextView).startsWith("最近更新:"));

		clickItem(list, 1);
		MyRecordDetailActivity detail = open(records, MyRecordDetailActivity.class);
		// The detail repeats the provinces from step one and step two's source address and SMS
		// recipient, name, mobile and destination address, with a price of 24.
		assertEquals("24 广东省 浙江省 科技园1号 等待取件 王五 13911112222 文三路2号", row(detail, R.id.itemPrice) + " "
				+ row(detail, R.id.itemSource) + " " + row(detail, R.id.itemDestination) + " " + row(detail, R.id.itemSourceAddress)
				+ " " + row(detail, R.id.itemStatus) + " " + row(detail, R.id.itemReceipt) + " " + row(detail, R.id.itemReceiptMobile)
				+ " " + row(detail, R.id.itemReceiptAddress));
		assertTrue(row(detail, R.id.itemTime).length() > 0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnSearch).getVisibility());
		// Search sends a tracking request and starts the result screen only after idle; its order
		// number ends with the company name in full-width parentheses.
		click(detail, R.id.btnSearch);
		idle();
		SearchResultActivity tracking = open(detail, SearchResultActivity.class);
		assertTrue(text(tracking, R.id.tvOrderNum).endsWith("（顺丰速运）"));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
