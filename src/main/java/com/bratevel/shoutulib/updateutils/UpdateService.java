/*
 * Fetches an update package with OkHttp in the background and streams it to a file, then hands the
 * result to the main thread. There it either opens the installer through a FileProvider uri or
 * shows a toast reporting failure. The static flag ShoutuApplication.hasService keeps a second
 * start from running a parallel download. The flag is set before the call is queued and is cleared
 * in finish on every path, just before the service stops itself.
 */
package com.bratevel.shoutulib.updateutils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CnkiPathUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version named by the update check (extra "apkurl") to shoutu.apk in the app's
 * storage root, then opens the installer. ShoutuApplication.hasService is true while it runs.
 */
public class UpdateService extends Service {
    /**
     * OkHttp's callbacks run on a background thread, so the toast and the activity start in finish
     * are posted through this handler to run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so null tells the system that binding is not
        // offered.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("apkurl");
        // A download already in progress wins and this start is ignored; START_NOT_STICKY keeps
        // the system from restarting the service for it.
        if (ShoutuApplication.hasService) {
            return START_NOT_STICKY;
        }
        ShoutuApplication.hasService = true;
        // The same file name is used every time, so each download overwrites the previous one.
        final File apkFile = new File(CnkiPathUtil.getRootAppPath(), "shoutu.apk");
        Request request = new Request.Builder().url(url).build();
        OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer takes the same failure path as a read error, so an
                        // error page is never saved as the package.
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    finish(apkFile);
                } catch (IOException e) {
                    LogSuperUtil.i("TAG", "update download e=" + e);
                    finish(null);
                } finally {
                    // Closing the response releases the connection on every path, including the
                    // thrown HTTP error.
                    response.close();
                }
            }
        });
        return START_NOT_STICKY;
    }

    /** On the main thread: opens the installer for the file, or reports the failure (null). */
    private void finish(final File apkFile) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ShoutuApplication.hasService = false;
                if (apkFile == null) {
                    Toast.makeText(UpdateService.this, "更新失败", Toast.LENGTH_SHORT).show();
                } else {
                    Uri uri = FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".updateprovider", apkFile);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(install);
                }
                stopSelf();
            }
        });
    }
}
