/*
 * Checks the region pickers. On step one, the departure row opens the province grid; the tapped
 * province returns as a CITYMODEL with its province id and shows in the row. From the personal
 * centre's source address form, the province, city and district screens open in a chain. Each
 * returns its result to the one before, so the form ends with the full path.
 */
package com.quavetia.express.bookexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.quavetia.express.AppTestCase;
import com.quavetia.express.R;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.personalcenter.ChooseProvinceActivity;
import com.quavetia.express.personalcenter.MySourceAddressActivity;
import com.quavetia.express.personalcenter.SourceAddressActivity;
import com.quavetia.express.view.BookExpressItemView;

import org.junit.Test;

public class RegionPickersTest extends AppTestCase {

	@Test
	public void departureTextOpensTheProvinceGridAndShowsTheTappedProvince() {
		Activity booking = startApp();
		((BookExpressItemView) booking.findViewById(R.id.itemSource)).getRightViewGroup().performClick();
		ChooseProvinceActivity grid = open(booking, ChooseProvinceActivity.class);
		idle();
		GridView provinces = (GridView) grid.findViewById(R.id.gvProvinces);
		assertEquals(4, provinces.getAdapter().getCount());
		clickItem(provinces, positionOf(provinces, R.id.tvName, "广东省"));

		CityModel picked = CityModel.decodeFromJson(shadowOf(grid).getResultIntent().getStringExtra("CITYMODEL"));
		assertEquals("440000", picked.getProvinceid());
		returnResult(grid, booking);
		assertEquals("广东省", subtitle(booking, R.id.itemSource));
	}

	@Test
	public void provinceCityDistrictChainReturnsTheWholePathAndClosesAllThree() {
		startApp();
		Activity personal = tab(2);
		click(personal, R.id.rlSourceAddress);
		MySourceAddressActivity book = open(personal, MySourceAddressActivity.class);
		// Confirming the alert on the address list is what leads to the address form here.
		confirmAlert();
		SourceAddressActivity form = open(book, SourceAddressActivity.class);
		click(form, R.id.rlChooseProvince);

		ProvinceSelectedActivity provinces = open(form, ProvinceSelectedActivity.class);
		idle();
		GridView grid = (GridView) provinces.findViewById(R.id.gvProvinces);
		clickItem(grid, positionOf(grid, R.id.tvName, "浙江省"));
		CitySelectedActivity cities = open(provinces, CitySelectedActivity.class);
		idle();
		ListView cityList = (ListView) cities.findViewById(R.id.lv);
		assertEquals(2, cityList.getAdapter().getCount());
		clickItem(cityList, positionOf(cityList, R.id.tvTitle, "宁波市"));
		DistrictSelectedActivity districts = open(cities, DistrictSelectedActivity.class);
		idle();
		ListView districtList = (ListView) districts.findViewById(R.id.lv);
		clickItem(districtList, positionOf(districtList, R.id.tvTitle, "鄞州区"));

		// Results pass back innermost first: districts to cities, then cities to provinces.
		// Provinces must then be finishing, with the whole path as its result.
		returnResult(districts, cities);
		returnResult(cities, provinces);
		assertTrue(provinces.isFinishing());
		CityModel picked = CityModel.decodeFromJson(shadowOf(provinces).getResultIntent().getStringExtra("CITYMODEL"));
		// The returned model carries the ids of all three levels, not just the province.
		assertEquals("330000 330200 330212", picked.getProvinceid() + " " + picked.getCityid() + " " + picked.getDistrictid());
		returnResult(provinces, form);
		assertEquals("浙江省 - 宁波市 - 鄞州区", text(form, R.id.tvChoosedProvince));
	}
}
