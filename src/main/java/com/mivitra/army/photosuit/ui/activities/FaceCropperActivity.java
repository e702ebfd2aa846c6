/*
 * Lets the user outline their face on a CustomView showing the picked image, then cuts that
 * outline out of the full-size image. CustomView reports a closed outline through
 * onCutActionListener, and showConfirmationDialog runs cutAndSave without saving to build a
 * preview. Done recycles the preview and cuts again in save mode, which stores the result in
 * MainActivity.user_img, sets RESULT_OK and finishes. Cancel recycles the preview and clears the
 * outline. cutAndSave maps the selection from view coordinates, using CustomView.dest and its
 * rotation angle, into image pixels, decodes only that region, rotates it and clips it with the
 * outline.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mivitra.army.photosuit.R;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FaceCropperActivity extends AppCompatActivity implements CustomView.ActionListener {
	private CustomView mCustomView;
	private Point screen;
	private int angle = 0;
	private InterstitialAd mInterstitialAd;
	private int mImagesize = 0;
	/**
	 * Static source image, copied from MainActivity.imguri in onCreate and read by every cut.
	 */
	public static Uri uri;
	Intent intent;
	private SettingsSharedPref pref;
	private Bitmap mCroppedBitmap;
	/**
	 * Stops a second confirmation dialog from opening while one is pending; only Cancel resets it.
	 */
	private boolean isAlreadyOpened;
	private int colorCodeSuccess;
	boolean clicked = false;
	Boolean suits_direct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = new SettingsSharedPref(this);
		// Background colour for every toast on this screen.
		colorCodeSuccess = ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary);

		try {
			Toasty.custom(getApplicationContext(), "Hint: Draw a circle around your face ;)", R.drawable.ic_info_outline_white_48dp,
					colorCodeSuccess, Toast.LENGTH_SHORT, true, true).show();
		}
		catch (OutOfMemoryError e) {
		}

		//setup display size
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		Point screen = getDisplaySize(display);
		this.screen = screen;

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		getSupportActionBar().setTitle("Face Cropper");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		intent =getIntent();
		suits_direct = SharedPrefs.getBoolean(FaceCropperActivity.this, SharedPrefs.suits_direct);
		// Both branches take the uri from MainActivity.imguri; the second also sets clicked.
		if(!suits_direct) {
			uri=MainActivity.imguri;
		}else if(suits_direct = true){
            clicked = true;
            uri=MainActivity.imguri;
        }
		// If building the view runs out of memory, the error is swallowed; any other exception
		// finishes the activity.
		try {
			mCustomView = new CustomView(this);
			setContentView(mCustomView);
			mCustomView.setOnActionListener(this);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hint_face_crop, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.hint) {
			Toasty.custom(getApplicationContext(), "Hint: Draw a circle around your face ;)", R.drawable.ic_info_outline_white_48dp,
					colorCodeSuccess, Toast.LENGTH_SHORT, true, true).show();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}


	@Override
	public void onCutActionListener(final RectF boundRect, final Path boundPath, ArrayList points) {
		try {

			showConfirmationDialog(boundRect, boundPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			// Falls back to the older width and height getters when getSize is not available.
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	private String getRealPathFromURI(Uri contentUri) {

		Cursor cursor = this.getContentResolver().query(contentUri,
				null,
				null,
				null,
				null);

		if (cursor == null) {
			// Without a cursor the uri's own path is returned; without a DATA column the result is
			// null.
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String path = column_index < 0 ? null : cursor.getString(column_index);
			cursor.close();
			return path;
		}

	}

	private void cutAndSave(RectF boundRect, final Path boundPath, boolean save) throws IOException {

		// The angle is read again on each call, so the save cut uses the rotation current at that
		// moment.
		this.angle = this.mCustomView.getAngle();
		InputStream fis = getContentResolver().openInputStream(uri);

		//get size of the picked image
		BitmapFactory.Options opt = new BitmapFactory.Options();

		// Reads only the image dimensions here, from the picked uri itself; the pixels are decoded
		// later, one region at a time.
		opt.inJustDecodeBounds = true;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, opt);
		}

		// The decoder copies the stream, so it can be closed at once.
		BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(fis, false);
		fis.close();
		RectF dest = new RectF(this.mCustomView.dest);

		//make the selection relative to the image bounds
		RectF cur = new RectF(boundRect);
		// Makes the selection relative to the displayed image's corner: a dest left of 40 and a
		// selection left of 100 give 60.
		cur.offset(-dest.left, -dest.top);

		Path mPath = new Path(boundPath);
		// Moves the outline so its origin is the selection's top-left, matching the origin of the
		// region decoded below.
		mPath.offset(-boundRect.left, -boundRect.top);

		//find rect
		float rate;
		// Image pixels per view unit; at 90 or 270 degrees the image width lies along the view
		// height, so a 3000-pixel-wide image shown 1000 units tall gives a rate of 3.
		if (this.angle == 90 || this.angle == 270) {
			rate = opt.outWidth / dest.height();
		} else {
			rate = opt.outWidth / dest.width();
		}
		// The selection is turned back into unrotated view coordinates, then scaled by rate into
		// image pixels.
		RectF rect = getRotatedRect(cur, this.angle, (int) dest.width(), (int) dest.height());
		Matrix mtx = new Matrix();
		mtx.postScale(rate, rate);

		RectF mapRect = new RectF();
		mtx.mapRect(mapRect, new RectF(rect));

		Rect rt = new Rect();
		mapRect.roundOut(rt);
		// A negative overshoot, such as a left of -12, is kept for shifting the outline later,
		// while the rectangle itself is clamped to the image bounds.
		int newLeft = rt.left < 0 ? rt.left : 0;
		int newTop = rt.top < 0 ? rt.top : 0;
		rt.set(rt.left > 0 ? rt.left : 0, rt.top > 0 ? rt.top : 0
				, rt.right > opt.outWidth ? opt.outWidth : rt.right
				, rt.bottom > opt.outHeight ? opt.outHeight : rt.bottom
		);

		// Selection too small to cut
		if (rt.width() <= 0 || rt.height() <= 0) {

			bitmapRegionDecoder.recycle();
			mCroppedBitmap = null;
			mImagesize = 0;
			Toasty.custom(getApplicationContext(), "Unable to cut the selected Area. Please Select large area to Cut.", R.drawable.baseline_clear_white_24dp,
					colorCodeSuccess, Toast.LENGTH_SHORT, true, true).show();
			return;
		}

		opt.inJustDecodeBounds = false;

		float subSamplingFactor;
		// An image with either side of 2000 or more is decoded at half size, and the outline scale
		// is divided to match: a rate of 3 becomes 1.5.
		if ((opt.outWidth >= 2000) || (opt.outHeight >= 2000)) {
			opt.inSampleSize = 2;
			subSamplingFactor = opt.inSampleSize;
		} else {
			subSamplingFactor = 1.0f;
		}

		try {
			Bitmap region = bitmapRegionDecoder.decodeRegion(rt, opt);
			bitmapRegionDecoder.recycle();
			mtx.reset();
			mtx.postRotate(this.angle);
			if ((region != null) && (region.getWidth() > 0) && (region.getHeight() > 0)) {
				// Rotates the region to the orientation the user saw, with filtering on.
				final Bitmap rotated = Bitmap.createBitmap(region, 0, 0, region.getWidth(), region.getHeight(), mtx, true);
				// A blank ARGB_8888 bitmap, so everything outside the clipped outline stays
				// transparent.
				final Bitmap cutout = Bitmap.createBitmap(rotated.getWidth(), rotated.getHeight(), Bitmap.Config.ARGB_8888);
				Matrix newLeftTop = new Matrix();
				newLeftTop.setScale(rate/subSamplingFactor, rate/subSamplingFactor);
				// Scales the outline from view units into region pixels and shifts it by the
				// clamped overshoot, so it lines up with a region that begins at the image edge.
				newLeftTop.postTranslate(newLeft/subSamplingFactor, newTop/subSamplingFactor);
				mPath.transform(newLeftTop);

				final Canvas canvas = new Canvas(cutout);
				final Paint paint = new Paint();
				canvas.save();
				canvas.clipPath(mPath);
				canvas.drawBitmap(rotated, 0, 0, paint);
				canvas.restore();

				// Marks that a cut succeeded; showConfirmationDialog checks it before showing the
				// dialog.
				this.mImagesize = 1;
				mCroppedBitmap = cutout;

				suits_direct = SharedPrefs.getBoolean(FaceCropperActivity.this, SharedPrefs.suits_direct);
				// The preview run stops here; only save mode hands the cutout to
				// MainActivity.user_img and finishes.
				if (save) {
					if (suits_direct) {
						clicked = true;
                        MainActivity.user_img = cutout;

					} else if (!suits_direct) {
						MainActivity.user_img = cutout;
					}

					setResult(RESULT_OK, new Intent());
					finish();
				}

			}
		} catch (OutOfMemoryError e) {
			// When memory runs out, the user sees a toast and the screen closes.
			Toast.makeText(getApplicationContext(), "Something went wrong! try again", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * For 90 degrees with an imageWidth of 800, the rectangle (100,50,300,150) becomes
	 * (50,500,150,700); angles other than 90, 180 and 270 return the input unchanged.
	 */
	private RectF getRotatedRect(RectF original, int degree, int imageWidth, int imageHeight) {
		if (degree == 0) return original;
		if (degree == 90) {
			return new RectF(original.top, imageWidth - original.right,
					original.top + original.height(), imageWidth - original.right + original.width());
		} else if (degree == 180) {
			return new RectF(imageWidth - original.right, imageHeight - original.bottom,
					imageWidth - original.left, imageHeight - original.top);
		} else if (degree == 270) {
			return new RectF(imageHeight - original.bottom, original.left,
					imageHeight - original.top, original.right);
		}
		return original;
	}

	private void showConfirmationDialog(final RectF boundRect, final Path boundPath) throws IOException {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.layout_dialog_confirmation);


		final ImageView done = dialog.findViewById(R.id.button_done);
		final ImageView cancel = dialog.findViewById(R.id.button_close);
		final ImageView imageV = dialog.findViewById(R.id.imageView_cropped);
		// The preview cut runs before the dialog is shown, so mImagesize and mCroppedBitmap are
		// ready for the checks below.
		cutAndSave(boundRect, boundPath, false);

		// The dialog opens only after a successful cut and when none is already open; the
		// listeners are still attached otherwise.
		if ((mImagesize != 0) && (!isAlreadyOpened)) {
			dialog.show();
			isAlreadyOpened = true;
		}

		// After a failed cut, mCroppedBitmap is null and the preview stays empty.
		imageV.setImageBitmap(mCroppedBitmap);

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mCroppedBitmap != null) {
					// The preview is freed before the save cut, which builds a new bitmap.
					mCroppedBitmap.recycle();
					mCroppedBitmap = null;
				}
				try {
					cutAndSave(boundRect, boundPath, true);
				} catch(Exception e) {
					e.printStackTrace();
				}

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mCroppedBitmap != null) {
					mCroppedBitmap.recycle();
					mCroppedBitmap = null;
				}
				// Resetting the flag and the outline lets the next drawing open a new dialog.
				isAlreadyOpened = false;
				mCustomView.clearPath();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		final Intent i = new Intent(this, MainActivity.class);
		// After the normal back handling, MainActivity is started again.
		startActivity(i);
	}

}
