/*
 * Runs the booking flow to step three with a saved phone number and checks its summary list. The
 * list has ten rows in a fixed order, and the price row is red with a currency suffix. The sender
 * phone row opens the mobile entry screen, prefilled with the saved number, and puts the confirmed
 * number back into the row.
 */
package com.quavetia.express.bookexpress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetia.express.R;
import com.quavetia.express.cache.UserDefaultUtils;

import org.junit.Test;

public class BookingStepThreeTest extends BookingTestCase {

	private static String value(ListView rows, int position) {
		return ((TextView) row(rows, position).findViewById(R.id.tvSubtitle)).getText().toString();
	}

	@Test
	public void showsTenSummaryRowsAndTheSenderPhoneRowEditsTheNumber() {
		UserDefaultUtils.saveSavedPhoneNum("13800000000");
		BookExpressSecondStepActivity two = reachStepTwo();
		fillStepTwo(two);
		click(two, R.id.btnNext);
		BookExpressThirdStepActivity three = open(two, BookExpressThirdStepActivity.class);

		ListView rows = (ListView) three.findViewById(R.id.lv);
		assertEquals(10, rows.getAdapter().getCount());
		assertEquals("顺丰速运 24.00 广东省 浙江省 <= 1KG 13800000000 科技园1号 王五 13911112222 文三路2号",
				value(rows, 0) + " " + value(rows, 1) + " " + value(rows, 2) + " " + value(rows, 3) + " " + value(rows, 4)
						+ " " + value(rows, 5) + " " + value(rows, 6) + " " + value(rows, 7) + " " + value(rows, 8) + " "
						+ value(rows, 9));
		View price = row(rows, 1);
		// 0xffff0000 is opaque red in ARGB. The price row's second subtitle is visible, while row
		// 0's is GONE.
		assertEquals(0xffff0000, ((TextView) price.findViewById(R.id.tvSubtitle)).getCurrentTextColor());
		assertEquals("元", ((TextView) price.findViewById(R.id.tvSubtitle2)).getText().toString());
		assertEquals(View.VISIBLE, price.findViewById(R.id.tvSubtitle2).getVisibility());
		assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tvSubtitle2).getVisibility());

		row(rows, 5).performClick();
		BookExpressGetMobileActivity mobile = open(three, BookExpressGetMobileActivity.class);
		assertEquals("13800000000", text(mobile, R.id.edtSearch));
		type(mobile, R.id.edtSearch, "13722223333");
		click(mobile, R.id.btnConfirm);
		returnResult(mobile, three);
		assertEquals("13722223333", value(rows, 5));
		// Editing the phone sets no result on step three. Its result code stays 0, the value of
		// RESULT_CANCELED.
		assertEquals(0, shadowOf(three).getResultCode());
	}
}
