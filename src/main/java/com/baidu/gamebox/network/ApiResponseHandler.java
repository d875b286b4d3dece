/*
 * Delivers the outcome of one request to an ApiCallback on the thread that created the handler.
 * Only the first message is processed, and later ones are ignored. Each processed message ends
 * with onFinish, which comes after either onSuccess for loaded data, or shouldShowError plus an
 * optional toast for server errors, invalid results and no connection.
 */
package com.baidu.gamebox.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.gamebox.R;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.util.ToastQueue;

public final class ApiResponseHandler extends Handler {
	
	ApiCallback callback;
	private boolean silent = false;
	/**
	 * Set by the first message, so one handler serves exactly one request.
	 */
	private boolean handled = false;
	
	public ApiResponseHandler(ApiCallback callback) {
		this.callback = callback;
		silent = false;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!handled) {
			handled = true;
			switch (msg.what) {
			case 0: // data loaded
				this.callback.onSuccess(msg.obj);
				break;
				
			case 1: // server error
				if (!silent) {
					ToastQueue.showStringResource(R.string.data_error);
				}
				this.callback.shouldShowError();
				break;
				
			case 2: // invalid result
				// A null object means parsing failed, so there is no server description to show.
				if (msg.obj == null) {
					this.callback.shouldShowError();
				} else {
					boolean shouldShow = this.callback.shouldShowError();
					// The server's own description is toasted only when the callback asks for it
					// and the description is not empty.
					if (shouldShow && !silent) {
						JSONBase jsonObj = (JSONBase) msg.obj;
						if (!TextUtils.isEmpty(jsonObj.getDesc())) {
							ToastQueue.enqueueToast(jsonObj.getDesc());
						}
					}
				}
				break;
				
			case 3: // no connection
				if (!silent) {
					ToastQueue.showStringResource(R.string.no_connection_toast);
				}
				this.callback.shouldShowError();
				break;

			default:
				break;
			}
			this.callback.onFinish();
			super.handleMessage(msg);
		}
	}
	
}
