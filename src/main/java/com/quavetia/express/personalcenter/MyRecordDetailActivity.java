/*
 * Shows one courier record in detail and lets the user look up its tracking status. `onCreate`
 * must decode the "RECORDDATA" extra before the views are built, and `refreshUI` runs last so it
 * fills views that already exist. The search button appears only for a usable mail number.
 * Pressing it queues a search request and shows a loading dialog tied to that operation;
 * cancelling the dialog cancels the operation. `onFinish` dismisses the dialog, and on success
 * forwards the raw JSON reply to `SearchResultActivity`.
 */
package com.quavetia.express.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.operation.HttpOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.ExpressMainActivity;
import com.quavetia.express.R;
import com.quavetia.express.dialogue.LoadingDialogue;
import com.quavetia.express.http.ExpressHttpOperation;
import com.quavetia.express.httprequest.ExpressHttpRequestForSearch;
import com.quavetia.express.httpresponse.ExpressHttpResponse;
import com.quavetia.express.httpresponse.ExpressHttpResponseForSearch;
import com.quavetia.express.model.RecordModel;
import com.quavetia.express.searchexpress.SearchResultActivity;
import com.quavetia.express.util.ExpressUtils;
import com.quavetia.express.view.SubtitleView;

public class MyRecordDetailActivity extends ExpressMainActivity implements View.OnClickListener, HttpOperation.HttpOperationCallback, LoadingDialogue.LoadingDialogueCallback{
	private SubtitleView m_itemCreatetime;
	private SubtitleView m_itemPrice;
	private SubtitleView m_itemSource;
	private SubtitleView m_itemDestination;
	private SubtitleView m_itemSourceAddress;
	private SubtitleView m_itemStatus;
	private SubtitleView m_itemReceipt;
	private SubtitleView m_itemReceiptMobile;
	private SubtitleView m_itemReceiptAddress;
	private Button m_btnSearch;
	/**
	 * Decoded from the intent extra and may be null; `refreshUI` and `requestSearch` both check
	 * for that before using it.
	 */
	private RecordModel m_record;

	private OperationQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is created before anything else so `requestSearch` always has one to add to.
		queue = new OperationQueue();
		initIntentExtra();
		initUIListener();
		refreshUI();
	}

	@Override
	public void onClickLeft(View v) {
		super.onBackPressed();
	}

	@Override
	public void onClickRight(View v) {

	}

	private void initIntentExtra() {
		String extra = getIntent().getStringExtra("RECORDDATA");
		// The list screen writes this string with `encodeToString`, and this call reverses it.
		m_record = RecordModel.decodeFromString(extra);
	}

	private void initUIListener() {
		View view = inflater.inflate(R.layout.rootview_myrecorddetail, null);
		contentView.addView(view);
		getNavigationBar().setTitle("\u8bb0\u5f55\u8be6\u60c5");
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		getNavigationBar().getLeftButton().setVisibility(View.VISIBLE);

		m_itemCreatetime = (SubtitleView) view.findViewById(R.id.itemTime);
		m_itemPrice = (SubtitleView) view.findViewById(R.id.itemPrice);
		m_itemSource = (SubtitleView) view.findViewById(R.id.itemSource);
		m_itemDestination = (SubtitleView) view.findViewById(R.id.itemDestination);
		m_itemSourceAddress = (SubtitleView) view.findViewById(R.id.itemSourceAddress);
		m_itemStatus = (SubtitleView) view.findViewById(R.id.itemStatus);
		m_itemReceipt = (SubtitleView) view.findViewById(R.id.itemReceipt);
		m_itemReceiptMobile = (SubtitleView) view.findViewById(R.id.itemReceiptMobile);
		m_itemReceiptAddress = (SubtitleView) view.findViewById(R.id.itemReceiptAddress);
		m_btnSearch = (Button) view.findViewById(R.id.btnSearch);

		// Sets a font size of 16 on all nine info rows.
		m_itemCreatetime.setFontSize(16);
		m_itemPrice.setFontSize(16);
		m_itemSource.setFontSize(16);
		m_itemDestination.setFontSize(16);
		m_itemSourceAddress.setFontSize(16);
		m_itemStatus.setFontSize(16);
		m_itemReceipt.setFontSize(16);
		m_itemReceiptMobile.setFontSize(16);
		m_itemReceiptAddress.setFontSize(16);

		// Only the search button is registered with this activity as listener, so `onClick` always
		// means "search".
		m_btnSearch.setOnClickListener(this);

		m_itemCreatetime.setTitle("\u53eb\u4ef6\u65f6\u95f4");
		m_itemPrice.setTitle("\u53c2\u8003\u91d1\u989d");
		m_itemSource.setTitle("\u51fa\u53d1");
		m_itemDestination.setTitle("\u5230\u8fbe");
		m_itemSourceAddress.setTitle("\u53d6\u4ef6\u5730\u5740");
		m_itemStatus.setTitle("\u72b6\u6001");
		m_itemReceipt.setTitle("\u6536\u4ef6\u4eba");
		m_itemReceiptMobile.setTitle("\u624b\u673a\u53f7");
		m_itemReceiptAddress.setTitle("\u6536\u4ef6\u5730\u5740");

	}

	private void refreshUI() {
		if (m_record != null) {
			m_itemCreatetime.setSubTitle(m_record.getCreateTime());
			m_itemPrice.setSubTitle(m_record.getPrice());
			m_itemSource.setSubTitle(m_record.getFromProvince());
			m_itemDestination.setSubTitle(m_record.getToProvince());
			m_itemSourceAddress.setSubTitle(m_record.getSourceAddress());
			m_itemStatus.setSubTitle(m_record.getStatusDescription());
			m_itemReceipt.setSubTitle(m_record.getReceipt());
			m_itemReceiptMobile.setSubTitle(m_record.getReceiptMobile());
			m_itemReceiptAddress.setSubTitle(m_record.getReceiptAddress());
			// The button is shown only when the mail number is non-null and not "0". Nothing here
			// hides it, so otherwise its visibility comes from the layout.
			if (m_record.getMailNo() != null && !"0".equals(m_record.getMailNo())) {
				m_btnSearch.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		requestSearch();
	}
	private void requestSearch() {
		if (m_record != null) {
			String mail = m_record.getMailNo();
			// A blank mail number stops here with a toast and sends no request.
			if (ExpressUtils.isEmptyString(mail)) {
				AvqUtils.context.showShortToast(MyRecordDetailActivity.this, "\u8bf7\u8f93\u5165\u5feb\u9012\u5355\u53f7");
				return;
			}

			ExpressHttpRequestForSearch factory = new ExpressHttpRequestForSearch(this);
			// The record's mail number becomes the id that the search request looks up.
			factory.setExpressid(mail);
			ExpressHttpOperation operation = factory.getOperation();
			queue.addOperation(operation);
			// The operation is passed as the dialog's parameter; if the user cancels, `onCancel`
			// receives it back and cancels it.
			LoadingDialogue.get().Show(this, this, operation);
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
	public void onProgress(HttpOperation operation, long currentBytes,
				long totalBytes) {

	}

	@Override
	public void onFinish(HttpOperation operation, boolean isSuccessful,
				byte[] data, Exception exception) {
		// The loading dialog is dismissed first, so it closes whatever the outcome.
		LoadingDialogue.get().dismiss();
		if (isSuccessful == false) {
			// Uses the exception's message when present; otherwise a fixed fallback text is shown.
			AvqUtils.context.showShortToast(MyRecordDetailActivity.this, exception.getMessage() == null ? "\u8fde\u63a5\u8d85\u65f6" : exception.getMessage());
			return;
		}

		try {
			String json = new String(data, 0, data.length, "utf-8");

			ExpressHttpResponseForSearch response = new ExpressHttpResponseForSearch(json);

			// The parsed response is used only to check the result code. On success the raw JSON
			// text is passed on, and `SearchResultActivity` parses it itself.
			if (response.getResult() == ExpressHttpResponse.SUCCESS) {
				Intent intent = new Intent(this, SearchResultActivity.class);
				intent.putExtra("STRING", json);
				gotoActivity(intent);
			}
			else {

				// Shows the numeric code and then the message on a second line. For example, code
				// 3 gives "3", a newline, then the message.
				AvqUtils.context.showShortToast(MyRecordDetailActivity.this, response.getResult() + "\n" + response.getErrorMessage());
			}


		} catch (Exception e) {
			// Decode or parse failures are only printed, and no screen change happens.
			e.printStackTrace();
		}
	}
	@Override
	public void onCancel(Object param) {
		// The parameter is the operation that `requestSearch` gave to the loading dialog.
		HttpOperation op = (HttpOperation) param;
		if (op != null) {
			op.cancelOperation();
		}
	}

}
