/*
 * Exposes the native reader library to other processes as a bound service; each bind initializes
 * the library with the system font folder and two app-private folders, then hands back a binder
 * whose only call generates auto-XML from a document.
 */
package com.drarorel.android.cajreader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class AutoXMLService extends Service {
    @Override
    public IBinder onBind(Intent arg0) {

        List<String> list = new ArrayList<>();

        list.add("/system/fonts");

        String[] fontdir = new String[list.size()];
        list.toArray(fontdir);

        // Init runs on every bind, before the binder is returned, so GetAutoXML is never reached
        // without it.
        ReaderExLib.Init(getDir("data", 0).getAbsolutePath(), fontdir, getDir("tmp", 0).getAbsolutePath());

        return new AutoXMLServiceImpl();
    }

    private class AutoXMLServiceImpl extends IAutoXMLService.Stub {
        public boolean getAutoXML(String cajPath, String xmlPath) throws RemoteException {
            return ReaderExLib.GetAutoXML(cajPath, xmlPath);
        }
    }
}
