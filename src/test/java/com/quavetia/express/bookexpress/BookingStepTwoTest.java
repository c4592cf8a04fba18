/*
 * Covers step two's Next checks and the own-number prompt. Next checks the pickup region, pickup
 * address, recipient region and recipient address in that order, with one toast per failed press.
 * Picking a contact fills the SMS name and mobile from FakeContacts. With no number saved, Next
 * opens the mobile entry screen. Once a number is saved, a short SMS mobile is refused and a valid
 * one starts step three carrying the entered addresses.
 */
package com.quavetia.express.bookexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.quavetia.express.FakeContacts;
import com.quavetia.express.R;
import com.quavetia.express.cache.UserDefaultUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookingStepTwoTest extends BookingTestCase {

	@Test
	public void checksRunInOrderAndAskForTheOwnNumberBeforeGoingOn() {
		// Registering FakeContacts under the contacts authority makes the picked contact's name
		// and mobile come from that provider.
		Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
		BookExpressSecondStepActivity two = reachStepTwo();
		assertEquals("顺丰速运", text(two, R.id.tvVendor));
		assertEquals("24", text(two, R.id.tvPrice));

		click(two, R.id.btnNext);
		assertEquals("请点击'广东省 - 城市 - 区县',选择取件城市", toast());
		type(two, R.id.edtSmsName, "李四");
		type(two, R.id.edtSmsMobile, "13911112222");
		pickDistrict(two, R.id.tvSourceProvince, "深圳市", "南山区");
		assertEquals("广东省 - 深圳市 - 南山区", text(two, R.id.tvSourceProvince));
		assertEquals("李四 13911112222", text(two, R.id.edtSmsName) + " " + text(two, R.id.edtSmsMobile));
		click(two, R.id.btnNext);
		assertEquals("请填写取件人地址", toast());
		type(two, R.id.edtSourceAddress, "科技园1号");
		click(two, R.id.btnNext);
		assertEquals("请点击'浙江省 - 城市 - 区县',选择收件人城市", toast());
		pickDistrict(two, R.id.tvDestinationProvince, "杭州市", "西湖区");
		click(two, R.id.btnNext);
		assertEquals("请填写收件人地址", toast());
		type(two, R.id.edtDestinationAddress, "文三路2号");

		click(two, R.id.ivSmsName);
		Intent pick = shadowOf(two).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(two).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FakeContacts.PICKED));
		assertEquals("张三", text(two, R.id.edtSmsName));
		assertEquals("13712345678", text(two, R.id.edtSmsMobile));
		// Each phone cursor the provider handed out must be closed by the time the picked values
		// are shown.
		for (Cursor phones : FakeContacts.PHONE_CURSORS) {
			assertTrue(phones.isClosed());
		}

		// No phone number is saved yet, so Next opens the mobile entry screen instead of step
		// three.
		click(two, R.id.btnNext);
		open(two, BookExpressGetMobileActivity.class);
		UserDefaultUtils.saveSavedPhoneNum("13800000000");
		type(two, R.id.edtSmsMobile, "1371234");
		click(two, R.id.btnNext);
		assertEquals("手机号码格式不正确", toast());
		type(two, R.id.edtSmsMobile, "13712345678");
		click(two, R.id.btnNext);
		Intent three = shadowOf(two).getNextStartedActivity();
		assertEquals(BookExpressThirdStepActivity.class.getName(), three.getComponent().getClassName());
		assertTrue(three.getStringExtra("DESTINATIONDATA").contains("文三路2号"));
	}

	@Test
	public void mobileEntryRejectsEmptyAndBadNumbersThenSavesAndStepTwoGoesOn() {
		BookExpressSecondStepActivity two = reachStepTwo();
		fillStepTwo(two);
		click(two, R.id.btnNext);
		BookExpressGetMobileActivity mobile = open(two, BookExpressGetMobileActivity.class);
		click(mobile, R.id.btnConfirm);
		assertEquals("请输入您的手机号", toast());
		// This number has eleven digits and is still refused, so the format check covers more than
		// length.
		type(mobile, R.id.edtSearch, "23812345678");
		click(mobile, R.id.btnConfirm);
		assertEquals("手机号码格式不正确", toast());
		type(mobile, R.id.edtSearch, "13812345678");
		click(mobile, R.id.btnConfirm);
		assertEquals(Activity.RESULT_OK, shadowOf(mobile).getResultCode());
		assertEquals("13812345678", UserDefaultUtils.loadSavedPhoneNum());

		returnResult(mobile, two);
		Intent three = shadowOf(two).getNextStartedActivity();
		assertEquals(BookExpressThirdStepActivity.class.getName(), three.getComponent().getClassName());
		// The number saved on the mobile screen must appear in step three's SOURCEDATA extra.
		assertTrue(three.getStringExtra("SOURCEDATA").contains("13812345678"));
	}
}
