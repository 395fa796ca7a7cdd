/*
 * Sends a file to a server as a multipart form post on the calling thread and returns the whole
 * reply body. One static OkHttp client serves every call.
 */
package com.drarorel.android.cajreader.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Posts the file as a multipart form field "file" and returns the reply's bytes; null when the
     * post fails or the server answers with an error.
     */
    public static byte[] httpFilePost(String url, String filePath) {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try {
            // execute blocks until the reply arrives, so callers must stay off Android's main
            // thread, where network calls throw.
            Response response = sClient.newCall(new Request.Builder().url(url).post(body).build()).execute();
            try {
                return response.isSuccessful() ? response.body().bytes() : null;
            } finally {
                // Runs after bytes() has read the body, and also on the null path, so the
                // connection is always released.
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
