/*
 * Looks up a parcel by its tracking number. The search button and the keyboard action both call
 * requestSearch, which checks the input, queues an ExpressHttpRequestForSearch operation on this
 * activity's OperationQueue and shows a loading dialog holding that operation. onFinish closes the
 * dialog, then either opens SearchResultActivity with the raw response text or shows the error in
 * a toast. Cancelling the dialog reaches onCancel, which cancels the operation.
 */
package com.quavetia.express.searchexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.quavetia.express.personalcenter.MyRecordDetailActivity;
import com.quavetia.express.util.ExpressUtils;

public class SearchMainActivity extends ExpressMainActivity implements View.OnClickListener, HttpOperation.HttpOperationCallback, LoadingDialogue.LoadingDialogueCallback
{
	/**
	 * True only when opened from MyRecordDetailActivity; it controls whether the back button is
	 * shown.
	 */
	private boolean m_isShowBack;
	/**
	 * Created in onCreate before the UI exists, so it is ready for any search.
	 */
	private OperationQueue queue;
	
	private Button m_btnSearch;
	private EditText m_edtSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		queue = new OperationQueue();
		initIntentExtra();
		initUIListener();	
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	// ----------------------------------------------------------------------
	/** 顶部导航条Left按钮响应函数 */
	// ----------------------------------------------------------------------
	@Override
	public void onClickLeft(View v)
	{
		onBackPressed();
	}

	// ----------------------------------------------------------------------
	/** 顶部导航条Right按钮响应函数 */
	// ----------------------------------------------------------------------
	@Override
	public void onClickRight(View v)
	{
	}

	private void initIntentExtra()
	{
		String from = getIntent().getStringExtra("INTENTFROM");
		// Matched against the canonical class name; a missing extra leaves the flag false.
		if(from != null && from.equals(MyRecordDetailActivity.class.getCanonicalName()))
		{
			m_isShowBack = true;
		}
	}

	private void initUIListener()
	{
		View rootView = inflater.inflate(R.layout.rootview_searchmain, null);
		contentView.addView(rootView);

		/* 顶部导航栏 */
		String title = getResources().getString(R.string.name_searchExpress);
		getNavigationBar().setTitle(title);
		getNavigationBar().getRightButton().setVisibility(View.GONE);
		// The back button is hidden unless this screen was opened from the record detail screen.
		getNavigationBar().getLeftButton().setVisibility(m_isShowBack ? View.VISIBLE: View.GONE);
		/* 顶部导航栏 END */
		
		/* 初始化其他 */
		m_btnSearch = (Button)rootView.findViewById(R.id.btnSearch);
		m_edtSearch = (EditText)rootView.findViewById(R.id.edtSearch);
		m_btnSearch.setOnClickListener(this);
		
		m_edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Searches only when a key event with ACTION_DOWN comes in; an editor action with
                // a null event does nothing. Returning false leaves the default editor handling in
                // place.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) 
                {
                    // 隐藏软键盘
                    AvqUtils.context.hideSoftKeyboard(SearchMainActivity.this);
                    requestSearch();
                }
                return false;
            }
        });
	}

	@Override
	public void onClick(View v)
	{
		// Only the search button registers this listener, so any click starts a search.
		requestSearch();
	}
	
	private void requestSearch()
	{
		String strSearch = m_edtSearch.getText().toString();
		// Empty input shows a toast and sends no request.
		if(ExpressUtils.isEmptyString(strSearch))
		{
			AvqUtils.context.showShortToast(SearchMainActivity.this, "请输入快递单号");
			return;
		}
		
		// The request is built for the entered number, and its operation is queued so it runs
		// through the shared queue.
		ExpressHttpRequestForSearch request = new ExpressHttpRequestForSearch(this);
		request.setExpressid(strSearch);
		ExpressHttpOperation operation = request.getOperation();
		queue.addOperation(operation);
		
		// The operation is handed to the dialog so that cancelling the dialog passes it back to
		// onCancel.
		LoadingDialogue.get().Show(this,this,operation);
	}

	// ----------------------------------------------------------------------
	/** HttpOperation操作回调 */
	// ----------------------------------------------------------------------
	@Override
	public boolean onStartEnable(HttpOperation operation)
	{
		return false;
	}

	@Override
	public boolean onStart(HttpOperation operation)
	{
		return false;
	}

	@Override
	public void onProgress(HttpOperation operation, long curr, long total)
	{
	}

	@Override
	public void onFinish(HttpOperation operation, boolean bSuccess, byte[] result, Exception e)
	{
		// Dismissed first so the dialog closes on both failure and success.
		LoadingDialogue.get().dismiss();
		if (!bSuccess)
		{
			// On failure the exception's message is shown, or fixed timeout text when that message
			// is null.
			AvqUtils.context.showShortToast(SearchMainActivity.this, e.getMessage() == null ? "连接超时" : e.getMessage());
		}
		else
		{
			try
			{
				String str = new String(result, 0, result.length, "utf-8"); 
				ExpressHttpResponseForSearch response = new ExpressHttpResponseForSearch(str);
				// Only the SUCCESS code opens the result screen; the same raw UTF-8 text is passed
				// as STRING so SearchResultActivity parses it again itself.
				if (response.getResult() == ExpressHttpResponse.SUCCESS)
				{
					Intent intent = new Intent(this, SearchResultActivity.class);
					intent.putExtra("STRING", str);
					gotoActivity(intent);
				}
				else
				{
					// The toast shows the numeric code, then the error message on a second line,
					// e.g. code 2 gives "2" followed by the message.
					String info = String.valueOf(response.getResult()) + "\n" + response.getErrorMessage();
					AvqUtils.context.showShortToast(SearchMainActivity.this, info);
				}
			}
			catch (Exception ex)
			{
				// Decoding or parsing errors are only printed; the user sees no message.
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(Object Param)
	{
		// Param is the operation given to LoadingDialogue.Show in requestSearch; the null check
		// skips cancelling when none was passed.
		HttpOperation operation = (HttpOperation)Param;
		if(operation != null)
		{
			operation.cancelOperation();
		}
	}

}
