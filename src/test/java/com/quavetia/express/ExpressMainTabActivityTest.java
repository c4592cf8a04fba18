/*
 * Checks the main tab screen in one pass. The tab strip must hold three tabs titled booking,
 * search and personal centre, in that order, with booking step one shown first with its default
 * rows. Clicking the third tab shows the personal centre and hides the booking window, and back on
 * the host moves the task back without finishing it.
 */
package com.quavetia.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavetia.express.bookexpress.BookExpressFirstStepActivity;
import com.quavetia.express.personalcenter.PersonalCenterActivity;
import com.quavetia.express.view.BookExpressItemView;

import org.junit.Test;

public class ExpressMainTabActivityTest extends AppTestCase {

	@Test
	public void startShowsThreeBottomTabsWithBookingFirstAndBackMovesTaskBack() {
		Activity booking = startApp();
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		ViewGroup column = (ViewGroup) tabs.getParent();
		// Matching the last child places the tab strip after the tab content in its parent's child
		// order.
		assertSame(tabs, column.getChildAt(column.getChildCount() - 1));
		assertEquals(3, tabs.getTabCount());
		int[] labels = { R.string.name_bookingExpress, R.string.name_searchExpress, R.string.name_personalCenter };
		for (int i = 0; i < 3; i++) {
			TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title);
			assertEquals(main.getString(labels[i]), title.getText().toString());
		}

		assertTrue(booking instanceof BookExpressFirstStepActivity);
		assertTrue(booking.getWindow().getDecorView().isShown());
		assertEquals(main.getString(R.string.name_bookingExpress), title(booking));
		// The trailing spaces are part of the expected row titles, so changing that padding breaks
		// these checks.
		assertEquals("出发   ", ((BookExpressItemView) booking.findViewById(R.id.itemSource)).getTitleView().getText().toString());
		assertEquals("到达   ", ((BookExpressItemView) booking.findViewById(R.id.itemDestination)).getTitleView().getText().toString());
		assertEquals("1 kg", subtitle(booking, R.id.view_inputweight));

		tabs.getChildTabViewAt(2).performClick();
		Activity personal = currentTab();
		assertTrue(personal instanceof PersonalCenterActivity);
		assertTrue(personal.getWindow().getDecorView().isShown());
		assertEquals(View.GONE, booking.getWindow().getDecorView().getVisibility());
		assertEquals(main.getString(R.string.name_personalCenter), title(personal));

		// The key goes to the host activity, not the current tab, and the host must stay alive.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertTrue(!main.isFinishing());
	}
}
