/*
 * Sends HTTP requests through one shared OkHttp client with 45-second timeouts and delivers the
 * results through Android Handlers. The public get, post, postForm and payPost methods build a
 * Request, either bare, with the signed common headers (sign, timestamp, token) or with the pay
 * headers, and pass it to one of three sendRequest variants. Each variant enqueues the call, and
 * the OkHttp callback fills a Message. That Message goes either to mHandlerCallback or
 * mHandlerCallbackV2, which call onSucc or onFail on the handler's thread, or to a Handler the
 * caller supplies. Failures become user text through ParseErrorUtil.
 */
package com.bratevel.shoutulib.okhttp;

import android.os.Handler;
import android.os.Message;

import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.util.CommonUtil;
import com.drarorel.android.component.GeneralUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtil3 {
	private static final String BUNDLE_KEY_RESPONSE = "response";

	/**
	 * Used for the connect, read and write timeouts alike, in seconds.
	 */
	private static final long timeOut = 45;
	private static OkHttpUtil3 mInstance;
	/**
	 * Shared by every request; if the builder throws, the exception is only logged and this stays
	 * null.
	 */
	private OkHttpClient client;

	public OkHttpClient getClient() {
		return client;
	}

	/**
	 * The outer null test skips locking once the instance exists, and the inner test stops two
	 * threads that both passed it from each building one. The instance's handlers use the no-arg
	 * Handler constructor, so the first caller's thread must have a Looper.
	 */
	public static OkHttpUtil3 getInstance() {
		if (mInstance == null) {
			synchronized (OkHttpUtil3.class) {
				if (mInstance == null) {
					mInstance = new OkHttpUtil3();
				}
			}
		}
		return mInstance;
	}

	private static final String BUNDLE_KEY_BACKSTRING = "backString";

	private OkHttpUtil3() {
		initOkHttpClient();
	}

	private void initOkHttpClient() {
		try {
			client = new OkHttpClient.Builder()
					.connectTimeout(timeOut, TimeUnit.SECONDS)
					.readTimeout(timeOut, TimeUnit.SECONDS)
					.writeTimeout(timeOut, TimeUnit.SECONDS)
					.build();
		} catch (Exception e) {
			LogSuperUtil.i("mycrash", "e=" + e);
		}
	}

	public void get(final String url, MyOkHttpCallBack callBack) {
		Request.Builder builder = getCommonBuilder();
		Request request = builder.url(url).build();
		sendRequest(request, callBack);
	}

	/**
	 * keyValues holds flattened pairs: {"a","1","b","2"} adds headers a:1 and b:2 after the common
	 * ones. An odd count such as 3 throws before anything is sent, and null counts as zero pairs.
	 */
	public void get(final String url, MyOkHttpCallBack callBack, final String... keyValues) {
		Request.Builder builder = getCommonBuilder();
		int length = keyValues == null ? 0 : keyValues.length;
		if (length % 2 != 0) {
			throw new IllegalArgumentException("the length of keyValues should %2==0");
		}
		String key;
		String value;
		LogSuperUtil.i("myurl", "url=" + url);
		for (int i = 0; i < length / 2; i++) {
			key = keyValues[i * 2];
			value = keyValues[i * 2 + 1];
			builder.addHeader(key, value);
			LogSuperUtil.i("myurl", "key=" + key + ",value=" + value);
		}
		Request request = builder.url(url).build();
		sendRequest(request, callBack);
	}

	/**
	 * Same pairing as get, but the pairs are added on top of the pay headers instead of the common
	 * ones.
	 */
	public void getPay(final String url, MyOkHttpCallBack callBack, final String... keyValues) {
		Request.Builder builder = getPayBuilder();
		int length = keyValues == null ? 0 : keyValues.length;
		if (length % 2 != 0) {
			throw new IllegalArgumentException("the length of keyValues should %2==0");
		}
		String key;
		String value;
		LogSuperUtil.i("myurl", "url=" + url);
		for (int i = 0; i < length / 2; i++) {
			key = keyValues[i * 2];
			value = keyValues[i * 2 + 1];
			builder.addHeader(key, value);
			LogSuperUtil.i("myurl", "key=" + key + ",value=" + value);
		}
		Request request = builder.url(url).build();
		sendRequest(request, callBack);
	}

	/**
	 * Returns a fresh builder on each call, so headers never pile up across requests. With a time
	 * of 1000, the signed text is "1000" followed by appKey. The same seconds value is sent as
	 * timestamp, so the receiver can recompute the sign. The token is read from
	 * ShoutuApplication.token when the request is built.
	 */
	public Request.Builder getCommonBuilder() {
		Request.Builder builder = new Request.Builder();
		long nowTimeAsSecond = CommonUtil.getCurrentTimeAsSecond();
		String sign = GeneralUtil.SHA1(nowTimeAsSecond + appKey);
		builder.addHeader("sign", sign);
		builder.addHeader("timestamp", String.valueOf(nowTimeAsSecond));
		builder.addHeader("token", ShoutuApplication.token);
		return builder;
	}

	/**
	 * 支付请求头,包括app_id,sign,timestamp,AppKey,AppSecret
	 */
	private Request.Builder getPayBuilder() {
		Request.Builder builder = new Request.Builder();
		long nowTimeAsSecond = CommonUtil.getCurrentTimeAsSecond();
		// Uses the same time-plus-appKey signature as getCommonBuilder, so both header sets share
		// one signing scheme.
		String sign = GeneralUtil.SHA1(nowTimeAsSecond + appKey);
		builder.addHeader("app_id", appId);
		builder.addHeader("sign", sign);
		builder.addHeader("timestamp", String.valueOf(nowTimeAsSecond));
		builder.addHeader("AppKey", "YOUR_PAY_APP_KEY");
		builder.addHeader("AppSecret", "YOUR_PAY_APP_SECRET");
		return builder;
	}

	/**
	 * post 包体,application/json;charset=utf-8,不带公共请求头
	 */
	@Deprecated
	public void post(String url, String content, Callback callback) {
		// The raw OkHttp Callback goes straight to enqueue, so it runs on OkHttp's thread and not
		// through the handlers below.
		LogSuperUtil.i("myurl", "url=" + url + ",json=" + content);
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, content);
		Request request = new Request.Builder().url(url).post(body).build();
		Call call = client.newCall(request);
		call.enqueue(callback);
	}

	/**
	 * isV3为true时使用公共请求头,否则不带请求头
	 */
	public void post(final String url, final String jsonString, boolean isV3, MyOkHttpCallBack callBack) {
		// The V3 branch delegates to post(url, json, callBack) for the signed common headers; the
		// other branch sends the same JSON with an empty builder.
		if (isV3) {
			post(url, jsonString, callBack);
		} else {
			LogSuperUtil.i("myurl", "url=" + url + ",json=" + jsonString);
			MediaType type = MediaType.parse("application/json; charset=utf-8");
			RequestBody body = RequestBody.create(type, jsonString);
			Request.Builder builder = new Request.Builder();
			Request request = builder.url(url).post(body).build();
			sendRequest(request, callBack);
		}

	}

	public void post(final String url, final String jsonString, Request.Builder builder, MyOkHttpCallBack callBack) {
		LogSuperUtil.i("myurl", "url=" + url + ",json=" + jsonString);
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, jsonString);
		// Sets url and body on the caller's builder, which keeps any headers it already holds.
		Request request = builder.url(url).post(body).build();
		sendRequest(request, callBack);
	}

	/**
	 * 指定builder,不使用默认的
	 */
	public void postForm(final String url, final String jsonString, Request.Builder builder, MyOkHttpCallBack callBack) {
		LogSuperUtil.i("myurl", "url=" + url + ",paramStr=" + jsonString);
		MediaType type = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
		// The body text is sent as given under the form content type, so the caller must pass it
		// already encoded, e.g. a=1&b=2.
		RequestBody body = RequestBody.create(type, jsonString);
		Request request = builder.url(url).post(body).build();
		sendRequest(request, callBack);
	}

	/**
	 * 以form表单形式请求
	 */
	public void postForm(final String url, final String paramStr, MyOkHttpCallBack callBack) {
		MediaType type = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
		RequestBody body = RequestBody.create(type, paramStr);
		// Same raw form body as above, but signed with the common headers.
		Request request = getCommonBuilder().url(url).post(body).build();
		sendRequest(request, callBack);
	}

	public void post(final String url, final String jsonString, MyOkHttpCallBack callBack) {
		LogSuperUtil.i("myurl", "url=" + url + ",json=" + jsonString);
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, jsonString);
		Request request = getCommonBuilder().url(url).post(body).build();
		sendRequest(request, callBack);
	}

	public void post(final String url, final File file, MyOkHttpCallBack callBack) {
		MediaType type = MediaType.parse("application/octet-stream; charset=utf-8");
		// Sends the whole file as the body, with the common signed headers.
		RequestBody body = RequestBody.create(type, file);
		Request request = getCommonBuilder().url(url).post(body).build();
		sendRequest(request, callBack);
	}

	/**
	 * 向后台发起请求,backString随回调原样返回
	 */
	public void post(final String url, final String jsonString, String backString, MyOkHttpCallBackV2 callback) {
		LogSuperUtil.i("myurl", "url=" + url + ",json=" + jsonString);
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, jsonString);
		Request request = getCommonBuilder().url(url).post(body).build();
		// backString is never sent; the V2 sendRequest stores it on the message holder so it
		// returns with the result.
		sendRequest(request, backString, callback);
	}

	/**
	 * 将请求结果直接返回给handler,请求失败时msg.obj为错误描述
	 */
	public void post(final String url, final String jsonString, Handler handler, int what) {
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, jsonString);
		Request request = getCommonBuilder().url(url).post(body).build();
		// Both outcomes arrive with the caller's what code. A null handler makes sendRequest
		// return without enqueuing the call.
		sendRequest(request, handler, what);
	}

	private void post(String url, MyOkHttpCallBack callBack) {
		FormBody.Builder builder = new FormBody.Builder();
		FormBody body = builder.build();
		// An empty FormBody still makes this a POST, sent with no headers at all.
		Request request = new Request.Builder().url(url).post(body).build();
		sendRequest(request, callBack);
	}

	public void payPost(String url, String jsonString, MyOkHttpCallBack callBack) {
		LogSuperUtil.i("myurl", "url=" + url + ",json=" + jsonString);
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, jsonString);
		// JSON body under the pay headers; the result is delivered the same way as post(url, json,
		// callBack).
		Request request = getPayBuilder().url(url).post(body).build();
		sendRequest(request, callBack);
	}

	/**
	 * The Message is prepared before enqueue with what set to WHAT_FAIL, so any send that does not
	 * change it reports failure. Only the normal end of onResponse switches it to WHAT_SUCC. Each
	 * path sends the Message once, and the read-error branch returns early so the same Message is
	 * not sent a second time.
	 */
	private void sendRequest(final Request request, MyOkHttpCallBack myOkHttpCallBack) {
		final Message msg = Message.obtain();
		msg.what = WHAT_FAIL;
		final MessageDataHolder dataHolder = new MessageDataHolder();
		dataHolder.callBackObj = myOkHttpCallBack;
		msg.obj = dataHolder;
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				String url = String.valueOf(request) == null ? "null?" : request.url().toString();
				LogSuperUtil.i("mycrash", "url=" + url);
				String errorStr = ParseErrorUtil.parse(e);
				dataHolder.response = errorStr;
				mHandlerCallback.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Stays "" when the response or its body is null, so onSucc gets "". The status
				// code is never checked, so any readable body reaches onSucc.
				String json = "";
				if (response != null && response.body() != null) {
					Request request1 = response.request();
					ResponseBody responseBody = response.body();
					if (request1 != null && responseBody != null) {
						String url = response.request().url().toString();
						try {
							// string() reads the whole body; if the read fails, the parsed error
							// text goes to onFail instead.
							json = response.body().string();
						} catch (IOException e) {
							dataHolder.response = ParseErrorUtil.parse(e);
							mHandlerCallback.sendMessage(msg);
							return;
						}
						LogSuperUtil.i("mycrash", "url=" + url + ",result=" + json);
					} else {
						LogSuperUtil.i("mycrash", "at least ==null,detail:request1=" + request1 + ",responseBody=" + responseBody);
						HttpUrl httpUrl = request.url();
						URL url = httpUrl.url();
						RequestBody requestBody = request.body();

						String urlStr = null;
						String requestBodyStr = null;
						if (url != null) {
							urlStr = url.toString();
						}
						if (requestBody != null) {
							requestBodyStr = requestBody.toString();
						}
						// When the request or the body is null, onSucc receives null rather than
						// "".
						json = null;
					}
				} else {
					LogSuperUtil.i("mycrash", "11");
				}
				msg.what = WHAT_SUCC;
				dataHolder.response = json;
				mHandlerCallback.sendMessage(msg);
			}
		});

	}

	/**
	 * 将结果直接返回给handler
	 */
	private void sendRequest(final Request request, final Handler handler, final int what) {
		if (handler == null) return;
		// obtainMessage binds the message to the caller's handler.
		final Message msg = handler.obtainMessage();
		msg.what = what;
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				String errorStr = ParseErrorUtil.parse(e);
				msg.obj = errorStr;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Stays "" when the response or its body is null; otherwise it holds the body
				// text, with no status check.
				String json = "";
				if (response != null && response.body() != null) {
					Request request1 = response.request();
					ResponseBody responseBody = response.body();
					if (request1 != null && responseBody != null) {
						try {
							json = response.body().string();
						} catch (IOException e) {
							msg.obj = ParseErrorUtil.parse(e);
							handler.sendMessage(msg);
							return;
						}
					}
				}
				msg.obj = json;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Same flow as the MyOkHttpCallBack variant, but the holder also carries backString and
	 * messages go to mHandlerCallbackV2.
	 */
	private void sendRequest(final Request request, final String backString, MyOkHttpCallBackV2 myOkHttpCallBackV2) {
		final Message msg = Message.obtain();
		msg.what = WHAT_FAIL;
		final MessageDataHolder dataHolder = new MessageDataHolder();
		dataHolder.callBackObj = myOkHttpCallBackV2;
		msg.obj = dataHolder;
		dataHolder.backString = backString;
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				String url = String.valueOf(request) == null ? "null?" : request.url().toString();
				LogSuperUtil.i("mycrash", "url=" + url);
				String errorStr = ParseErrorUtil.parse(e);
				dataHolder.response = errorStr;
				mHandlerCallbackV2.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = "";
				if (response != null && response.body() != null) {
					Request request1 = response.request();
					ResponseBody responseBody = response.body();
					if (request1 != null && responseBody != null) {
						String url = response.request().url().toString();
						try {
							json = response.body().string();
						} catch (IOException e) {
							dataHolder.response = ParseErrorUtil.parse(e);
							mHandlerCallbackV2.sendMessage(msg);
							return;
						}
						LogSuperUtil.i("mycrash", "url=" + url + ",result=" + json);
					} else {
						LogSuperUtil.i("mycrash", "at least ==null,detail:request1=" + request1 + ",responseBody=" + responseBody);
						HttpUrl httpUrl = request.url();
						URL url = httpUrl.url();
						RequestBody requestBody = request.body();

						String urlStr = null;
						String requestBodyStr = null;
						if (url != null) {
							urlStr = url.toString();
						}
						if (requestBody != null) {
							requestBodyStr = requestBody.toString();
						}
						json = null;
					}
				} else {
					LogSuperUtil.i("mycrash", "11");
				}
				msg.what = WHAT_SUCC;
				dataHolder.response = json;
				mHandlerCallbackV2.sendMessage(msg);
			}
		});

	}

	/**
	 * Built with the no-arg constructor, so it runs on the looper of the thread that created the
	 * singleton. The cast relies on sendRequest(request, MyOkHttpCallBack) being the only sender
	 * here. Messages with other what values are ignored.
	 */
	private Handler mHandlerCallback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) return;
			MessageDataHolder data = (MessageDataHolder) msg.obj;
			if (data.callBackObj == null) return;
			MyOkHttpCallBack callBack = (MyOkHttpCallBack) data.callBackObj;
			switch (msg.what) {
				case WHAT_FAIL:
					callBack.onFail(data.response);
					break;
				case WHAT_SUCC:
					callBack.onSucc(data.response);
					break;
			}
		}
	};

	/**
	 * Same dispatch for V2 callbacks, with the stored backString passed first to either method.
	 */
	private Handler mHandlerCallbackV2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) return;
			MessageDataHolder data = (MessageDataHolder) msg.obj;
			if (data.callBackObj == null) return;
			MyOkHttpCallBackV2 callBack = (MyOkHttpCallBackV2) data.callBackObj;
			String backString = data.backString;
			switch (msg.what) {
				case WHAT_FAIL:
					callBack.onFail(backString, data.response);
					break;
				case WHAT_SUCC:
					callBack.onSucc(backString, data.response);
					break;
			}
		}
	};
	/**
	 * what codes for the two internal handlers; the Handler-argument path uses the caller's own
	 * code instead.
	 */
	private static final int WHAT_SUCC = 17;
	private static final int WHAT_FAIL = 18;



	/**
	 * Runs on the singleton's handler thread. onSucc may get "" or null when the response or its
	 * body was missing.
	 */
	public interface MyOkHttpCallBack {
		void onSucc(String json);

		void onFail(String errorMsg);
	}

	/**
	 * 可间接传参的callBack
	 */
	public interface MyOkHttpCallBackV2 {
		/**
		 * backString is the value passed to post, returned unchanged.
		 */
		void onSucc(String backString, String json);

		void onFail(String backString, String errorMsg);
	}

	/**
	 * appKey is joined to the timestamp for the SHA1 sign in both builders; appId is sent only in
	 * the pay headers.
	 */
	public static final String appId = "YOUR_APP_ID";
	public static final String appKey = "YOUR_APP_KEY";


}
