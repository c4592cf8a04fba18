package com.quavetia.express.searchexpress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetia.express.R;
import com.quavetia.express.bookexpress.BookingTestCase;
import com.quavetia.express.model.RecordModel;
import com.quavetia.express.personalcenter.MyRecordActivity;

import org.junit.Test;

public class SearchTest extends BookingTestCase {

	/** The waybill number the records screen hands to the record's detail. */
	private String waybillFromRecords() {
		Activity personal = tab(2);
		click(personal, R.id.rlMyRecords);
		MyRecordActivity records = open(personal, MyRecordActivity.class);
		idle();
		clickItem((ListView) records.findViewById(R.id.lv), 1);
		return RecordModel.decodeFromString(shadowOf(records).getNextStartedActivity().getStringExtra("RECORDDATA")).getMailNo();
	}

	@Test
	public void aBookedWaybillShowsItsTrackingStepsAndBadInputToasts() {
		bookAnOrder();
		String waybill = waybillFromRecords();
		Activity search = tab(1);
		click(search, R.id.btnSearch);
		assertEquals("请输入快递单号", toast());
		type(search, R.id.edtSearch, "123");
		click(search, R.id.btnSearch);
		idle();
		assertEquals("1\n查无此单号", toast());

		type(search, R.id.edtSearch, waybill);
		click(search, R.id.btnSearch);
		idle();
		SearchResultActivity result = open(search, SearchResultActivity.class);
		assertEquals("单号：" + waybill + "（顺丰速运）", text(result, R.id.tvOrderNum));
		ListView steps = (ListView) result.findViewById(R.id.lv);
		assertEquals(2, steps.getAdapter().getCount());
		assertEquals("订单已提交", ((TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.tvSubtitle)).getText().toString());
	}
}
