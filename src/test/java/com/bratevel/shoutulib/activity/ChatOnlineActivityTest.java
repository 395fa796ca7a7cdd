/*
 * Checks online consultation: from the personal centre, the chat screen loads its common
 * questions, and the suggestion button opens the web chat at the consultation root URL followed by
 * the logged-in reader's name.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.url.ServerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Online consultation: the common questions, then the consultation page of the logged-in
 * reader (/chathtml?username=).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOnlineActivityTest {

    @Test
    public void theQuestionsShowAndTheConsultationPageIsTheReaders() {
        JobTests.logIn();
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_chat);
        ChatOnlineActivity chat = JobTests.next(centre);
        // The question list arrives asynchronously; one known question marks it as loaded.
        JobTests.idleUntil(() -> JobTests.texts(chat).contains("如何绑定读者证？"));

        JobTests.click(chat, R.id.tv_gosug);
        WebChatActivity page = JobTests.next(chat);
        // The page URL is the root followed by the name of the account logged in above.
        assertEquals(ServerUrl.KEFUROOTURL + "reader", page.x5WebView.getUrl());
    }
}
