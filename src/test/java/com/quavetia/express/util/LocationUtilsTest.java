package com.quavetia.express.util;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.quavetia.express.AppTestCase;
import com.quavetia.express.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LocationUtilsTest extends AppTestCase {

	@Test
	public void getsTheNearestCityBackAndFailsAtOnceOutOfRange() {
		final List<String> answers = new ArrayList<String>();
		LocationUtils.LocationUtilsCallback observer = new LocationUtils.LocationUtilsCallback() {
			@Override
			public void onGpsStatusChange(boolean isOpen) {
			}

			@Override
			public void onLocationChange(Location location) {
			}

			@Override
			public void onFinishGetCity(boolean isSuccess, LocationModel model, Exception error) {
				answers.add(isSuccess ? model.getProvince() + model.getCity() + model.getDistrict() : error.getMessage());
			}
		};
		LocationUtils.get().addObserver(observer);
		LocationUtils.get().getCityInBackground(91, 120);
		assertEquals("invalid lat/lng", answers.get(0));
		LocationUtils.get().getCityInBackground(30.3, 120.2);
		idle();
		assertEquals("浙江省杭州市上城区", answers.get(1));
	}
}
