/*
 * Walks booking step one with an address book seeded before the app starts. The default source
 * address fills the source row. The weight row's minus and plus icons change the weight. The
 * source and destination rows open the saved address lists, and the entry picked there comes back
 * to the row.
 */
package com.quavetia.express.bookexpress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quavetia.express.R;
import com.quavetia.express.dbhelper.AddressDBHelper;
import com.quavetia.express.personalcenter.MyReceiptAddressActivity;
import com.quavetia.express.personalcenter.MySourceAddressActivity;
import com.quavetia.express.view.BookExpressItemView;

import org.junit.Test;

public class BookingStepOneTest extends BookingTestCase {

	@Test
	public void showsTheDefaultPickUpStepsWeightAndTakesAddressesFromTheBooks() {
		// Only this first address has the default flag (last argument true), so the source row
		// must start with it rather than the second one.
		AddressDBHelper.get().insertSourceAddress(null, "上海市", "310000", "上海市", "310100", "徐汇区", "310104", "漕溪北路1号", true);
		AddressDBHelper.get().insertSourceAddress(null, "北京市", "110000", "北京市", "110100", "东城区", "110101", "长安街2号", false);
		AddressDBHelper.get().insertReceiptAddress(null, "广东省", "440000", "深圳市", "440300", "南山区", "440305", "科技园1号", "李四", "13900000000");
		Activity booking = startApp();
		assertEquals("上海市", subtitle(booking, R.id.itemSource));

		BookExpressItemView weight = (BookExpressItemView) booking.findViewById(R.id.view_inputweight);
		// Minus at 1 kg leaves the weight at 1 kg; then two plus presses and one minus give 1 + 2
		// - 1 = 2 kg.
		weight.getLeftIcon().performClick();
		assertEquals("1 kg", subtitle(booking, R.id.view_inputweight));
		weight.getRightIcon().performClick();
		weight.getRightIcon().performClick();
		weight.getLeftIcon().performClick();
		assertEquals("2 kg", subtitle(booking, R.id.view_inputweight));

		((BookExpressItemView) booking.findViewById(R.id.itemSource)).getRightIcon().performClick();
		MySourceAddressActivity sources = open(booking, MySourceAddressActivity.class);
		ListView list = (ListView) sources.findViewById(R.id.lvAddress);
		// In the list opened from booking, row 0's edit area is GONE.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.rlEdit).getVisibility());
		clickItem(list, positionOf(list, R.id.tvAddress, "长安街2号"));
		returnResult(sources, booking);
		assertEquals("北京市", subtitle(booking, R.id.itemSource));

		((BookExpressItemView) booking.findViewById(R.id.itemDestination)).getRightIcon().performClick();
		MyReceiptAddressActivity receipts = open(booking, MyReceiptAddressActivity.class);
		clickItem((ListView) receipts.findViewById(R.id.lvAddress), 0);
		returnResult(receipts, booking);
		assertEquals("广东省", subtitle(booking, R.id.itemDestination));
	}
}
