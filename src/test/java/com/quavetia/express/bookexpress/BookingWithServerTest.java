/*
 * Runs booking against server replies. Step one's Next asks for a departure and then an arrival,
 * shows a progress dialog while quotes load, and opens step two with the first quote. Step three's
 * Confirm saves both addresses and opens the success screen. A refused order and a missing network
 * each end in a toast, with no new activity started.
 */
package com.quavetia.express.bookexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.quavetia.express.R;
import com.quavetia.express.dbhelper.AddressDBHelper;
import com.quavetia.express.view.BookExpressItemView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BookingWithServerTest extends BookingTestCase {

	@Test
	public void nextAsksForADepartureThenShowsLoadingAndOpensStepTwoWithTheFirstQuote() {
		Activity booking = startApp();
		click(booking, R.id.btnNext);
		assertEquals("请选择出发地", toast());
		pickProvince(booking, R.id.itemSource, "北京市");
		click(booking, R.id.btnNext);
		assertEquals("请选择到达地", toast());
		pickProvince(booking, R.id.itemDestination, "北京市");
		((BookExpressItemView) booking.findViewById(R.id.view_inputweight)).getRightIcon().performClick();
		click(booking, R.id.btnNext);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The dialog is showing until queued work runs, and after idle it must be dismissed.
		idle();
		assertFalse(loading.isShowing());
		BookExpressSecondStepActivity two = open(booking, BookExpressSecondStepActivity.class);
		assertEquals("顺丰速运 28", text(two, R.id.tvVendor) + " " + text(two, R.id.tvPrice));
	}

	@Test
	public void confirmSendsTheOrderSavesBothAddressesAndSuccessBackClosesStepsThreeAndTwo() {
		BookExpressSuccessActivity success = bookAnOrder();
		assertEquals(1, AddressDBHelper.get().getAllSourceRecords().size());
		assertEquals("科技园1号", AddressDBHelper.get().getDefaultSource().get("ADDRESS"));
		assertEquals("文三路2号", AddressDBHelper.get().getAllReceiptRecords().get(0).get("ADDRESS"));
		assertEquals("13911112222", AddressDBHelper.get().getAllReceiptRecords().get(0).get("TEL"));

		success.findViewById(R.id.leftButton).performClick();
		// The success screen's result finishes step three with RESULT_OK. Passing that result on
		// finishes step two, so one back press closes the chain.
		returnResult(success, three);
		assertEquals(Activity.RESULT_OK, shadowOf(three).getResultCode());
		returnResult(three, two);
		assertTrue(two.isFinishing());
	}

	@Test
	public void aRefusedOrderShowsTheServersMessageAndStays() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// With the phone-state permission granted and a device line number set, Confirm gets a
		// refusal. The server's message is toasted, step three stays open and no source address is
		// saved.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("02112345678");
		BookExpressSecondStepActivity two = reachStepTwo();
		fillStepTwo(two);
		click(two, R.id.btnNext);
		BookExpressThirdStepActivity three = open(two, BookExpressThirdStepActivity.class);
		click(three, R.id.btnConfirm);
		idle();
		assertEquals("手机号码格式不正确", toast());
		assertFalse(three.isFinishing());
		assertNull(shadowOf(three).getNextStartedActivity());
		assertEquals(0, AddressDBHelper.get().getAllSourceRecords().size());
	}

	@Test
	public void aFailedRequestToastsItsError() {
		Activity booking = startApp();
		pickProvince(booking, R.id.itemSource, "北京市");
		pickProvince(booking, R.id.itemDestination, "上海市");
		Context app = RuntimeEnvironment.getApplication();
		// With no active network the quote request fails, its error is toasted and step two is not
		// started.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(booking, R.id.btnNext);
		idle();
		assertEquals("网络未连接", toast());
		assertNull(shadowOf(booking).getNextStartedActivity());
	}
}
