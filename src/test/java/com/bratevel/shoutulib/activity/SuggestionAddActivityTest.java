/*
 * Drives the feedback form with Robolectric, using a fake media store that serves picture files
 * the test writes itself. openFeedback reaches the form from the personal centre by way of the
 * common-questions list. pick adds a gallery picture by replaying the gallery's result. One test
 * sends typed feedback with two pictures, removes one in the picture editor and confirms that the
 * success dialog closes the form. The other test checks the form's toasts. Gallery.folder is
 * static, so it must be set before the provider is registered and before any picture is picked.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.util.LoginDataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The common questions (/question/list), then feedback with photos: a type, a text and
 * pictures from the gallery, one of them removed in the picture editor; the pictures are uploaded
 * (/user/uploadAppImage) before the feedback (/user/suggestion/add).
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionAddActivityTest {

    /** The device's media store: picture N is the file N.jpg of the folder the test filled. */
    public static class Gallery extends ContentProvider {
        /**
         * Every query resolves its URI against this folder, so it must already hold the N.jpg
         * files when a pick is replayed.
         */
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The query answers any URI with one row whose DATA column is folder/<last path
            // segment>.jpg, and it ignores projection and selection. For example, a URI ending in
            // /2 gives the path of 2.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{new File(folder, uri.getLastPathSegment() + ".jpg").getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a JPEG type, whatever picture number it carries.
            return "image/jpeg";
        }

        /**
         * Writes change nothing: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reaches the form as a user would: tap the personal centre's questions entry, then wait until
     * the list shows a known question from the server. Only then does it tap that screen's link to
     * the form, and it returns the activity that this tap started.
     */
    private SuggestionAddActivity openFeedback() {
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_problem);
        CommonProblemActivity questions = JobTests.next(centre);
        JobTests.idleUntil(() -> JobTests.texts(questions).contains("电子资源可以离线阅读吗？"));
        JobTests.click(questions, R.id.tv_gosug);
        return JobTests.next(questions);
    }

    /** Taps the add cell, picks from the gallery and gets picture number back. */
    private static void pick(SuggestionAddActivity feedback, int number) {
        GridView grid = feedback.findViewById(R.id.gridview_suggestion_edit);
        // The add cell is always the grid's last item (count minus one), so with no pictures yet
        // it sits at position 0.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // The add cell opens a dialog, and that dialog's gallery option starts an ACTION_PICK for
        // a result, which the next line takes back.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_dialog_add_pic).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Replays the gallery's answer as a media-store URI ending in the picture number, which
        // Gallery.query turns into that file's path.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(number))));
    }

    @Test
    public void feedbackWithAPictureIsSentAfterItsUpload() throws IOException {
        // The two files are written with 1000 and 2000 bytes (1000 × i), so the pictures differ.
        Gallery.folder = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 1; i <= 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(Gallery.folder, i + ".jpg"))) {
                out.write(new byte[1000 * i]);
            }
        }
        // Registers Gallery under the media-store authority, so the form's lookup of a picked URI
        // reaches it rather than a real provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        JobTests.logIn();
        SuggestionAddActivity feedback = openFeedback();
        // Choosing this type changes the text box's hint, which the next line checks.
        JobTests.click(feedback, R.id.tv_type_4_suggestion);
        assertEquals("请写下您对产品的建议", ((EditText) feedback.findViewById(R.id.et_content_suggestion_edit)).getHint().toString());
        ((EditText) feedback.findViewById(R.id.et_content_suggestion_edit)).setText("希望增加夜间模式");
        pick(feedback, 1);
        pick(feedback, 2);
        GridView grid = feedback.findViewById(R.id.gridview_suggestion_edit);
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add cell

        // Position 1 is the second picture. Tapping a picture rather than the add cell starts the
        // editor for a result, and the test builds that editor itself from the recorded intent.
        grid.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult edit = shadowOf(feedback).getNextStartedActivityForResult();
        PicEditActivity editor = Robolectric.buildActivity(PicEditActivity.class, edit.intent).setup().get();
        // The counter reads 2/2 because the tapped picture is the second of two; after the delete
        // is confirmed it reads 1/1.
        assertTrue(JobTests.texts(editor).contains("2/2"));
        JobTests.click(editor, R.id.tv_cancle);
        ShadowDialog.getLatestDialog().findViewById(R.id.clear).performClick(); // 确定
        assertTrue(JobTests.texts(editor).contains("1/1"));
        JobTests.click(editor, R.id.iv_back);
        // The hand-built editor is not linked to the form, so its result code and intent are fed
        // back by hand; the form rebuilds its grid from them.
        shadowOf(feedback).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount()); // one picture and the add cell

        // Sending shows the waiting toast at once, while the success dialog appears only after the
        // picture upload and the feedback request have answered.
        JobTests.click(feedback, R.id.tv_send);
        assertEquals("请稍等,正在上传反馈...", ShadowToast.getTextOfLatestToast());
        JobTests.idleUntil(() -> JobTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
        Dialog done = ShadowDialog.getLatestDialog();
        // The dialog's OK button is what finishes the form.
        done.findViewById(R.id.tv_ok_dialog_tip).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theFormAsksForALogInATypeAndSomeFeedback() {
        // Logged in and without a type, sending gives the type toast first.
        JobTests.logIn();
        SuggestionAddActivity feedback = openFeedback();
        JobTests.click(feedback, R.id.tv_send);
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        JobTests.click(feedback, R.id.tv_type_1_suggestion);
        ((EditText) feedback.findViewById(R.id.et_content_suggestion_edit)).setText("   ");
        JobTests.click(feedback, R.id.tv_send);
        assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());

        // The text is still blank, yet after logging out the toast asks for a log-in, so the form
        // checks the log-in before the text.
        LoginDataUtils.loginOut(ShoutuApplication.getContext());
        JobTests.click(feedback, R.id.tv_send);
        assertEquals("请先去登陆", ShadowToast.getTextOfLatestToast());
    }
}
