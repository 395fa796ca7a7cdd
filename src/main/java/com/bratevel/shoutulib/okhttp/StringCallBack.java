package com.bratevel.shoutulib.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Posts results to the main looper. Network failures reach onMyFailure with the call and
 * exception. When the response is null, onMyFailure is called with null arguments.
 */
public abstract class StringCallBack implements Callback {
	private Handler mHandle = new Handler(Looper.getMainLooper());

	@Override
	public void onResponse(Call call, final Response response) throws IOException {
		if (response != null) {
			// Reads and consumes the body on the OkHttp thread before posting to the main thread.
			// onSucceed receives that Response with its body already consumed.
			final String msg = response.body().string();
			System.out.println(msg);
			if (msg != null) {
				mHandle.post(new Runnable() {
					@Override
					public void run() {
						onSucceed(msg, response);
					}
				});
			}
		} else {
			mHandle.post(new Runnable() {
				@Override
				public void run() {
					onMyFailure(null, null);
				}
			});
		}

	}

	@Override
	public void onFailure(final Call call, final IOException e) {
		mHandle.post(new Runnable() {
			@Override
			public void run() {
				onMyFailure(call, e);
			}
		});
	}

	public abstract void onSucceed(String msg, Response response);

	public abstract void onMyFailure(Call call, IOException e);
}
