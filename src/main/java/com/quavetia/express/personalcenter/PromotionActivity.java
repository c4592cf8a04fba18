/*
 * Collects a phone number, an Alipay account and an account name, and submits them in one binding
 * request for the promotion. The status passed in under "INT" only decides whether the tip row
 * shows. Submission is queued on m_queue behind a cancellable loading dialogue; onFinish reports
 * the server's message and, on success, leaves the screen.
 */
package com.quavetia.express.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.operation.HttpOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.dialogue.LoadingDialogue;
import com.quavetia.express.httprequest.ExpressHttpRequestForPromotionBindingAlipay;
import com.quavetia.express.httpresponse.ExpressHttpResponse;
import com.quavetia.express.util.ExpressUtils;

public class PromotionActivity extends ExpressMainActivity implements View.OnClickListener,
		HttpOperation.HttpOperationCallback, LoadingDialogue.LoadingDialogueCallback {
	private RelativeLayout m_rlTip;
	private EditText m_edtPromotionTel;
	private EditText m_edtPromotionAlipay;
	private EditText m_edtPromotionAccountName;
	private Button m_btnConfirm;

	/**
	 * Stays -1 when the intent carries no "INT" extra, which keeps the tip row from being made
	 * visible.
	 */
	private int m_promotionStatus = -1;
	private OperationQueue m_queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_queue = new OperationQueue();
		// Must run before initUIListener, which reads m_promotionStatus to set the tip row's
		// visibility.
		initIntentExtra();
		initUIListener();
	}

	@Override
	public void onClickLeft(View view) {
		super.onBackPressed();
	}

	@Override
	public void onClickRight(View view) {

	}

	private void initIntentExtra() {
		m_promotionStatus = getIntent().getIntExtra("INT", -1);
	}

	private void initUIListener() {
		View view = inflater.inflate(R.layout.rootview_promotion, null);
		contentView.addView(view);
		getNavigationBar().setTitle("新用户见面礼");
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);
		m_edtPromotionTel = (EditText) view.findViewById(R.id.edtPromotionTel);
		m_edtPromotionAlipay = (EditText) view.findViewById(R.id.edtPromotionAlipay);
		m_edtPromotionAccountName = (EditText) view.findViewById(R.id.edtPromotionAccountName);
		m_btnConfirm = (Button) view.findViewById(R.id.btnConfirm);

		m_rlTip = (RelativeLayout) view.findViewById(R.id.rlTip);

		// Prefills the phone from ExpressUtils.getPhoneNum; the user can still edit it before
		// submitting.
		m_edtPromotionTel.setText(ExpressUtils.getPhoneNum());

		m_btnConfirm.setOnClickListener(this);

		// PersonalCenterActivity opens this screen only with status 3, so the tip normally shows;
		// otherwise the layout's default visibility applies.
		if (m_promotionStatus == 3) {
			m_rlTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnConfirm:
				String tel = m_edtPromotionTel.getText().toString();
				String account = m_edtPromotionAlipay.getText().toString();
				String accountName = m_edtPromotionAccountName.getText().toString();

				// Checks run in field order and break on the first empty one, so each tap shows
				// one message; an empty phone, for example, hides any gap in the Alipay fields.
				if (ExpressUtils.isEmptyString(tel)) {
					AvqUtils.context.showShortToast(this, "请填写您的手机号码");
					break;
				}

				if (ExpressUtils.isEmptyString(account)) {
					AvqUtils.context.showShortToast(this, "请填写支付宝帐号");
					break;
				}

				if (ExpressUtils.isEmptyString(accountName)) {
					AvqUtils.context.showShortToast(this, "请填写支付宝帐号名");
					break;
				}

				ExpressHttpRequestForPromotionBindingAlipay request = new ExpressHttpRequestForPromotionBindingAlipay(this);
				request.setMobile(tel);
				request.setAlipayAccount(account);
				request.setAlipayAccountName(accountName);
				m_queue.addOperation(request.getOperation());
				// The same operation goes to the dialogue so onCancel can cancel it.
				LoadingDialogue.get().Show(this, this, request.getOperation());
				break;
		}
	}

	@Override
	public boolean onStartEnable(HttpOperation operation) {
		return false;
	}

	@Override
	public boolean onStart(HttpOperation operation) {
		return false;
	}

	@Override
	public void onProgress(HttpOperation operation, long bytecount, long totalcount) {

	}

	@Override
	public void onFinish(HttpOperation operation, boolean success, byte[] result, Exception error) {
		LoadingDialogue.get().dismiss();
		if (!success) {
			// A fixed connection-failure message is used when the error carries none.
			AvqUtils.context.showShortToast(this, error.getMessage() == null ? "连接超时\n网络连接失败" : error.getMessage());
		} else {
			try {
				String json = new String(result, 0, result.length, "utf-8");
				ExpressHttpResponse response = new ExpressHttpResponse(json);
				if (response.getResult() == ExpressHttpResponse.SUCCESS) {
					AvqUtils.context.showShortToast(this, response.getErrorMessage());
					// Going back resumes PersonalCenterActivity, whose onResume fetches the
					// promotion status again.
					super.onBackPressed();
				} else {
					AvqUtils.context.showShortToast(this, response.getErrorMessage());
				}
			} catch (Exception e) {
				// Decoding or parsing failures are shown as a toast with the exception's message.
				AvqUtils.context.showShortToast(this, e.getMessage());
			}
		}
	}

	@Override
	public void onCancel(Object arg) {
		// arg is the operation passed to LoadingDialogue.Show.
		HttpOperation operation = (HttpOperation) arg;
		operation.cancelOperation();
	}
}
