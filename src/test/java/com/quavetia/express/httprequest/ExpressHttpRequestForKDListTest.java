/*
 * Checks that a company-list request, run on its own OperationQueue against the server
 * ExpressServer runs, returns a body that ExpressHttpResponseForKDList parses into three companies
 * in the server's order. The callback gathers the names as results are delivered, and idle waits
 * for the queue's work and that delivery before the assertion reads the list.
 */
package com.quavetia.express.httprequest;

import static org.junit.Assert.assertEquals;

import com.syroro.library.utils.operation.HttpOperation;
import com.syroro.library.utils.operation.OperationQueue;
import com.quavetia.express.AppTestCase;
import com.quavetia.express.httpresponse.ExpressHttpResponseForKDList;
import com.quavetia.express.model.KDList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ExpressHttpRequestForKDListTest extends AppTestCase {

	@Test
	public void getsTheCompanyList() {
		final List<String> names = new ArrayList<String>();
		HttpOperation.HttpOperationCallback callback = new HttpOperation.HttpOperationCallback() {
			@Override
			public boolean onStartEnable(HttpOperation op) {
				return false;
			}

			@Override
			public boolean onStart(HttpOperation op) {
				return false;
			}

			@Override
			public void onProgress(HttpOperation op, long bytesRead, long length) {
			}

			@Override
			public void onFinish(HttpOperation op, boolean isSuccess, byte[] result, Exception error) {
				// The body is decoded with the platform's default charset before parsing, and
				// isSuccess is not looked at.
				for (KDList company : new ExpressHttpResponseForKDList(new String(result)).getKDList()) {
					names.add(company.getName());
				}
			}
		};
		// A fresh queue is used here, not any queue of the app; idle still waits for it, because
		// it looks for running frames of the library's operation package.
		new OperationQueue().addOperation(new ExpressHttpRequestForKDList(callback).getOperation());
		idle();
		assertEquals("[顺丰速运, 圆通速递, 中通快递]", names.toString());
	}
}
