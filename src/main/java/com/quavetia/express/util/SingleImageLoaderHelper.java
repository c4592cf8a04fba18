package com.quavetia.express.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.syroro.library.utils.operation.HttpOperation;
import com.syroro.library.utils.operation.OperationQueue;

/**
 * Loads the image at an address into a view in the background.
 */
public class SingleImageLoaderHelper {

	private static final OperationQueue queue = new OperationQueue();

	public static void loadSingleImage(final ImageView view, String url) {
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
				// A recycled row may have asked for another image since; only the latest request
				// is shown.
				if (isSuccess && result != null && view.getTag() == this) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
					if (bitmap != null) {
						view.setImageBitmap(bitmap);
					}
				}
			}
		};
		// The operation holds its callback weakly; the view's tag keeps it alive.
		view.setTag(callback);
		view.setImageDrawable(null);
		if (url != null) {
			HttpOperation operation = new HttpOperation();
			operation.setUrl(url);
			operation.setCallback(callback);
			queue.addOperation(operation);
		}
	}
}
