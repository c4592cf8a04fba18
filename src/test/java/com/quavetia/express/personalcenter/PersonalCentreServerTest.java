/*
 * Covers personal-tab features that depend on the server. The promotion banner changes with the
 * user's order and claim status, and the promotion form checks its fields before it submits. The
 * update check answers according to a stub.version system property, which is set only for the
 * second check.
 */
package com.quavetia.express.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quavetia.express.R;
import com.quavetia.express.bookexpress.BookingTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PersonalCentreServerTest extends BookingTestCase {

	/**
	 * The resource id that the banner's drawable was created from, as Robolectric records it.
	 */
	private static int bannerImage(ImageView banner) {
		return shadowOf(banner.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bannerFollowsTheStatusAndThePromotionFormChecksAndBinds() {
		startApp();
		Activity personal = tab(2);
		idle();
		ImageView banner = (ImageView) personal.findViewById(R.id.ivPromotion);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Before any order, the banner opens the promotion tip screen.
		banner.performClick();
		open(personal, PromotionTipActivity.class);

		bookAnOrder();
		personal = tab(2);
		idle();
		banner = (ImageView) personal.findViewById(R.id.ivPromotion);
		assertEquals(R.drawable.bg_promotion_pick, bannerImage(banner));
		banner.performClick();
		// After a booking the banner shows the pick image and opens the form, which is filled with
		// the phone number that bookAnOrder saved.
		PromotionActivity form = open(personal, PromotionActivity.class);
		assertEquals(View.VISIBLE, form.findViewById(R.id.rlTip).getVisibility());
		assertEquals("13800000000", text(form, R.id.edtPromotionTel));
		// The checks fire in this order: phone, Alipay account, account name; only a complete form
		// is submitted, and it then finishes.
		type(form, R.id.edtPromotionTel, "");
		click(form, R.id.btnConfirm);
		assertEquals("请填写您的手机号码", toast());
		type(form, R.id.edtPromotionTel, "13800000000");
		click(form, R.id.btnConfirm);
		assertEquals("请填写支付宝帐号", toast());
		type(form, R.id.edtPromotionAlipay, "zhang@example.com");
		click(form, R.id.btnConfirm);
		assertEquals("请填写支付宝帐号名", toast());
		type(form, R.id.edtPromotionAccountName, "张三");
		click(form, R.id.btnConfirm);
		idle();
		assertEquals("提交成功，见面礼将发放到您的支付宝", toast());
		assertTrue(form.isFinishing());

		// Switching away and back reloads the status, and banner still refers to the view found
		// earlier, which now shows the process image and no longer takes clicks.
		tab(0);
		personal = tab(2);
		idle();
		assertEquals(R.drawable.bg_promotion_process, bannerImage(banner));
		assertFalse(banner.isClickable());
	}

	@Test
	public void checkForUpdateSaysLatestOrOffersTheDownload() {
		startApp();
		Activity personal = tab(2);
		click(personal, R.id.rlCheckUpdate);
		idle();
		assertEquals("目前使用的已经是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The property is cleared in finally, so a failed check cannot pass the newer version on
		// to later tests.
		System.setProperty("stub.version", "2.0");
		try {
			click(personal, R.id.rlCheckUpdate);
			idle();
		} finally {
			System.clearProperty("stub.version");
		}
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Confirming the new-version alert starts a VIEW intent for the APK's download address.
		confirmAlert();
		Intent download = shadowOf(personal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://express.example/download/express.apk", download.getDataString());
	}
}
