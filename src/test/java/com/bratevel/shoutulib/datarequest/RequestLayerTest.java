/*
 * Calls the request helpers against the test server and records what reaches a shared callback:
 * succ holds the last onSucc body and fail the last onFail message. answer polls up to 250 times
 * at 20 ms each, about 5 s in all. It idles the main looper each round because the callbacks are
 * posted there. It then fails on any error and clears succ. The favourites test chains log-in,
 * add, check, token changes and delete, and expects each request to use the token that is current
 * when it is sent.
 */
package com.bratevel.shoutulib.datarequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/**
 * The request layer against the stand-in server: what reaches onSucc and onFail, and that the
 * user's requests carry the token log-in gave.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String succ;
    private String fail;

    /**
     * One callback serves every request of a test, so requests must be awaited one at a time.
     */
    private final OkHttpUtil3.MyOkHttpCallBack callBack = new OkHttpUtil3.MyOkHttpCallBack() {
        @Override
        public void onSucc(String json) {
            succ = json;
        }

        @Override
        public void onFail(String errorMsg) {
            fail = errorMsg;
        }
    };

    /** Lets okhttp's thread answer, then runs what it posted to the main looper. */
    private JSONObject answer() throws Exception {
        // Stops early as soon as either field is set.
        for (int i = 0; i < 250 && succ == null && fail == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // fail is never reset, so a failure also fails every later answer in the same test.
        assertEquals(null, fail);
        JSONObject answer = new JSONObject(succ);
        // Cleared so that the next call waits for a fresh body instead of returning this one
        // again.
        succ = null;
        return answer;
    }

    @Test
    public void aRefusedLogInReachesOnSuccWithTheServersMessage() throws Exception {
        LoginRequestUtil.startLogin(context, "reader", "wrong", callBack);
        JSONObject answer = answer();
        // A refused log-in still arrives through onSucc; the refusal shows only in the body's code
        // and message.
        assertFalse("200".equals(answer.getString("code")));
        assertEquals("用户名或密码错误", answer.getJSONObject("data").getString("message"));
    }

    @Test
    public void anUnreachableServerReachesOnFail() throws Exception {
        // Port 0 gives a free port, and closing the socket leaves nothing listening there, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        HomeRequestData.sendAccessLog0("http://127.0.0.1:" + closedPort + "/app/user/accesslog?kind=6", callBack);
        // Waits on fail alone, since succ must stay null here.
        for (int i = 0; i < 250 && fail == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, succ);
        assertTrue(fail != null && !fail.isEmpty());
    }

    @Test
    public void favouritesFollowTheTokenOfTheLoggedInUser() throws Exception {
        LoginRequestUtil.startLogin(context, "reader", "123456", callBack);
        // The token from the log-in answer is stored where the request helpers read it.
        ShoutuApplication.token = answer().getJSONObject("data").getString("token");

        HomeRequestData.PutCollect("1", "news-7", "2024-05-01", "读书月开幕", callBack);
        assertEquals("200", answer().getString("code"));
        HomeRequestData.getIsCollect("1", "news-7", callBack);
        assertTrue(answer().getJSONObject("data").getBoolean("state"));

        // With the token emptied, the same item reads as not collected, which shows the check
        // depends on the token.
        ShoutuApplication.token = "";
        HomeRequestData.getIsCollect("1", "news-7", callBack);
        assertFalse(answer().getJSONObject("data").getBoolean("state"));

        // The delete is sent with this literal token, and the check that follows under it must
        // read false.
        ShoutuApplication.token = "token-reader";
        HomeRequestData.deleteCollect("1", "news-7", callBack);
        // The delete's body is awaited but not checked.
        answer();
        HomeRequestData.getIsCollect("1", "news-7", callBack);
        assertFalse(answer().getJSONObject("data").getBoolean("state"));
    }
}
