/*
 * Turns OkHttp's background callbacks into main-thread ones, with the body already converted to T,
 * so subclasses can work with views directly.
 */
package com.bratevel.shoutulib.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.bratevel.shoutulib.util.GsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Like StringCallBack, but parses the body with Gson into the class given to the constructor.
 * Both results are posted to the main looper. A body that does not parse reaches onSucceed as null.
 */
public abstract class MyCallBack<T> implements Callback {
	/**
	 * Bound to the main looper, whichever thread builds the callback.
	 */
	private Handler mHandle = new Handler(Looper.getMainLooper());
	private Class<T> cls;

	public MyCallBack(Class<T> cls) {
		this.cls = cls;
	}

	@Override
	public void onResponse(Call call, final Response response) throws IOException {
		// Read and parsed on OkHttp's thread before posting. string() consumes the body, so
		// onSucceed cannot read response.body() again.
		final T result = GsonUtils.fromJson(response.body().string(), cls);
		mHandle.post(new Runnable() {
			@Override
			public void run() {
				onSucceed(result, response);
			}
		});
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

	public abstract void onSucceed(T result, Response response);

	public abstract void onMyFailure(Call call, IOException e);
}
