/*
 * OkHttp interceptor that forces cache use while offline and rewrites each response's
 * Cache-Control by connectivity. Online responses get max-age=0, offline ones allow cached copies
 * up to four weeks stale. Connectivity is checked before and again after the call, so the two
 * checks can disagree if the network changes meanwhile.
 */
package com.bratevel.shoutulib.okhttp;

import com.bratevel.shoutulib.base.ShoutuApplication;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        int maxAge = 0;// 在线时不读取缓存
        // 60 * 60 * 24 * 28 = 2,419,200 seconds, that is 28 days.
        int maxStale = 60 * 60 * 24 * 28; // 离线缓存4周
        Request request = chain.request();
        // With FORCE_CACHE OkHttp answers only from its cache; when nothing is cached the call
        // returns an unsatisfiable response instead of reaching the network.
        if (!NetworkUtils.isAvailable(ShoutuApplication.getContext())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }

        Response originalResponse = chain.proceed(request);
        if (NetworkUtils.isAvailable(ShoutuApplication.getContext())) {
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }

}
