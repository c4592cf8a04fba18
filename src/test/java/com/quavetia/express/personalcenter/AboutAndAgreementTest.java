/*
 * Opens the about and agreement screens from the personal tab, which is tab index 2. Their rows
 * are laid out but hidden, yet a click still reaches them, and each screen's navigation bar shows
 * its own title.
 */
package com.quavetia.express.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quavetia.express.AppTestCase;
import com.quavetia.express.R;

import org.junit.Test;

public class AboutAndAgreementTest extends AppTestCase {

	@Test
	public void rowsAreHiddenAndTheScreensShowTheirTitlesAndGoBack() {
		startApp();
		Activity personal = tab(2);
		assertEquals(View.GONE, personal.findViewById(R.id.rlAbout).getVisibility());
		assertEquals(View.GONE, personal.findViewById(R.id.rlAgreement).getVisibility());

		click(personal, R.id.rlAbout);
		AboutExpressActivity about = open(personal, AboutExpressActivity.class);
		assertEquals("关于叫快递", title(about));
		// The bar's left button finishes the about screen.
		click(about, R.id.leftButton);
		assertTrue(about.isFinishing());

		click(personal, R.id.rlAgreement);
		AgreementExpressActivity agreement = open(personal, AgreementExpressActivity.class);
		assertEquals("协议及声明", title(agreement));
		// The agreement screen hides the bar's right button.
		assertEquals(View.GONE, agreement.findViewById(R.id.rightButton).getVisibility());
	}
}
