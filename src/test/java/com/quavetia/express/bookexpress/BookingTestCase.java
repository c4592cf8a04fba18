package com.quavetia.express.bookexpress;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.quavetia.express.AppTestCase;
import com.quavetia.express.R;
import com.quavetia.express.cache.UserDefaultUtils;
import com.quavetia.express.personalcenter.ChooseProvinceActivity;
import com.quavetia.express.view.BookExpressItemView;

/**
 * Walks the booking screens from the app's start.
 */
public abstract class BookingTestCase extends AppTestCase {

	/** The booking steps bookAnOrder went through. */
	protected BookExpressSecondStepActivity two;
	protected BookExpressThirdStepActivity three;

	/** Picks a province for a step-one row through the province grid. */
	protected static void pickProvince(Activity booking, int itemId, String province) {
		((BookExpressItemView) booking.findViewById(itemId)).getRightViewGroup().performClick();
		ChooseProvinceActivity grid = open(booking, ChooseProvinceActivity.class);
		idle();
		GridView provinces = (GridView) grid.findViewById(R.id.gvProvinces);
		clickItem(provinces, positionOf(provinces, R.id.tvName, province));
		returnResult(grid, booking);
	}

	/** Taps a step-two region text and picks a city and district of its province. */
	protected static void pickDistrict(Activity stepTwo, int textId, String city, String district) {
		click(stepTwo, textId);
		CitySelectedActivity cities = open(stepTwo, CitySelectedActivity.class);
		idle();
		ListView cityList = (ListView) cities.findViewById(R.id.lv);
		clickItem(cityList, positionOf(cityList, R.id.tvTitle, city));
		DistrictSelectedActivity districts = open(cities, DistrictSelectedActivity.class);
		idle();
		ListView districtList = (ListView) districts.findViewById(R.id.lv);
		clickItem(districtList, positionOf(districtList, R.id.tvTitle, district));
		returnResult(districts, cities);
		returnResult(cities, stepTwo);
	}

	/** From the start: 广东省 to 浙江省, 1 kg, Next; gives step one once the quotes are in. */
	protected Activity askForQuotes() {
		Activity booking = startApp();
		pickProvince(booking, R.id.itemSource, "广东省");
		pickProvince(booking, R.id.itemDestination, "浙江省");
		click(booking, R.id.btnNext);
		idle();
		return booking;
	}

	protected BookExpressSecondStepActivity reachStepTwo() {
		return open(askForQuotes(), BookExpressSecondStepActivity.class);
	}

	/** From the start through step three's Confirm, with a saved phone number; gives the success screen. */
	protected BookExpressSuccessActivity bookAnOrder() {
		UserDefaultUtils.saveSavedPhoneNum("13800000000");
		two = reachStepTwo();
		fillStepTwo(two);
		click(two, R.id.btnNext);
		three = open(two, BookExpressThirdStepActivity.class);
		click(three, R.id.btnConfirm);
		idle();
		return open(three, BookExpressSuccessActivity.class);
	}

	/** Fills step two with regions, addresses and the SMS recipient. */
	protected static void fillStepTwo(Activity stepTwo) {
		pickDistrict(stepTwo, R.id.tvSourceProvince, "深圳市", "南山区");
		pickDistrict(stepTwo, R.id.tvDestinationProvince, "杭州市", "西湖区");
		type(stepTwo, R.id.edtSourceAddress, "科技园1号");
		type(stepTwo, R.id.edtDestinationAddress, "文三路2号");
		type(stepTwo, R.id.edtSmsName, "王五");
		type(stepTwo, R.id.edtSmsMobile, "13911112222");
	}
}
