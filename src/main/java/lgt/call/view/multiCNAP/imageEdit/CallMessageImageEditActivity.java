package lgt.call.view.multiCNAP.imageEdit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

import lgt.call.R;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.data.ContentSpec;

/**
 * Image editor of the multimedia call message. In: "image-path" (the picked or taken photo),
 * "crop-path" (where the result goes), "scale". Save crops the middle of the photo to the shape
 * of the server's default image resolution, scales it to that size when "scale" is set and writes
 * it as PNG to crop-path; the result carries "cropFilePath".
 */
public class CallMessageImageEditActivity extends Activity {
	private String mImagePath;
	private String mCropPath;
	private boolean mScale;
	private Bitmap mBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmessage_image_edit_layout);

		Intent intent = getIntent();
		mImagePath = intent.getStringExtra("image-path");
		mCropPath = intent.getStringExtra("crop-path");
		mScale = intent.getBooleanExtra("scale", false);
		LogUtil.d("image-path = " + mImagePath + ", crop-path = " + mCropPath);

		((TextView) findViewById(R.id.subTitleText)).setText(getString(R.string.multimedia_image_edit_title));

		if (mImagePath != null) {
			mBitmap = BitmapFactory.decodeFile(mImagePath);
		}
		if (mBitmap == null || mCropPath == null) {
			Toast.makeText(this, getString(R.string.multimedia_image_edit_invalid_file), Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mBitmap = crop(mBitmap);
		((ImageView) findViewById(R.id.callmessage_image_edit_image)).setImageBitmap(mBitmap);

		Button save = (Button) findViewById(R.id.callmessage_image_edit_save_btn);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		Button cancel = (Button) findViewById(R.id.callmessage_image_edit_cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/** The middle part of the photo with the shape of the default resolution, scaled to it if asked. */
	private Bitmap crop(Bitmap src) {
		ContentSpec.Resolution res = ContentSpec.getInstance().getImgDefaultResolution();
		int w = src.getWidth();
		int h = src.getHeight();
		if ((long) w * res.getHeight() > (long) h * res.getWidth()) {
			w = (int) ((long) h * res.getWidth() / res.getHeight());
		} else {
			h = (int) ((long) w * res.getHeight() / res.getWidth());
		}
		Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
		if (mScale) {
			out = Bitmap.createScaledBitmap(out, res.getWidth(), res.getHeight(), true);
		}
		return out;
	}

	private void save() {
		try {
			FileOutputStream fos = new FileOutputStream(mCropPath);
			boolean written = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			if (!written) {
				throw new IOException("compress failed");
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.multimedia_image_edit_invalid_file), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent result = new Intent();
		result.putExtra("cropFilePath", mCropPath);
		setResult(RESULT_OK, result);
		finish();
	}
}
