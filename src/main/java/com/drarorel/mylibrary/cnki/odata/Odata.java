/*
 * Builds an OData query URL from an OdataBean, sends it asynchronously through one shared OkHttp
 * client, and parses the JSON reply into a list of the given class plus a total count. The request
 * and the parsing run on OkHttp's callback thread. Every outcome, whether a network failure, a
 * non-2xx status, a parse failure or success, is posted through a main-looper Handler, so the
 * listener is only called on the main thread. The bean is read completely before GetList returns,
 * so a caller may reuse or change it right away.
 */
package com.drarorel.mylibrary.cnki.odata;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the OData service (base address: system property shoutulib.odata). GetList asks the
 * entity set named by the bean's type for its fields ($select), filter ($filter), sort ($orderby)
 * and page ($skip = start, $top = length) with the total count ($count=true), and hands the
 * records, parsed into the given class, and the total (RspInfo.Count) to the listener on the main
 * thread.
 */
public class Odata {
    /**
     * Read once, when the class loads, so setting the property later has no effect. It must be a
     * URL that HttpUrl.get accepts, or GetList throws on the caller's thread.
     */
    private static final String BASE = System.getProperty("shoutulib.odata", "http://odata.example/");
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; both onSucced and onError reach the listener only through this
     * handler.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnOdataBeanListen<T> {
        void onSucced(List<T> list, RspInfo rspInfo);

        void onError(String msg);
    }

    public static <T> void GetList(final OnOdataBeanListen<T> listen, OdataBean bean, final Class<T> cls) {
        // The entity set becomes one path segment that OkHttp encodes, so a slash inside bean.type
        // is escaped rather than adding a level.
        HttpUrl.Builder url = HttpUrl.get(BASE).newBuilder().addPathSegment(bean.type);
        if (!TextUtils.isEmpty(bean.fields)) {
            url.addQueryParameter("$select", bean.fields);
        }
        if (!TextUtils.isEmpty(bean.query)) {
            url.addQueryParameter("$filter", bean.query);
        }
        if (!TextUtils.isEmpty(bean.order)) {
            url.addQueryParameter("$orderby", bean.order);
        }
        // The page parameters are always sent, even when zero. For example, start 20 and length 10
        // give $skip=20&$top=10, which is records 21 to 30 of the whole result.
        url.addQueryParameter("$skip", String.valueOf(bean.start))
                .addQueryParameter("$top", String.valueOf(bean.length))
                .addQueryParameter("$count", "true");
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(listen, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so that an error message can carry the
                // server's text; string() consumes the body.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    error(listen, response.code() + " " + body);
                    return;
                }
                final List<T> list = new ArrayList<>();
                final RspInfo rspInfo = new RspInfo();
                try {
                    // The reply must be an object holding a "value" array. A missing array, a
                    // non-object reply or a record Gson cannot map all throw a RuntimeException,
                    // which is caught below and reported through onError.
                    JsonObject root = JsonParser.parseString(body).getAsJsonObject();
                    Gson gson = new Gson();
                    for (JsonElement record : root.getAsJsonArray("value")) {
                        list.add(gson.fromJson(record, cls));
                    }
                    // Without @odata.count the total falls back to the size of this page, for
                    // example 10, not to the size of the whole result.
                    rspInfo.Count = root.has("@odata.count") ? root.get("@odata.count").getAsInt() : list.size();
                } catch (RuntimeException e) {
                    error(listen, String.valueOf(e));
                    return;
                }
                // The list and count are complete before posting, so the main thread only hands
                // them over.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listen.onSucced(list, rspInfo);
                    }
                });
            }
        });
    }

    /**
     * The message is either the exception's text or the HTTP code followed by the body, for
     * example "404 " plus the server's reply.
     */
    private static void error(final OnOdataBeanListen<?> listen, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listen.onError(msg);
            }
        });
    }
}
