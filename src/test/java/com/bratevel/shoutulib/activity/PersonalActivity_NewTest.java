/*
 * Drives a logged-in reader's personal centre through MainActivity: the header text, the QR code
 * screen, the profile with its log-out, and the avatar flow from album pick through crop to the
 * file the home tab shows. The QR code is checked by decoding the rendered bitmap with ZXing, not
 * by comparing images. The avatar flow answers each request through the Robolectric shadow in the
 * order the profile starts them: the pick first, then the crop. Native graphics mode lets the
 * JPEGs written by save decode as real images.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.FileUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The personal centre, opened by the avatar of the home tab once logged in: the user and
 * the card, the card's QR code, the profile with its avatar (album, crop) and the log-out that
 * closes the centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEGs for the avatar, as the app writes and reads them
public class PersonalActivity_NewTest {

    /**
     * Casts straight to BitmapDrawable, so a view holding any other drawable type throws
     * ClassCastException here.
     */
    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The text of a QR code drawn black on transparent, read as it shows on a white screen. */
    private static String read(Bitmap code) throws Exception {
        int w = code.getWidth();
        int h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // RGBLuminanceSource ignores alpha and judges a pixel by its colour channels alone.
        // Turning every zero-alpha pixel white gives the light background the code is drawn
        // against, while opaque module pixels pass through unchanged.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.alpha(pixels[i]) == 0 ? Color.WHITE : pixels[i];
        }
        // HybridBinarizer thresholds the luminance locally. decode throws when it finds no
        // readable code, which fails the test instead of returning a wrong text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    @Test
    public void theCentreShowsTheCardItsQrCodeAndTheProfileLogsOut() throws Exception {
        JobTests.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobTests.click(main, R.id.iv_home_person_source);
        PersonalActivity_New centre = JobTests.next(main);
        // Name and card number share one text view separated by a newline, so the combined string
        // is searched.
        assertTrue(JobTests.texts(centre).contains("张读者\n读者证：0000000001"));

        JobTests.click(centre, R.id.tv_scan);
        MyScanSqActivity qr = JobTests.next(centre);
        // The QR payload is the card number alone.
        assertEquals("0000000001", read(bitmap(qr.findViewById(R.id.iv_scancode))));

        JobTests.click(centre, R.id.ll_personinfor);
        PersonalInforActivity profile = JobTests.next(centre);
        String shown = JobTests.texts(profile);
        assertTrue(shown, shown.contains("张读者") && shown.contains("0000000001") && shown.contains("13800000001"));
        // Logging out clears the log-in state and finishes both the profile and the centre beneath
        // it, as the next three checks show.
        JobTests.click(profile, R.id.tv_loginout);
        assertFalse(LoginDataUtils.isLoginState());
        assertTrue(profile.isFinishing());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void anAvatarFromTheAlbumIsCroppedKeptAndShownOnTheHomeTab() throws Exception {
        JobTests.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView home = main.findViewById(R.id.iv_home_person_source);
        // Before any avatar is kept, the home head is not a BitmapDrawable, so the final wait on
        // BitmapDrawable proves the new avatar was loaded.
        assertFalse(home.getDrawable() instanceof BitmapDrawable); // the default head
        JobTests.click(main, R.id.iv_home_person_source);
        PersonalActivity_New centre = JobTests.next(main);
        JobTests.click(centre, R.id.ll_personinfor);
        PersonalInforActivity profile = JobTests.next(centre);
        JobTests.click(profile, R.id.iv_head);
        // Tapping the head opens a two-button dialog whose negative button is the album choice.
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 相册

        ShadowActivity shadow = shadowOf(profile);
        // The pick request may be posted after the dialog click, so the looper runs until one is
        // waiting.
        JobTests.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(profile.getCacheDir(), "album.jpg");
        // The picked photo is a real 400 by 300 JPEG so the profile can read it. Returning its
        // file URI with RESULT_OK makes the profile start the crop request read next.
        save(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), photo);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the system's cropper writes the square it was asked for where it was told to
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // outputX 200 is the square edge asked of the cropper. The test writes a 200 by 200 JPEG
        // at the EXTRA_OUTPUT path and returns no data, because the result lives in that file.
        assertEquals(200, crop.getIntExtra("outputX", 0));
        Uri cut = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        save(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), new File(cut.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        // The kept avatar's name comes from the username "reader" stored by JobTests.logIn. The
        // wait needs both the file and the home tab's bitmap.
        File avatar = new File(FileUtil.getImageCachePath(), FileUtil.getUserAvatarName("reader"));
        JobTests.idleUntil(() -> avatar.exists() && home.getDrawable() instanceof BitmapDrawable);
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        // Creates missing parent directories first, since the crop's output path may point into a
        // directory that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
