/*
 * Lets the user edit the sender's mobile number, pre-filled from the "STRING" extra. A valid
 * number is saved with UserDefaultUtils and the screen closes with RESULT_OK. No data intent is
 * returned, so the caller must read the number back from that store.
 */
package com.quavetia.express.bookexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syroro.library.utils.AvqUtils;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.cache.UserDefaultUtils;
import com.quavetia.express.util.ExpressUtils;

public class BookExpressGetMobileActivity extends ExpressMainActivity implements View.OnClickListener {
	
	private EditText m_edtSearch;
	private Button m_btnConfirm;
	private String m_mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntentExtra();
		initUIListener();
	}

	@Override
	public void onClickLeft(View source) {
		onBackPressed();
	}

	@Override
	public void onClickRight(View view) {}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	private void initIntentExtra() {
		Intent intent = getIntent();
		// When the extra is absent this is null, and the field starts empty.
		m_mobile = intent.getStringExtra("STRING");
	}
	
	private void initUIListener() {
		View view =inflater.inflate(R.layout.rootview_getmobile, null);
		contentView.addView(view);
		
		getNavigationBar().setTitle("发件人手机号");
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);
		
		m_edtSearch = (EditText) findViewById(R.id.edtSearch);
		m_btnConfirm = (Button)findViewById(R.id.btnConfirm);
		m_btnConfirm.setOnClickListener(this);
		m_edtSearch.setText(m_mobile);
	}
	
	@Override
	public void onClick(View v) {
		// Only the confirm button registers this listener, so no view check is needed.
		String mobile = m_edtSearch.getText().toString();
		if(ExpressUtils.isEmptyString(mobile)){
			AvqUtils.context.showShortToast(this, "请输入您的手机号");
		}else if(!ExpressUtils.isValidMobile(mobile)){
			AvqUtils.context.showShortToast(this, "手机号码格式不正确");
		}else{
			// Saved before the result is set, so the number is stored by the time the caller
			// handles RESULT_OK.
			UserDefaultUtils.saveSavedPhoneNum(mobile);
			this.setResult(RESULT_OK);
			onBackPressed();
		}
	}

}
