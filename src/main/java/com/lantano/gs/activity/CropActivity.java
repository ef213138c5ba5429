/*
 * Decodes the image at the intent's data URI and shows it. The right nav button crops the largest
 * centred region whose width/height equals the "ratio" extra (default 1.0), saves it as a JPEG in
 * app storage, and returns the absolute path in the "data" extra. If decoding fails, it toasts and
 * finishes before any listener is set. If saving fails, it finishes without setting RESULT_OK.
 */
package com.lantano.gs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lantano.gs.R;
import com.lantano.gs.utils.ToastMaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片：按 ratio（宽/高）从中间裁出最大的一块，每次写入新文件，路径在结果的 data 中
 */
public class CropActivity extends BaseActivity {
	private Bitmap source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		setNavigationLeftAndRight(getString(R.string.cancel), getString(R.string.confirm));
		// Any failure to open the stream or decode it ends as source == null, which is handled
		// just below.
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			source = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			source = null;
		}
		if (source == null) {
			ToastMaster.showMiddleToast(this, getString(R.string.load_faild));
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(source);
		findViewById(R.id.nav_right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				crop();
			}
		});
	}

	private void crop() {
		float ratio = getIntent().getFloatExtra("ratio", 1.0f);
		int width = source.getWidth();
		int height = source.getHeight();
		// With ratio 1.5, a 3000x1000 image is wider than 1000*1.5, so width becomes 1500 and the
		// crop starts at x=750. A 1000x1000 image keeps its width, and height becomes 666
		// (truncated), starting at y=167.
		if (width > height * ratio) {
			width = (int) (height * ratio);
		} else {
			height = (int) (width / ratio);
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);
		try {
			// The timestamp gives each crop its own file name, so an earlier result is never
			// overwritten.
			File file = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("data", file.getAbsolutePath()));
		} catch (Exception e) {
			ToastMaster.showMiddleToast(this, getString(R.string.upload_fail));
		}
		finish();
	}
}
