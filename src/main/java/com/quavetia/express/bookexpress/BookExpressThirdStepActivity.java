/*
 * Shows the last booking step: a read-only list of name/value rows built from the sender map,
 * receiver map, quotation and weight that arrive as intent extras. The row at position 5 opens a
 * screen for editing the sender's mobile number, and the rows are rebuilt when that screen returns
 * OK. The confirm button checks the required fields, sends one booking request through the
 * operation queue and shows a cancellable loading dialogue while it runs. On a successful reply,
 * onFinish stores any sender or receiver address not yet saved and opens the success screen. An OK
 * result from the success screen closes this activity with OK as well.
 */
package com.quavetia.express.bookexpress;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.operation.HttpOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.cache.UserDefaultUtils;
import com.quavetia.express.dbhelper.AddressDBHelper;
import com.quavetia.express.dialogue.LoadingDialogue;
import com.quavetia.express.http.ExpressHttpOperation;
import com.quavetia.express.httprequest.ExpressHttpRequestForBookingSecondStep;
import com.quavetia.express.httpresponse.ExpressHttpResponse;
import com.quavetia.express.httpresponse.ExpressHttpResponseForOrder;
import com.quavetia.express.model.ExpressQuotation;
import com.quavetia.express.util.DataUtils;
import com.quavetia.express.util.ExpressUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class BookExpressThirdStepActivity extends ExpressMainActivity implements View.OnClickListener, HttpOperation.HttpOperationCallback, LoadingDialogue.LoadingDialogueCallback
{
    /**
     * Rows shown by the adapter. It is replaced as a whole rather than edited, and the adapter
     * reads this field on every call, so a new list appears after notifyDataSetChanged.
     */
    private List<NameValuePair> m_data = new ArrayList<NameValuePair>();
    private ListView            m_lv;
    private Button              m_btnConfirm;
    private MyAdapter           m_adapter;

    /**
     * Sender and receiver data decoded from intent strings. The keys read here are PROVINCE, CITY,
     * DISTRICT, their ...ID forms, ADDRESS and TEL for the sender, plus NAME and PHONENUM for the
     * receiver.
     */
    private Map                 m_source;
    private Map                 m_destination;
    private ExpressQuotation    m_quotation;
    /**
     * Weight from the intent. It is copied into the quotation and also sent as the request weight.
     */
    private String              m_weight;
    private OperationQueue     queue;

    /**
     * Request code for the mobile-edit screen; its OK result refreshes TEL and the rows.
     */
    private static final int    REQUESTCODE_GET_MOBILE = 512;

    /**
     * Request code used when opening the success screen; an OK reply to it finishes this activity
     * too.
     */
    private static final int    RETURNCODE_SUCCESS     = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The queue must exist before the confirm button can add a request to it.
        queue = new OperationQueue();
        // Extras are read first so that m_data is filled before the adapter is attached in
        // initUIListener.
        initIntentExtra();
        initUIListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case RETURNCODE_SUCCESS:
                    this.setResult(RESULT_OK);
                    this.finish();
                    break;
                case REQUESTCODE_GET_MOBILE:
                    // Takes the number saved by the edit screen, then rebuilds every row so the
                    // mobile row shows the new value.
                    m_source.put("TEL", UserDefaultUtils.loadSavedPhoneNum());
                    m_data = DataUtils.getBookThirdStepData(m_source, m_destination, m_quotation);
                    m_adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /*返回按钮响应*/
    @Override
    public void onClickLeft(View v)
    {
        super.onBackPressed();
    }

    /*右边按钮响应*/
    @Override
    public void onClickRight(View v)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void initIntentExtra()
    {
        //Intent参数
        m_source = ExpressUtils.getMapFromString(getIntent().getStringExtra("SOURCEDATA"));
        m_destination = ExpressUtils.getMapFromString(getIntent().getStringExtra("DESTINATIONDATA"));
        m_quotation = ExpressQuotation.decodeFromString(getIntent().getStringExtra("PRICEDATA"));
        m_weight = getIntent().getStringExtra("WEIGHT");

        // Decoding can yield null, so the weight is only attached when a quotation exists;
        // requestNextStep later refuses to send with a null quotation.
        if (m_quotation != null)
            m_quotation.setWeight(m_weight);

        // Rows are built last, from a quotation that already carries the weight.
        m_data = DataUtils.getBookThirdStepData(m_source, m_destination, m_quotation);
    }

    private void initUIListener()
    {
        //View初始化
        View view = inflater.inflate(R.layout.rootview_bookthirdstep, null);
        contentView.addView(view);
        getNavigationBar().setTitle("确认");
        getNavigationBar().getRightButton().setVisibility(View.GONE);
        getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);

        m_lv = (ListView)view.findViewById(R.id.lv);
        m_btnConfirm = (Button)view.findViewById(R.id.btnConfirm);
        m_lv.setSelected(false);
        m_adapter = new MyAdapter();
        m_lv.setAdapter(m_adapter);
        m_btnConfirm.setOnClickListener(this);
    }

    /**
     * Click handler set only on row 5. It passes the current TEL as the "STRING" extra, and the
     * reply is handled under REQUESTCODE_GET_MOBILE.
     */
    private View.OnClickListener m_clickEditSourcePhone=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BookExpressThirdStepActivity.this, BookExpressGetMobileActivity.class);
            String phone = (String) m_source.get("TEL");
            intent.putExtra("STRING", phone);
            gotoActivityForResult(intent, REQUESTCODE_GET_MOBILE);
        }
    };

    @Override
    public void onClick(View v)
    {
        // Only the confirm button is registered with this listener, so every click here starts a
        // booking request.
        requestNextStep();
    }

    /**
     * Checks fields in a fixed order: the three objects, then the sender's region ids, the sender
     * address, the receiver's region ids, the receiver address and the sender mobile. The first
     * failure shows a toast and returns without sending. The receiver's name and phone are not
     * checked and are sent as they are.
     */
    private void requestNextStep()
    {
        if (m_source == null)
        {
            AvqUtils.context.showShortToast(this, "操作失败");
            return;
        }
        else if (m_destination == null)
        {
            AvqUtils.context.showShortToast(this, "操作失败");
            return;
        }
        else if (m_quotation == null)
        {
            AvqUtils.context.showShortToast(this, "操作失败");
            return;
        }

        String vendorid = m_quotation.getVendorId();
        String priceid = m_quotation.getPriceid();
        String fromProvinceid = (String)m_source.get("PROVINCEID");
        String fromCityid = (String)m_source.get("CITYID");
        String fromDistrictid = (String)m_source.get("DISTRICTID");
        String toProvinceid = (String)m_destination.get("PROVINCEID");
        String toCityid = (String)m_destination.get("CITYID");
        String toDistrictid = (String)m_destination.get("DISTRICTID");
        String weight = m_weight;
        String mobile = (String)m_source.get("TEL");

        String senderAddress = (String)m_source.get("ADDRESS");
        String receiptAddress = (String)m_destination.get("ADDRESS");
        String receiptPerson = (String)m_destination.get("NAME");
        String receiptPhone = (String)m_destination.get("PHONENUM");

        //判断数据是否无效
        if (ExpressUtils.isEmptyString(fromProvinceid) ||
           ExpressUtils.isEmptyString(fromCityid) ||
           ExpressUtils.isEmptyString(fromDistrictid))
        {
            AvqUtils.context.showShortToast(this, "未填写取件城市");
            return;
        }
        if (ExpressUtils.isEmptyString(senderAddress))
        {
            AvqUtils.context.showShortToast(this, "未填写取件人地址");
            return;
        }
        if (ExpressUtils.isEmptyString(toProvinceid) ||
           ExpressUtils.isEmptyString(toCityid) ||
           ExpressUtils.isEmptyString(toDistrictid))
        {
            AvqUtils.context.showShortToast(this, "未填写收件人城市");
            return;
        }
        if (ExpressUtils.isEmptyString(receiptAddress))
        {
            AvqUtils.context.showShortToast(this, "未填写收件人地址");
            return;
        }
        if (ExpressUtils.isEmptyString(mobile))
        {
            AvqUtils.context.showShortToast(this, "未填写发件人手机");
            return;
        }

        // Every field is set before getOperation builds the HTTP operation from them.
        ExpressHttpRequestForBookingSecondStep request = new ExpressHttpRequestForBookingSecondStep(this);
        request.setVendorid(vendorid);
        request.setPriceid(priceid);
        request.setFromprovinceid(fromProvinceid);
        request.setFromcityid(fromCityid);
        request.setFromdistrictid(fromDistrictid);
        request.setToprovinceid(toProvinceid);
        request.setTocityid(toCityid);
        request.setTodistrictid(toDistrictid);
        request.setWeight(weight);
        request.setMobile(mobile);
        request.setSendaddress(senderAddress);
        request.setReceiptperson(receiptPerson);
        request.setReceiptphone(receiptPhone);
        request.setReceiptaddress(receiptAddress);
        ExpressHttpOperation http = request.getOperation();
        // The operation is queued first and then given to the loading dialogue, which hands it
        // back to onCancel when the user cancels.
        queue.addOperation(http);

        //显示转动指示器
        LoadingDialogue.get().Show(this, this, http);
    }

    @Override
    public boolean onStartEnable(HttpOperation op) { return false; }

    @Override
    public boolean onStart(HttpOperation op) { return false; }

    @Override
    public void onProgress(HttpOperation op, long nowReceived, long totalReceived) { }

    @Override
    public void onFinish(HttpOperation op, boolean result, byte[] datas, Exception exception)
    {
        // The spinner is dismissed before any branch, so it is cleared for success, failure and
        // parse errors alike.
        LoadingDialogue.get().dismiss();
        if (result == false)
        {
            // On failure, the exception's own message is shown when it has one, otherwise a fixed
            // connection-failure text.
            AvqUtils.context.showShortToast(this, exception.getMessage() == null ? "连接超时\n网络连接失败" : exception.getMessage());
            return;
        }

        try
        {
            // The reply body is decoded as UTF-8 JSON; the order is confirmed only when its result
            // equals ExpressHttpResponse.SUCCESS.
            String jsonString = new String(datas, 0, datas.length, "utf-8");
            ExpressHttpResponseForOrder response = new ExpressHttpResponseForOrder(jsonString);
            if (response.getResult() == ExpressHttpResponse.SUCCESS)
            {
                // Addresses are saved only after the server accepts the order, so a rejected
                // booking stores nothing.
                checkAndInsertSourceAddress();
                checkAndInsertDestinationAddress();

                response.getExpressOrder();
                Intent intent = new Intent(this, BookExpressSuccessActivity.class);
                gotoActivityForResult(intent, RETURNCODE_SUCCESS);
            }
            else
                AvqUtils.context.showShortToast(this, response.getErrorMessage());
        }
        catch (Exception e)
        {
            // Decoding or parsing errors are only printed, with no toast, and the activity stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(Object param)
    {
        // The parameter is the operation given to LoadingDialogue.Show in requestNextStep.
        HttpOperation op = (HttpOperation)param;
        op.cancelOperation();
    }

    /**
     * Caches the views of one item_subtitle row, kept as the row view's tag.
     */
    private class ViewHolder
    {
        public TextView tvTitle;
        public TextView tvSubtitle;
        public ImageView ivArrow;
        public TextView tvSubtitle2;
    }

    private class MyAdapter extends BaseAdapter
    {
        /**
         * Title column width is 100 dp in pixels, for example 200 px at density 2.0. One params
         * object is shared by every title view.
         */
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int)(100 *density), RelativeLayout.LayoutParams.MATCH_PARENT);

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
            // Styling is done once, when a row view is created; recycled views keep it.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.item_subtitle, null);
                ViewHolder holder = new ViewHolder();
                holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
                holder.tvSubtitle = (TextView)convertView.findViewById(R.id.tvSubtitle);
                holder.ivArrow = (ImageView)convertView.findViewById(R.id.ivArrow);
                holder.tvSubtitle2 = (TextView)convertView.findViewById(R.id.tvSubtitle2);
                holder.tvTitle.setLayoutParams(layout);
                holder.tvTitle.setTextColor(Color.parseColor("#bbbbbb"));
                holder.tvTitle.setTextSize(17);
                holder.tvSubtitle.setPadding((int)(10 *density),0,(int)(3 *density),0);
                holder.tvSubtitle.setTextSize(17);
                holder.tvSubtitle2.setTextSize(17);
                holder.ivArrow.setVisibility(View.GONE);
                holder.tvSubtitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                holder.tvTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                convertView.setTag(holder);
            }

            NameValuePair model = m_data.get(position);
            ViewHolder holder = (ViewHolder)convertView.getTag();

            // Row 5 is the sender mobile row. Row views are reused, so the else branch must reset
            // the arrow, background and listener, or another row could inherit the tap action.
            if(position == 5){
                holder.ivArrow.setVisibility(View.VISIBLE);//显示箭头
                convertView.setOnClickListener(m_clickEditSourcePhone);//编辑发件人手机
                convertView.setBackgroundResource(R.drawable.selector_bg_grey);

            }else{
                holder.ivArrow.setVisibility(View.GONE);
                convertView.setBackgroundColor(Color.TRANSPARENT);
                convertView.setOnClickListener(null);
            }

            // Row 1 shows its value in red with a unit label after it. The else branch restores
            // black text and hides the label for reused views.
            if (position == 1)
            {
                holder.tvSubtitle2.setVisibility(View.VISIBLE);
                holder.tvSubtitle.setTextColor(Color.RED);
                holder.tvSubtitle2.setText("元");
            }
            else{
                holder.tvSubtitle2.setVisibility(View.GONE);
                holder.tvSubtitle.setTextColor(Color.BLACK);
            }

            // Each pair's name fills the right-aligned title and its value fills the subtitle.
            holder.tvTitle.setText(model.getName());
            holder.tvSubtitle.setText(model.getValue());

            return convertView;
        }
    }

    /**
     * An address is matched only by its ADDRESS text within the sender type; nothing is written
     * when a match exists.
     */
    private void checkAndInsertSourceAddress()
    {
        if (m_source == null)
            return;

        String address = (String)m_source.get("ADDRESS");
        boolean isExistAddress = AddressDBHelper.get().isExist("ADDRESS", address, AddressDBHelper.KEY_ADDRESSTABLE_TYPE_SOURCE);
        if (isExistAddress == false)
        {
            String province = (String)m_source.get("PROVINCE");
            String city = (String)m_source.get("CITY");
            String district = (String)m_source.get("DISTRICT");
            String provinceid = (String)m_source.get("PROVINCEID");
            String cityid = (String)m_source.get("CITYID");
            String districtid = (String)m_source.get("DISTRICTID");

            // The new sender address becomes the default only when no default sender address
            // exists yet.
            AddressDBHelper.get().insertSourceAddress(null, province, provinceid, city, cityid, district, districtid, address, AddressDBHelper.get().getDefaultSource() == null ? true : false);
        }
    }

    /**
     * Same rule for the receiver, which also stores the name and phone; no default flag is passed
     * here.
     */
    private void checkAndInsertDestinationAddress()
    {
        if (m_destination == null)
            return;

        String address = (String)m_destination.get("ADDRESS");
        boolean isExistAddress = AddressDBHelper.get().isExist("ADDRESS", address, AddressDBHelper.KEY_ADDRESSTABLE_TYPE_RECEIPT);
        if (isExistAddress == false)
        {
            String province = (String)m_destination.get("PROVINCE");
            String city = (String)m_destination.get("CITY");
            String district = (String)m_destination.get("DISTRICT");
            String provinceid = (String)m_destination.get("PROVINCEID");
            String cityid = (String)m_destination.get("CITYID");
            String districtid = (String)m_destination.get("DISTRICTID");
            String name = (String)m_destination.get("NAME");
            String phone = (String)m_destination.get("PHONENUM");
            AddressDBHelper.get().insertReceiptAddress(null, province, provinceid, city, cityid, district, districtid, address, name, phone);
        }
    }
}
