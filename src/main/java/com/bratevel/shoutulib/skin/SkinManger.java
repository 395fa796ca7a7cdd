/*
 * Fetches remote display settings when init is called and publishes them into static fields on
 * App. init starts two independent background requests with no order between them. A thread-pool
 * task reads the icon JSON through loadJson, parses it with Gson and, when the icon is enabled and
 * within its date range, sets App.isShowNewICON and App.newsIcon. An OkHttpUtil3 GET of
 * getappcolour copies isstandard and isgray into App when the code is 200. Failed or skipped
 * fetches leave the App fields as they were.
 */
package com.bratevel.shoutulib.skin;

import android.text.TextUtils;

import com.bratevel.shoutulib.base.App;
import com.bratevel.shoutulib.bean.NewsIcon;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.ThreadPoolExecutorUtil;
import com.bratevel.shoutulib.url.ServerUrl;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinManger {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this object.
     */
    static SkinManger skinManger = new SkinManger();

    public static SkinManger getInstance() {
        return skinManger;
    }

    /**
     * Each call starts both fetches again; nothing here sets the flags back to false.
     */
    public void init() {
        //读取新图标配置，在有效期内则启用
        ThreadPoolExecutorUtil.doTask(new Runnable() {
            @Override
            public void run() {
                // loadJson returns an empty string when the request fails before any line is read,
                // and this check skips parsing in that case.
                String topNewsString = SkinManger.loadJson(ServerUrl.BASE + "json/icon.json");
                if (!TextUtils.isEmpty(topNewsString)) {
                    Gson gson = new Gson();
                    // A null or wrong-shaped JSON result makes newsicon or its dates null, and
                    // the icon is then left disabled.
                    try {
                        NewsIcon newsicon = gson.fromJson(topNewsString, NewsIcon.class);
                        // The yyyy-MM-dd pattern parses to local midnight, so the icon shows from
                        // the start day's midnight until the end day's midnight.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String startime = newsicon == null ? null : newsicon.getStartime();
                        String endtime = newsicon == null ? null : newsicon.getEndtime();
                        // The null checks run first so parse never sees null, and isEnabled is
                        // tested before any date parsing.
                        if (startime != null && endtime != null && newsicon.isEnabled()
                                && sdf.parse(startime).getTime() <= new Date().getTime()
                                && sdf.parse(endtime).getTime() >= new Date().getTime()) {
                            App.isShowNewICON = true;
                            App.newsIcon = newsicon;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //读取皮肤显示模式
        OkHttpUtil3.getInstance().get(ServerUrl.BASEURL + "/getappcolour", new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.d("skintest", "换肤数据" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString yields an empty string for a missing code, so such responses are
                    // ignored.
                    String state = jsonObject.optString("code");
                    if ("200".equals(state)) {
                        // getBoolean throws JSONException for a missing or non-boolean key, which
                        // is caught below. Because isstandard is assigned first, a bad isgray
                        // still leaves the new isstandard in place.
                        App.isstandard = jsonObject.optJSONObject("data").getBoolean("isstandard");
                        App.isShowHui = jsonObject.optJSONObject("data").getBoolean("isgray");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are dropped, so App keeps its previous values.
            @Override
            public void onFail(String msg) {

            }
        });


    }

    /**
     * Buffers the whole response in memory, then writes it to iconPath, replacing any file already
     * there.
     */
    private void downLoadFile(String urlPath, String iconPath) throws IOException {
        URL url = new URL(urlPath);
        URLConnection urlConnection = url.openConnection();
        urlConnection.setRequestProperty("Cookie", "JEECGINDE~~~~~~~~~~ECw");
        urlConnection.setDoInput(true); //允许输入流，即允许下载
        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        InputStream is = urlConnection.getInputStream();
        byte[] bs = new byte[1024 * 1024];
        int len;
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        // read may fill less than the 1 MB buffer, so only len bytes are copied on each pass.
        while ((len = is.read(bs)) != -1) {
            outputstream.write(bs, 0, len);
        }
        outputstream.close();
        File file = new File(iconPath);
        FileOutputStream fileOutputstream = new FileOutputStream(file);
        fileOutputstream.write(outputstream.toByteArray());
        fileOutputstream.close();
        is.close();
    }

    /**
     * Reads the URL as UTF-8 and joins its lines without separators. On an IO error it returns
     * whatever was read so far, which may be empty.
     */
    private static String loadJson(String url) {
        StringBuilder json = new StringBuilder();
        try {
            URL oracle = new URL(url);
            URLConnection yc = oracle.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    yc.getInputStream(), "UTF-8"));
            String inputLine = null;
            while ((inputLine = in.readLine()) != null) {
                json.append(inputLine);
            }
            in.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 读取assets本地文件
     *
     * @param fileName assets中的文件名
     */
    private static String ReadFileFromAssets(String fileName) {
        // Reads an asset with the platform default charset and joins its lines without separators.
        // On IOException it returns the partial or empty text.
        StringBuilder Result = new StringBuilder();
        try {
            InputStream is = App.getInstance().getResources().getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                Result.append(line);
            }
            br.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result.toString();
    }
}
