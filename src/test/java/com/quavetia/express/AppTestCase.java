package com.quavetia.express;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavetia.express.dbhelper.AddressDBHelper;
import com.quavetia.express.dbhelper.ExpressCitiesDBHelper;
import com.quavetia.express.util.LocationUtils;
import com.quavetia.express.view.BookExpressItemView;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ExpressServer;

/**
 * Base of the app's tests: the server stand-in runs, every test starts on a fresh install, and the
 * helpers move between screens as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected ExpressMainTabActivity main;

	@BeforeClass
	public static void startServer() throws IOException {
		ExpressServer.start();
	}

	/** The app's singletons would otherwise keep the previous test's databases. */
	@Before
	public void freshInstall() throws Exception {
		for (Class<?> c : new Class<?>[] { AddressDBHelper.class, ExpressCitiesDBHelper.class, LocationUtils.class }) {
			Field f = c.getDeclaredField("sharedInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	protected Activity startApp() {
		main = Robolectric.buildActivity(ExpressMainTabActivity.class).setup().get();
		return currentTab();
	}

	protected Activity tab(int index) {
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
		return currentTab();
	}

	protected Activity currentTab() {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Opens the screen that `from` started last. */
	protected static <T extends Activity> T open(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	protected static void returnResult(Activity child, Activity parent) {
		assertEquals(true, child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Runs the main looper until no background operation of the library is running and its
	 * results have been delivered (at most 20 s).
	 */
	protected static void idle() {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			quiet = operationRunning() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean operationRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith("com.syroro.library.utils.operation.") && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The view the list's adapter makes for a row. */
	protected static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		View row = row(list, position);
		if (!list.performItemClick(row, position, 0)) {
			row.performClick();
		}
	}

	/** The position of the row whose text view textId shows name. */
	protected static int positionOf(AdapterView<?> list, int textId, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((TextView) row(list, i).findViewById(textId)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The subtitle of a BookExpressItemView row. */
	protected static String subtitle(Activity a, int itemId) {
		return ((BookExpressItemView) a.findViewById(itemId)).getSubtitleTextView().getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.navigationBar).findViewById(R.id.title)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses the confirm button of the latest alert (the app puts it in the negative slot). */
	protected static void confirmAlert() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
