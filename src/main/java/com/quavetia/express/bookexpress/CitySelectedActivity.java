/*
 * Lists the cities of one province, whose name and id come from intent extras. The list is loaded
 * on an OperationQueue through a DefaultOperation, and onFinish shows the result. Tapping a city
 * opens district selection with the province and city. When that screen returns OK, its CITYMODEL
 * string goes back unchanged to this activity's caller, and this activity finishes, so a
 * province-city-district chain resolves in one pass.
 */
package com.quavetia.express.bookexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syroro.library.utils.operation.DefaultOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.model.CityModel;
import com.quavetia.express.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class CitySelectedActivity extends ExpressMainActivity implements DefaultOperation.DefaultOperationCallback
{
    /**
     * Starts empty so the list shows zero rows until onFinish replaces it with the loaded cities.
     */
    private List<CityModel> m_data = new ArrayList<CityModel>();
    private ListView m_lv;
    private MyAdapter m_adapter;
    private String m_provinceName;
    private String m_provinceId;

    /**
     * Created with the activity so initDataInBackground can queue work as soon as onCreate runs.
     */
    private OperationQueue queue = new OperationQueue();

    private static final int REQUESTCODE_GETSOURCEDISTRICT = 256;

    @Override
    public void onClickLeft(View v)
    {
        super.onBackPressed();
    }

    @Override
    public void onClickRight(View v)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Forwards the district screen's CITYMODEL extra unchanged, then closes so the
                // caller gets the final choice directly.
                case REQUESTCODE_GETSOURCEDISTRICT:
                    Intent intent = new Intent();
                    intent.putExtra("CITYMODEL", data.getStringExtra("CITYMODEL"));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Extras must be read before the load starts because doInBackground reads m_provinceId.
        // The adapter is also set first, so the notify in onFinish has a list to refresh.
        initIntentExtra();
        initUIListener();
        initDataInBackground();
    }

    private void initIntentExtra()
    {
        m_provinceName = getIntent().getStringExtra("PROVINCENAME");
        m_provinceId = getIntent().getStringExtra("PROVINCEID");
    }

    private void initUIListener()
    {
        View v = inflater.inflate(R.layout.rootview_listview, null);
        contentView.addView(v);
        navigationBar.setTitle("城市选择");
        navigationBar.getRightButton().setVisibility(View.GONE);
        navigationBar.getLeftButton().setVisibility(View.VISIBLE);

        m_lv = (ListView)v.findViewById(R.id.lv);
        m_adapter = new MyAdapter();
        m_lv.setAdapter(m_adapter);
        m_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes m_data directly, which holds because the list has no header
                // rows.
                CityModel model = m_data.get(position);

                Intent intent = new Intent(CitySelectedActivity.this, DistrictSelectedActivity.class);
                intent.putExtra("PROVINCENAME", m_provinceName);
                intent.putExtra("PROVINCEID", m_provinceId);
                intent.putExtra("CITYNAME", model.getCityName());
                intent.putExtra("CITYID", model.getCityid());
                gotoActivityForResult(intent, REQUESTCODE_GETSOURCEDISTRICT);
            }
        });
    }

    private void initDataInBackground()
    {
        DefaultOperation op = new DefaultOperation(this)
        {
            @Override
            public Object doInBackground(DefaultOperation op)
            {
                // Whatever this returns arrives in onFinish as oResult.
                return DataUtils.getCities(m_provinceId);
            }
        };
        queue.addOperation(op);
    }

    @Override
    public boolean onStartEnable()
    {
        return false;
    }

    @Override
    public boolean onStart(DefaultOperation op)
    {
        return false;
    }

    @Override
    public void onFinish(DefaultOperation op, Object oResult)
    {
        // A null result becomes an empty list, so getCount and getView never read from null.
        m_data = (List<CityModel>)oResult;
        if (m_data == null)
            m_data = new ArrayList<CityModel>();
        m_adapter.notifyDataSetChanged();
    }

    private class ViewHolder
    {
        public TextView tvTitle;
        public TextView tvSubtitle;
    }

    private class MyAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return m_data.size();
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
            if (convertView == null)
            {
                // One view and holder are built per new row and kept as the view's tag, so
                // recycled rows skip the lookups.
                convertView = inflater.inflate(R.layout.item_subtitle, null);
                ViewHolder holder = new ViewHolder();
                holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
                holder.tvSubtitle = (TextView)convertView.findViewById(R.id.tvSubtitle);
                convertView.setTag(holder);
            }

            CityModel model = m_data.get(position);
            ViewHolder holder = (ViewHolder)convertView.getTag();
            // Only the city name is shown; the id is read from m_data again when the row is
            // tapped.
            holder.tvTitle.setText(model.getCityName());

            return convertView;
        }
    }
}
