/*
 * Resolves and creates the app's root storage directory, ending in TTKN/CnkiMobile, and builds
 * per-account download and HTTP-cache folders beneath it. getRootAppPath first tries the external
 * files directory, but only when both storage permissions are granted, the stored path type is not
 * INTERNAL, and that directory already holds TTKN/CnkiMobile. Otherwise it falls back to a base
 * path taken from the external cache directory and caches that path in MySharedPreferences. The
 * chosen mode is kept under PATH_TYPE, so later calls repeat the same choice. Both subdirectory
 * helpers call getRootAppPath on each use and create their folder when it is missing.
 */
package com.bratevel.shoutulib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.drarorel.mylibrary.cnki.util.MD5;
import com.bratevel.shoutulib.base.ShoutuApplication;

import java.io.File;

public class CnkiPathUtil {

    /**
     * Relative subpath checked under each candidate base. The directories created further down are
     * hardcoded as "TTKN" and "CnkiMobile", so changing this value alters the existence checks and
     * the final fallback string, but not the folders that get created.
     */
    public static String CNKI_PATH = "TTKN/CnkiMobile";
    private static final String PATH_TYPE="path_type";
    /**
     * Preference key spelled exactly as stored on devices; renaming it would lose the cached base
     * path.
     */
    private static final String INTERNAL_PATH="iternal_path";
    private static final String EXTERN_PATH="extern_path";
    private static final int INTERNAL=1;
    private static final int EXTERN=2;
    public static String getRootAppPath() {
        return getRootAppPath(ShoutuApplication.getInstance());
    }
    public static String getRootAppPath(Context context) {
        String path="";
        // If nothing is stored, the default is 1, which equals INTERNAL. The external-files branch
        // is therefore skipped until EXTERN has been stored.
        int pathStatus= MySharedPreferences.getMySharedPreferences(context).getIntValue(PATH_TYPE,1);
        if((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)  &&INTERNAL!=pathStatus){
            File file=null;
            file=context.getExternalFilesDir("");
            File path_internal=new File(file,CNKI_PATH);
            LogSuperUtil.i("zzhtest","path="+path);
            // The external base is used only when TTKN/CnkiMobile already exists there. A missing
            // folder leaves path empty and drops to the cache-based fallback.
            if(path_internal.exists()) {
                path = file.getAbsolutePath();
                MySharedPreferences.getMySharedPreferences(context).setIntValue(PATH_TYPE, EXTERN);
                LogSuperUtil.i("zzhtest","path="+path);
            }else{
                LogSuperUtil.i("zzhtest","path="+path);
            }

        }
        // This is the fallback. A base path cached earlier wins; only when none is stored is it
        // derived from the external cache directory.
        if(TextUtils.isEmpty(path)){
            path=MySharedPreferences.getMySharedPreferences(context).getValue(INTERNAL_PATH,"");
            if(TextUtils.isEmpty(path)){
                try {
                    path = context.getExternalCacheDir().getAbsolutePath();
                    if(!TextUtils.isEmpty(path)) {
                        File path_internal=new File(path,CNKI_PATH);
                        if(!path_internal.exists()){
                            // When TTKN/CnkiMobile is not under the cache dir, the last segment is
                            // dropped. For example, ".../Android/data/pkg/cache" becomes
                            // ".../Android/data/pkg".
                            int lastIndexOf=path.lastIndexOf("/");
                            if(lastIndexOf>0){
                                path=path.substring(0,lastIndexOf);
                            }
                        }
                        MySharedPreferences.getMySharedPreferences(context).setValue(INTERNAL_PATH, path);
                        LogSuperUtil.i("zzhtest", "path=" + path);
                    }
                }catch (Exception e){

                }
            }
            // Recording INTERNAL whenever the fallback runs makes the default check above skip the
            // external branch on later calls.
            MySharedPreferences.getMySharedPreferences(context).setIntValue(PATH_TYPE,INTERNAL);

        }
        // The two levels are created one at a time with mkdir, so the base path itself must
        // already exist.
        if(!TextUtils.isEmpty(path)){
            File filePath=new File(path,"TTKN");
            if(!filePath.exists()){
                filePath.mkdir();
            }
            File file=new File(filePath,"CnkiMobile");
            if(!file.exists()){
                file.mkdir();
            }
            LogSuperUtil.i("zzhtest","path="+path);
            return file.getAbsolutePath();
        }
        // Reached only when no base was found. The result is "" + separator + CNKI_PATH, e.g.
        // "/TTKN/CnkiMobile".
        path += File.separator + CNKI_PATH;
        return path;
    }

    /**
     * Produces root + "/" + MD5.md5(account) + "/academic", creating every missing level with
     * mkdirs.
     */
    public static String getDownloadPath(String account){
        String filePath=getRootAppPath()+"/"+ MD5.md5(account)+"/academic";
        final File dirBook = new File(filePath);
        if (!dirBook.exists()) {
            dirBook.mkdirs();
            // The string is replaced only when the directory was just created; an existing folder
            // returns the concatenated string unchanged.
            filePath = dirBook.getAbsolutePath();
        }
        return filePath;
    }

    public static String getOkhttpCatch(){
        // Cache folder for HTTP responses, created under the root on first use.
        String filePath=getRootAppPath()+"/okhttp";
        final File dirBook = new File(filePath);
        if (!dirBook.exists()) {
            dirBook.mkdirs();
            filePath = dirBook.getAbsolutePath();
        }
        return filePath;
    }
}
