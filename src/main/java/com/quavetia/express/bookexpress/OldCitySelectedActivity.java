/*
 * Lets the user pick a departure city from an alphabet-indexed list that also offers the current
 * GPS location. Cities come from CitiesDBHelper and are sorted once in onCreate. generateData
 * builds tempData, which mixes header strings, the shared gpsTask and CityModel entries, and
 * tempIndex, which maps each letter to its header row; the adapter and the alphabet bar read both.
 * Typing rebuilds them with the text as a prefix, and LocationUtils callbacks update gpsTask and
 * refresh the list. Tapping a city or the GPS row returns a LocationModel as JSON under
 * "LOCATIONMODEL".
 */
package com.quavetia.express.bookexpress;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.dbhelper.CitiesDBHelper;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.model.GpsTaskModel;
import com.quavetia.express.model.LocationModel;
import com.quavetia.express.util.LocationUtils;
import com.quavetia.express.view.AlphabetListView;
import com.quavetia.express.view.GpsTaskView;
import com.quavetia.express.view.NavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldCitySelectedActivity extends ExpressMainActivity implements NavigationBar.NavigationBarCallback,
		TextWatcher, TextView.OnEditorActionListener, LocationUtils.LocationUtilsCallback
{
	private static final String gpsTitle = "GPS定位当前城市";

	private AlphabetListView alphabetListView;
	private EditText searchView;
	private List<CityModel> mData;
	/**
	 * Row model read by the adapter and by item clicks. Index 0 is the gpsTitle string and index 1
	 * is gpsTask; after those come letter-header strings, each followed by its cities.
	 */
	private List tempData;
	private CitiesDBHelper db;
	/**
	 * Maps an upper-case first letter to the position of its header row in tempData. Letters with
	 * no matching city are absent.
	 */
	private Map<String, Integer> tempIndex;

	/**
	 * One instance is placed in every tempData build, so changing its status or location and
	 * calling refreshData updates the GPS row without regenerating the list.
	 */
	private GpsTaskModel gpsTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		mData = new ArrayList<CityModel>();
		tempData = new ArrayList();
		tempIndex = new HashMap<String, Integer>();
		db = new CitiesDBHelper(this);
		gpsTask = new GpsTaskModel();

		// Cities are loaded and sorted before super.onCreate. generateData walks them in this
		// order, so the sort decides how rows group under letters.
		mData = db.getAllChineseCities();
		Collections.sort(mData);

		super.onCreate(savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.activity_cityselectedactivity, null);
		this.contentView.addView(rootView);

		alphabetListView = (AlphabetListView) rootView.findViewById(R.id.list_view);
		searchView = (EditText) rootView.findViewById(R.id.edtSearchView);

		this.navigationBar.setCallback(this);
		this.navigationBar.setTitle("选择出发城市");
		this.navigationBar.getRightButton().setVisibility(View.GONE);
		this.navigationBar.getLeftButton().setVisibility(View.VISIBLE);

		searchView.addTextChangedListener(this);
		searchView.setOnEditorActionListener(this);
		// refreshData reads the adapter back from the inner list view, so the adapter is attached
		// here before beginLocation runs.
		alphabetListView.setAdapter(new SelfListViewAdapter(), positionListener);
		alphabetListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Object object = tempData.get(position);
				if(object instanceof CityModel)
				{
					CityModel model = (CityModel) object;
					LocationModel location = new LocationModel();
					// The row's province name goes into the returned location's city field; it is
					// the same value the row displays.
					location.setCity(model.getProvinceName());

					Intent intent = new Intent();
					intent.putExtra("LOCATIONMODEL", location.encodeToJson());
					setResult(Activity.RESULT_OK, intent);

					onBackPressed();
				} else if(object instanceof GpsTaskModel)
				{
					GpsTaskModel model = (GpsTaskModel) object;
					LocationModel location = model.getLocation();
					Intent intent = new Intent();
					intent.putExtra("LOCATIONMODEL", location.encodeToJson());
					setResult(Activity.RESULT_OK, intent);

					onBackPressed();
				}
			}
		});

		// An empty prefix matches every city, since startsWith("") is always true.
		generateData("");
		this.beginLocation();
	}
	
	private void beginLocation()
	{
		// Every call registers this activity as an observer, including the restarts from the GPS
		// row's refresh control; onDestroy removes it.
		LocationUtils.get().addObserver(this);
		
		//定位
		LocationUtils.get().requestCurrentLocation();
		
		// The status is set right after requesting a fix: GPS_NOT_OPEN if GPS is off, otherwise
		// Locating until onLocationChange reports.
		if(!LocationUtils.get().isGpsOpened())
		{
			gpsTask.setStatus(GpsTaskModel.GpsTaskStatus.GPS_NOT_OPEN);
		} else
		{
			gpsTask.setStatus(GpsTaskModel.GpsTaskStatus.Locating);
		}
		
		refreshData();
	}
	
	private View.OnClickListener refreshGpsListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			beginLocation();
		}
	};

	@Override
	protected void onDestroy()
	{
		// Unregisters from the shared LocationUtils instance so its callbacks stop reaching this
		// activity once it is destroyed.
		LocationUtils.get().removeObserver(this);
		super.onDestroy();
	}

	@Override
	public void onClickLeft(View v)
	{
		this.onBackPressed();
	}

	@Override
	public void onClickRight(View v)
	{

	}

	private class SelfListViewAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return tempData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(null == convertView)
			{
				convertView = inflater.inflate(R.layout.item_cityselectedactivity_listview, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.textView);
			GpsTaskView gpsTaskView = (GpsTaskView) convertView.findViewById(R.id.GpsTaskView);

			Object object = tempData.get(position);
			if(object instanceof CityModel)
			{
				CityModel cityModel = (CityModel) object;
				convertView.setClickable(false);
				tv.setVisibility(View.VISIBLE);
				gpsTaskView.setVisibility(View.GONE);
				tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.eleven));
				tv.setText(cityModel.getProvinceName());
			} else if(object instanceof GpsTaskModel)
			{
				GpsTaskModel gpsTask = (GpsTaskModel) object;
				convertView.setClickable(false);
				tv.setVisibility(View.GONE);
				gpsTaskView.setVisibility(View.VISIBLE);
				gpsTaskView.setGpsTaskModel(gpsTask);

				// The listener is reattached on every bind, so the refresh control on a reused row
				// still restarts location.
				gpsTaskView.getRefreshView().setOnClickListener(refreshGpsListener);
			} else
			{
				convertView.setClickable(true);
				tv.setVisibility(View.VISIBLE);
				gpsTaskView.setVisibility(View.GONE);

				tv.setGravity(Gravity.CENTER);
				if(object.toString().equals(gpsTitle))
				{
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.eleven));
				} else
				{
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.eleven));
				}
				tv.setText(object.toString());
			}
			return convertView;
		}
	}

	private AlphabetListView.AlphabetPositionListener positionListener = new AlphabetListView.AlphabetPositionListener()
	{

		@Override
		public int getPosition(String letter)
		{
			// Returns the tempData row for a letter from the alphabet bar. "GPS" maps to 0, the
			// gpsTitle row, and other letters are upper-cased and looked up in tempIndex. The
			// result is -1 when none of the filtered cities starts with that letter.
			int position = -1;

			if(letter.equals("GPS"))
			{
				position = 0;
			} else
			{
				Integer p = tempIndex.get(letter.toUpperCase());
				if(p != null)
				{
					position = p.intValue();
				}
			}

			return position;
		}
	};

	/* * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * 生成数据
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * */
	private void generateData(String prefix)
	{
		String lastIndex = "";
		Integer pivot = 0;

		Map<String, Integer> tIndex = new HashMap<String, Integer>();
		List tData = new ArrayList();

		tData.add(gpsTitle);
		// pivot tracks tData.size(), the index the next entry will get, so the header positions
		// stored in tIndex are exact.
		pivot++;

		tData.add(gpsTask);
		pivot++;

		for(CityModel cityModel : mData)
		{
			// The prefix match is case-sensitive and is tested against the full pinyin, the short
			// pinyin or the province name.
			if(cityModel.getPingy().startsWith(prefix) || cityModel.getPingyShort().startsWith(prefix)
					|| cityModel.getProvinceName().startsWith(prefix))
			{
				Character firstLetter = cityModel.getPingy().charAt(0);
				// A header is added only when the first letter differs from the previous city's,
				// so equal letters are grouped only when adjacent. Example with pinyin baoding,
				// beijing and chengdu: rows 0-1 are fixed, the B header is at 2, baoding at 3 and
				// beijing at 4, then the C header at 5 and chengdu at 6, giving tIndex {B=2, C=5}.
				if(lastIndex.equalsIgnoreCase(firstLetter.toString()))
				{
					tData.add(cityModel);
					pivot++;
				} else
				{
					lastIndex = firstLetter.toString().toUpperCase();
					tIndex.put(lastIndex, pivot);
					tData.add(lastIndex);
					pivot++;

					tData.add(cityModel);
					pivot++;
				}
			}
		}

		// Both are replaced together once the new collections are complete. The list shows them
		// only after the next refreshData.
		tempData = tData;
		tempIndex = tIndex;
	}

	private void refreshData()
	{
		BaseAdapter adapter = (BaseAdapter) alphabetListView.getListView().getAdapter();
		adapter.notifyDataSetChanged();
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * Text方法
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * */
	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Each keystroke rebuilds the rows with the full current text as the prefix, then redraws.
		generateData(s.toString());
		refreshData();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		System.out.println("edit");

		return true;
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * LocationUtils
	 * 
	 * * * * * * * * * * * * * * * * * * * * * * * * * * */
	@Override
	public void onGpsStatusChange(boolean isOpen)
	{
		System.out.println("GPS status:" + isOpen);
	}
	
	@Override
	public void onLocationChange(Location location)
	{
		if(location != null)
		{
			// The fix starts a background city lookup whose result arrives in onFinishGetCity. The
			// status becomes LocatingSuccess now, before the city is known.
			LocationUtils.get().getCityInBackground(location.getLatitude(), location.getLongitude());
			gpsTask.setStatus(GpsTaskModel.GpsTaskStatus.LocatingSuccess);
		} else
		{
			gpsTask.setErrMessage("定位失败");
		}
		
		refreshData();
	}
	
	@Override
	public void onFinishGetCity(boolean isSuccess, LocationModel location,
			Exception error)
	{
		if(isSuccess)
		{
			// The stored LocationModel is what a tap on the GPS row returns.
			gpsTask.setLocation(location);
			System.out.println("success get new location:");
		} else
		{
			gpsTask.setErrMessage(error.getMessage());
		}
		
		refreshData();
	}

}
