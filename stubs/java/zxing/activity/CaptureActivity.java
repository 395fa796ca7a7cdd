// Plain stand-in for the camera QR-code scanner (zxing.activity.CaptureActivity): there is no
// camera, so it finishes at once with no result. A scan's text reaches the caller as the "result"
// extra of the activity result, which a test delivers the way Android does.
package zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
