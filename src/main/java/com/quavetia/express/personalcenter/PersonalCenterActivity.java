/*
 * Shows the personal-center menu and a promotion banner whose image and clickability follow a
 * status fetched from the server each time the screen resumes. Menu rows open other screens, and
 * the update row starts a version check behind a cancellable loading dialogue. Both requests share
 * one OperationQueue, and onFinish tells their results apart by the integer tag set on each
 * operation. The latest status is kept in m_promotionStatus, which onClick reads to pick the
 * banner's target screen.
 */
package com.quavetia.express.personalcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.operation.HttpOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.dialogue.DefaultAlertDialogue;
import com.quavetia.express.dialogue.LoadingDialogue;
import com.quavetia.express.http.ExpressHttpOperation;
import com.quavetia.express.httprequest.ExpressHttpRequestForPromotionStatus;
import com.quavetia.express.httprequest.ExpressHttpRequestForVersion;
import com.quavetia.express.httpresponse.ExpressHttpResponse;
import com.quavetia.express.httpresponse.ExpressHttpResponseForPromotionStatus;
import com.quavetia.express.httpresponse.ExpressHttpResponseForVersion;

public class PersonalCenterActivity extends ExpressMainActivity implements View.OnClickListener,
		HttpOperation.HttpOperationCallback, LoadingDialogue.LoadingDialogueCallback,
		DefaultAlertDialogue.DefaultAlertDialogueCallback {
	/**
	 * Tags mark which request a finished operation came from; 0x100 << 1 = 0x200, so the two cases
	 * in onFinish never collide.
	 */
	private final static int HTTPREQUEST_PROMOTIONSTATUS = 0x100;
	private final static int HTTPREQUEST_NEWVERSION = HTTPREQUEST_PROMOTIONSTATUS << 1;

	/**
	 * Holds -1 until the first status response arrives; while it is neither 3 nor 6, tapping the
	 * banner does nothing.
	 */
	private int m_promotionStatus = -1;// 广告状态

	private ImageView m_ivPromotion;
	private RelativeLayout m_rlMySourceAddress;
	private RelativeLayout m_rlMyReceipts;
	private RelativeLayout m_rlMyRecords;
	private RelativeLayout m_rlAbout;
	private RelativeLayout m_rlAgreement;
	private RelativeLayout m_rlCheckUpdate;

	private OperationQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue has to exist before onResume, which follows onCreate and adds the first
		// request.
		queue = new OperationQueue();
		initUIListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetched again on every resume, so coming back from PromotionActivity after a successful
		// binding refreshes the banner.
		requestPromotionStatus();
	}

	@Override
	public void onClickLeft(View view) {
	}

	@Override
	public void onClickRight(View view) {

	}

	private void initUIListener() {

		// The layout is inflated into the inherited contentView rather than replacing the whole
		// content.
		View view = inflater.inflate(R.layout.rootview_personalcenter, null);
		contentView.addView(view);

		getNavigationBar().setTitle(getResources().getString(R.string.name_personalCenter));
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		// Both navigation buttons are hidden, which is why onClickLeft and onClickRight do
		// nothing.
		getNavigationBar().getLeftButton().setVisibility(View.GONE);

		m_ivPromotion = (ImageView) view.findViewById(R.id.ivPromotion);
		m_rlMySourceAddress = (RelativeLayout) view.findViewById(R.id.rlSourceAddress);
		m_rlMyReceipts = (RelativeLayout) view.findViewById(R.id.rlMyReceipts);
		m_rlMyRecords = (RelativeLayout) view.findViewById(R.id.rlMyRecords);
		m_rlAbout = (RelativeLayout) view.findViewById(R.id.rlAbout);
		m_rlAgreement = (RelativeLayout) view.findViewById(R.id.rlAgreement);
		m_rlCheckUpdate = (RelativeLayout) view.findViewById(R.id.rlCheckUpdate);

		// About and Agreement rows are hidden but still get listeners below, so making them
		// visible is enough to enable their screens.
		m_rlAbout.setVisibility(View.GONE);
		m_rlAgreement.setVisibility(View.GONE);

		m_rlMySourceAddress.setOnClickListener(this);
		m_rlMyReceipts.setOnClickListener(this);
		m_rlMyRecords.setOnClickListener(this);
		m_rlAbout.setOnClickListener(this);
		m_rlAgreement.setOnClickListener(this);
		m_rlCheckUpdate.setOnClickListener(this);
		m_ivPromotion.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ivPromotion:
				// Status 6 opens the tip screen and status 3 opens the binding form with the
				// status under "INT"; any other value, including 4 and 5, falls through with no
				// action.
				if (6 == m_promotionStatus) {
					intent = new Intent(this, PromotionTipActivity.class);
					gotoActivity(intent);
				} else if (3 == m_promotionStatus) {
					intent = new Intent(this, PromotionActivity.class);
					intent.putExtra("INT", m_promotionStatus);
					gotoActivity(intent);
				}
				break;
			case R.id.rlSourceAddress:
				intent = new Intent(this, MySourceAddressActivity.class);
				intent.putExtra("BOOLEAN", true);
				gotoActivity(intent);
				break;
			case R.id.rlMyReceipts:
				intent = new Intent(this, MyReceiptAddressActivity.class);
				intent.putExtra("BOOLEAN", true);
				gotoActivity(intent);
				break;
			case R.id.rlMyRecords:
				intent = new Intent(this, MyRecordActivity.class);
				gotoActivity(intent);
				break;
			case R.id.rlAbout:
				intent = new Intent(this, AboutExpressActivity.class);
				gotoActivity(intent);
				break;
			case R.id.rlAgreement:
				intent = new Intent(this, AgreementExpressActivity.class);
				gotoActivity(intent);
				break;
			case R.id.rlCheckUpdate:
				// Each tap queues a fresh version request with its own loading dialogue.
				requestCheckVersion();
				break;
		}
	}

	/**
	 * 联网检查版本号
	 */
	private void requestCheckVersion() {
		ExpressHttpRequestForVersion request = new ExpressHttpRequestForVersion(this);
		ExpressHttpOperation httpOperation = request.getOperation();
		httpOperation.setTag(HTTPREQUEST_NEWVERSION);
		queue.addOperation(httpOperation);
		// The operation is handed to the dialogue so that cancelling the dialogue reaches onCancel
		// with it.
		LoadingDialogue.get().Show(this, this, httpOperation);
	}

	/**
	 * 联网检查推广活动状态
	 */
	private void requestPromotionStatus() {
		ExpressHttpRequestForPromotionStatus request = new ExpressHttpRequestForPromotionStatus(this);
		request.getOperation().setTag(HTTPREQUEST_PROMOTIONSTATUS);
		// No loading dialogue is shown for this request, so the status loads in the background.
		queue.addOperation(request.getOperation());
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
	public void onFinish(HttpOperation operation, boolean isSuccess, byte[] result, Exception error) {
		// Dismissal runs for every finished operation, including the status request that opened no
		// dialogue.
		LoadingDialogue.get().dismiss();
		try {
			switch (operation.getTag()) {

				case HTTPREQUEST_PROMOTIONSTATUS: {
					// Any decoding or parsing exception jumps to the catch below and leaves the
					// banner as it was.
					String json = new String(result, 0, result.length, "utf-8");
					ExpressHttpResponseForPromotionStatus response = new ExpressHttpResponseForPromotionStatus(json);
					m_promotionStatus = response.getPromotionStatus();
					// Statuses 3 and 6 both show the pick image and stay clickable; 4 and 5 show
					// the process and success images without clicks; any other value leaves the
					// banner unchanged.
					switch (response.getPromotionStatus()) {
						case 3: {
							m_ivPromotion.setImageResource(R.drawable.bg_promotion_pick);
							m_ivPromotion.setClickable(true);
							m_ivPromotion.setVisibility(View.VISIBLE);
							break;
						}
						case 4: {
							m_ivPromotion.setImageResource(R.drawable.bg_promotion_process);
							m_ivPromotion.setClickable(false);
							m_ivPromotion.setVisibility(View.VISIBLE);
							break;
						}
						case 5: {
							m_ivPromotion.setImageResource(R.drawable.bg_promotion_success);
							m_ivPromotion.setClickable(false);
							m_ivPromotion.setVisibility(View.VISIBLE);
							break;
						}
						case 6: {
							m_ivPromotion.setImageResource(R.drawable.bg_promotion_pick);
							m_ivPromotion.setClickable(true);
							m_ivPromotion.setVisibility(View.VISIBLE);
							break;
						}
					}
					break;
				}
				case HTTPREQUEST_NEWVERSION: {
					if (!isSuccess) {
						// A fixed timeout message is shown when the error carries no message.
						AvqUtils.context.showShortToast(this, error.getMessage() == null ? "连接超时" : error.getMessage());
					} else {
						String json = new String(result, 0, result.length, "utf-8");
						ExpressHttpResponseForVersion response = new ExpressHttpResponseForVersion(json);
						if (response.getResult() == ExpressHttpResponse.SUCCESS) {
							if (response.hasNewVersion()) {
								// The download URL passed here comes back as the arg of
								// onClickConfirm when the user confirms.
								DefaultAlertDialogue.get().ShowUpdateDialogue(this, this, response.getVersionMessage(), response.getDownloadUrl());
							} else {
								DefaultAlertDialogue.get().ShowConfirmAlert(null, this, null, "目前使用的已经是最新版本", null);
							}
						} else {
							AvqUtils.context.showShortToast(this, response.getErrorMessage());
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			// Exceptions are only printed, so a bad response shows the user no message.
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(Object arg) {
		// arg is the operation given to LoadingDialogue.Show, so cancelling the dialogue cancels
		// that request.
		HttpOperation http = (HttpOperation) arg;
		http.cancelOperation();
	}

	@Override
	public void onClickConfirm(Object arg) {
		String url = (String) arg;
		// A null arg opens nothing; otherwise the URL is opened with ACTION_VIEW in whichever app
		// handles it.
		if (url != null) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}
