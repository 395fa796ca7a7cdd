/*
 * Runs Odata.GetList under Robolectric and checks what reaches its OnOdataBeanListen callback for
 * a query built in an OdataBean. Each test starts from bean(), changes the part it checks, and
 * calls getList. getList waits until the callback has stored a list and RspInfo, or an error
 * message, in the fields. The assertions then read those fields.
 */
package com.drarorel.mylibrary.cnki.odata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.org.DbName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Odata.GetList against the stand-in OData service (five ZHANGYUE records, three tagged 经典):
 * the query, order and page the bean asks for, the total of the whole query, an error answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OdataTest {
    /**
     * The callback writes these fields and the tests read them. JUnit builds a new instance for
     * each test, so they are null at the start of every test.
     */
    private List<ZhangYue> list;
    private RspInfo rspInfo;
    private String error;

    private void getList(OdataBean bean) throws InterruptedException {
        Odata.GetList(new Odata.OnOdataBeanListen<ZhangYue>() {
            @Override
            public void onSucced(List<ZhangYue> l, RspInfo r) {
                list = l;
                rspInfo = r;
            }

            @Override
            public void onError(String msg) {
                error = msg;
            }
        }, bean, ZhangYue.class);
        // Polls up to 250 times, 20 ms apart, which is about 5 seconds. Each round runs the tasks
        // posted to the main looper, so a callback delivered there can land, and the sleep gives
        // other work time. On timeout both fields stay null, and the test fails at its first use
        // of them.
        for (int i = 0; i < 250 && list == null && error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Every test starts from the ZHANGYUE entity set, the field list from ZhangYue.getFiled(), and
     * newest Date first.
     */
    private static OdataBean bean() {
        OdataBean bean = new OdataBean();
        bean.type = DbName.ZHANGYUE.name();
        bean.fields = new ZhangYue().getFiled();
        bean.order = "Date desc";
        return bean;
    }

    @Test
    public void theQueryOrderAndPageReachTheServiceAndCountIsTheWholeTotal() throws Exception {
        OdataBean bean = bean();
        // Three rows match this query. A page of length 1 returns one of them, yet Count is still
        // 3, because Count totals the whole query and not the page.
        bean.query = "Tag eq '经典' and orgCreator eq 6";
        bean.start = 1;
        bean.length = 1;
        getList(bean);
        assertEquals(null, error);
        assertEquals(3, rspInfo.Count);
        assertEquals(1, list.size());
        assertEquals("城南旧事", list.get(0).title);
        assertEquals("小说", list.get(0).Level1);
    }

    @Test
    public void anUnknownEntitySetReachesOnError() throws Exception {
        OdataBean bean = bean();
        // An entity set the service does not have must end in onError, not in an empty list.
        bean.type = "NO_SUCH_SET";
        getList(bean);
        assertNotNull(error);
    }
}
