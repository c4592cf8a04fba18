/*
 * Tests screens that sit outside the tab flow: the alphabet city picker with its GPS row, and the
 * quote list between step one and step two. Each screen is built directly through Robolectric. The
 * shadow LocationManager is switched off or on before the picker starts, and the GPS row shows a
 * different message in each case. rows joins every row's visible text, so one string checks
 * headers, cities and GPS rows together.
 */
package com.quavetia.express.bookexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavetia.express.R;
import com.quavetia.express.dbhelper.CitiesDBHelper;
import com.quavetia.express.model.LocationModel;
import com.quavetia.express.view.AlphabetListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class OtherVersionScreensTest extends BookingTestCase {

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Grants both location permissions and sets the main switch and both providers together, so
	 * the picker sees one consistent state.
	 */
	private static void setLocationOn(boolean on) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(locationManager()).setLocationEnabled(on);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
	}

	private static String rowText(ListView list, int position) {
		View row = row(list, position);
		TextView text = (TextView) row.findViewById(R.id.textView);
		// When a row's textView is not VISIBLE, its tvMessage is read instead, as for the GPS
		// message row.
		return text.getVisibility() == View.VISIBLE ? text.getText().toString()
				: ((TextView) row.findViewById(R.id.tvMessage)).getText().toString();
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(rowText(list, i));
		}
		return sb.toString();
	}

	/** Touches the index strip at the middle of a letter's cell (27 cells of 10 px). */
	private static void touchLetter(AlphabetListView index, int cell) {
		// Child 1 is used as the letter strip. The touch lands at x 5 and y cell*10+5; cell 8, for
		// example, is touched at y 85, the middle of the ninth cell.
		View strip = index.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, cell * 10 + 5, 0));
		layOut(index);
	}

	/**
	 * 270 px of height split over 27 cells gives the 10 px cells that touchLetter's arithmetic
	 * assumes.
	 */
	private static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 270);
	}

	@Test
	public void cityPickerFiltersJumpsByLetterAndReturnsTheTappedCity() {
		setLocationOn(false);
		OldCitySelectedActivity picker = Robolectric.buildActivity(OldCitySelectedActivity.class).setup().get();
		AlphabetListView index = (AlphabetListView) picker.findViewById(R.id.list_view);
		ListView list = index.getListView();
		assertEquals("GPS定位当前城市,GPS尚未打开!,B,北京,C,成都,重庆,G,广州,H,杭州,N,南京,宁波,S,上海,深圳,W,武汉", rows(list));
		assertTrue(new CitiesDBHelper(picker).getAllTables().contains("hcitys"));

		layOut(index);
		// Cell 8 jumps to position 9, the H header in the row string above. Cell 1 leaves the list
		// there, and cell 0 returns to the top.
		touchLetter(index, 8);
		assertEquals(9, list.getFirstVisiblePosition());
		touchLetter(index, 1);
		assertEquals(9, list.getFirstVisiblePosition());
		touchLetter(index, 0);
		assertEquals(0, list.getFirstVisiblePosition());

		// Each search keeps the two GPS rows and then only the matching headers and cities.
		// Letters and Chinese characters both filter.
		type(picker, R.id.edtSearchView, "sh");
		assertEquals("GPS定位当前城市,GPS尚未打开!,S,上海,深圳", rows(list));
		type(picker, R.id.edtSearchView, "nb");
		assertEquals("GPS定位当前城市,GPS尚未打开!,N,宁波", rows(list));
		type(picker, R.id.edtSearchView, "杭");
		assertEquals("GPS定位当前城市,GPS尚未打开!,H,杭州", rows(list));
		clickItem(list, 3);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("杭州", LocationModel.decodeFromJson(shadowOf(picker).getResultIntent().getStringExtra("LOCATIONMODEL")).getCity());
		assertTrue(picker.isFinishing());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void gpsRowLocatesThenShowsTheServersCityAndReturnsIt() {
		setLocationOn(true);
		OldCitySelectedActivity picker = Robolectric.buildActivity(OldCitySelectedActivity.class).setup().get();
		ListView list = ((AlphabetListView) picker.findViewById(R.id.list_view)).getListView();
		assertEquals("正在定位", rowText(list, 1));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.55);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		// After idle, a simulated fix makes the GPS row show the city from the reply. Tapping that
		// row returns the province, city and district.
		shadowOf(locationManager()).simulateLocation(fix);
		idle();
		assertEquals("深圳市", rowText(list, 1));
		float eleven = picker.getResources().getDimension(R.dimen.eleven);
		View gpsRow = list.getAdapter().getView(1, null, list);
		assertEquals(eleven, ((TextView) gpsRow.findViewById(R.id.tvMessage)).getTextSize(), 0.01f);
		View cityRow = list.getAdapter().getView(3, null, list);
		assertEquals(eleven, ((TextView) cityRow.findViewById(R.id.textView)).getTextSize(), 0.01f);
		clickItem(list, 1);
		LocationModel picked = LocationModel.decodeFromJson(shadowOf(picker).getResultIntent().getStringExtra("LOCATIONMODEL"));
		assertEquals("广东省深圳市福田区", picked.getProvince() + picked.getCity() + picked.getDistrict());
	}

	@Test
	public void quoteListShowsTheRouteAndEveryQuoteWithItsLogoAndOpensStepTwo() {
		Activity booking = askForQuotes();
		// The intent from step one is not launched here. It is copied onto an intent for the quote
		// list, so that screen gets the same extras.
		Intent extras = shadowOf(booking).getNextStartedActivity();
		BookExpressListActivity quotes = Robolectric.buildActivity(BookExpressListActivity.class,
				new Intent(extras).setClass(booking, BookExpressListActivity.class)).setup().get();
		assertEquals("广东省 - 浙江省   (1KG)", text(quotes, R.id.tvLeft));

		ListView list = (ListView) quotes.findViewById(R.id.lv);
		assertEquals(4, list.getAdapter().getCount());
		View[] rows = new View[3];
		for (int i = 0; i < 3; i++) {
			rows[i] = list.getAdapter().getView(i, null, list);
		}
		// idle runs after the rows are built, so work they queued has finished before the titles
		// and logos are checked.
		idle();
		assertEquals("顺丰速运 24", ((TextView) rows[0].findViewById(R.id.tvTitle)).getText() + " "
				+ ((TextView) rows[0].findViewById(R.id.tvPrice)).getText());
		assertEquals("中通快递 12", ((TextView) rows[2].findViewById(R.id.tvTitle)).getText() + " "
				+ ((TextView) rows[2].findViewById(R.id.tvPrice)).getText());
		for (View row : rows) {
			assertNotNull(((ImageView) row.findViewById(R.id.ivLeftIcon)).getDrawable());
		}

		clickItem(list, 2);
		Intent stepTwo = shadowOf(quotes).getNextStartedActivity();
		assertEquals(BookExpressSecondStepActivity.class.getName(), stepTwo.getComponent().getClassName());
		// Tapping position 2 sends KDPOSITION 2 with the route extras unchanged, and step two
		// built from that intent shows that quote.
		assertEquals(2, stepTwo.getIntExtra("KDPOSITION", -1));
		assertEquals(extras.getStringExtra("PRICEDATA"), stepTwo.getStringExtra("PRICEDATA"));
		assertEquals(extras.getStringExtra("SOURCEDATA"), stepTwo.getStringExtra("SOURCEDATA"));
		BookExpressSecondStepActivity two = Robolectric.buildActivity(BookExpressSecondStepActivity.class, stepTwo).setup().get();
		assertEquals("中通快递 12", text(two, R.id.tvVendor) + " " + text(two, R.id.tvPrice));
	}
}
