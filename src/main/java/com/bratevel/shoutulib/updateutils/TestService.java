/*
 * An unbound Service: onBind returns null, so clients cannot bind to it.
 */
package com.bratevel.shoutulib.updateutils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TestService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
