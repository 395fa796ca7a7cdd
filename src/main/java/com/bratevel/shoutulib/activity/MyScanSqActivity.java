/*
 * Shows the logged-in user's card account as a QR code. initView reads cardAccount from the cached
 * login data and passes it to showQRCardO. showQRCardO skips empty values and otherwise draws the
 * bitmap from Create2DCode into iv_scancode. Create2DCode encodes the text with ZXing at 300 by
 * 300 using UTF-8 and paints set modules black on a transparent background.
 */
package com.bratevel.shoutulib.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class MyScanSqActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back, iv_scancode;// 返回图片，二维码展示
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myscansq);
		setDefaultInit();
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_scancode = (ImageView) findViewById(R.id.iv_scancode);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的二维码");
		String globalid = LoginDataUtils.getLoginBeanFromCache(mContext).cardAccount;
		showQRCardO(globalid);
	}

	/**
	 * A null or empty account leaves the image view as it is, and an encoding failure is only
	 * printed, so the screen still opens without a code.
	 */
	private void showQRCardO(String url) {
		try {
			if (!TextUtils.isEmpty(url)) {
				Bitmap bitmap1 = Create2DCode(url);
				iv_scancode.setImageBitmap(bitmap1);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成二维码的方法
	 */
	public static Bitmap Create2DCode(String str) throws WriterException {
		// 生成300x300的二维矩阵
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 300, 300, new Hashtable<EncodeHintType, String>() {{
			put(EncodeHintType.CHARACTER_SET, "UTF-8");
		}});
		// The size is read back from the matrix rather than assumed to be 300, and it is used for
		// both the array and the bitmap.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Cells left unset stay 0, which in ARGB is fully transparent, so only dark
				// modules get opaque black.
				if (matrix.get(x, y)) {
					// Row-major index: for width 300, cell x=2, y=1 goes to 1*300+2 = 302.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A stride equal to width makes each run of width ints in pixels exactly one bitmap row.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id != R.id.iv_back) {
			return;
		}
		finish();
	}
}
