/*
 * A finger-drawn cutout view: it fits a bitmap into the view, records a dashed closed path traced
 * over it, and shows a circular magnifier of the image under the finger while tracing. Touch
 * events drive touch_start, touch_move and touch_up, which build mPath, mPoints and bounds, and
 * the release hands all three to the ActionListener. onDraw shows a hint image while the
 * crop-touch preference is true; otherwise it draws mbitmap into dest, which getExactTouchPoint
 * then uses to map touch points into bitmap pixels for customMagnifyView. init must run before any
 * touch or draw because it creates the paths, paints and magnifier buffers.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.mivitra.army.photosuit.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CustomView extends View {

	private int mScreenWidth;
	private int mScreenHeight;
	private float mX, mY;
	private int mUIMode;
	public Rect dest;
	private float mInitialAspectRatio;
	private boolean mMaintainAspectRatio;
	private boolean mShowDebugInfo;
	private ArrayList mImages;
	public RectF gapRect;
	private Paint paint, mPaint;
	/**
	 * Bit flags for getHit: JUST_DRAW is the base bit, the GROW bits are 2, 4, 8 and 16 and are
	 * ORed onto it, and MOVE (32) is separate, so a result equal to JUST_DRAW means no edge and no
	 * inside hit.
	 */
	private final static int JUST_DRAW = 0x1;
	private final static int MOVE = 0x20;
	private final static int GROW_LEFT_EDGE = (1 << 1);
	private final static int GROW_RIGHT_EDGE = (1 << 2);
	private final static int GROW_TOP_EDGE = (1 << 3);
	private final static int GROW_BOTTOM_EDGE = (1 << 4);
	/**
	 * Fill for the lens circle drawn on the view canvas behind the magnifier buffer in
	 * customMagnifyView.
	 */
	private static final int MAGNIFY_GLASS_BG_COLOR = Color
			.parseColor("#37343b");

	private Paint mPaintCircle;
	private Paint mPaintClip;
	private Bitmap mBmpCloseNormal;// bitmap
	private Bitmap mBmpCutNormal;
	/**
	 * Touch point in bitmap pixels and the bitmap-pixels-per-view-pixel factor, both set by
	 * getExactTouchPoint.
	 */
	private float newX1, newY1;
	private float ratio;
	/**
	 * Orientation in degrees read by getBitmap(Uri) and returned by getAngle; it stays 0 until
	 * getBitmap(Uri) runs.
	 */
	private int angel;
	private Paint mPaintZoom;
	private Rect rectSrc, rectDest;
	/**
	 * mCanvasClip draws into bitmapMagnifier, whose size equals rectDest, so the composed lens can
	 * be blitted at rectDest in one draw.
	 */
	private Canvas mCanvasClip;
	private Rect mRectDestClip;
	private Bitmap mBitmapMagnify;
	private Bitmap bitmapMagnifier;
	private Context context;
	private ActionListener mListener;
	/**
	 * Points of the current stroke; the same list object is passed to the listener and is cleared
	 * at the next touch_start.
	 */
	private ArrayList mPoints;
	private Paint mDrawPaint;
	/**
	 * Rectangle around the closed stroke; set in touch_up, emptied by clearPath, and shifted or
	 * grown by handleMotion after the listener has received it.
	 */
	private RectF bounds;
	private int h, w;
	private Bitmap hintBitmapImagescaled;
	private Bitmap hintBitmapImage;
	private int paddingLeft, paddingRight, paddingTop, paddingBottom;
	private SettingsSharedPref pref;
	private boolean noCropping;
	private boolean isTopCircle;
	private Object mode;
	private float x1;
	private float y1;
	/**
	 * Called on every finger release with the live bounds, path and point list, not copies, so
	 * later strokes and edge adjustments change what the receiver holds.
	 */
	public interface ActionListener {
		void onCutActionListener(RectF bRect, Path drawPath,
				ArrayList points);
	}

	public void setOnActionListener(ActionListener listener) {
		this.mListener = listener;
	}

	public CustomView(Context con) {
		super(con);
		this.setBackgroundColor(0xFF303030);
		context = con;
		pref = new SettingsSharedPref(con);
		try {
			hintBitmapImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.hintscreen);
			DisplayMetrics displaymetrics = this.context.getResources()
					.getDisplayMetrics();
			w = displaymetrics.widthPixels;
			h = displaymetrics.heightPixels;
			// The hint is stretched to the full display width and 200 pixels less than its height,
			// e.g. 1080x1920 becomes 1080x1720.
			hintBitmapImagescaled = Bitmap.createScaledBitmap(hintBitmapImage,
					w, h - 200, true);
		} catch (OutOfMemoryError e) {
			Log.e("OuttaShitmemory", e.getMessage());
			Toast.makeText(con, "Something went wrong! try again",
					Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		} catch (NullPointerException e) {
			Log.e("NullShit", e.getMessage());
			Toast.makeText(con, "Something went wrong! try again",
					Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		}
		mImages = new ArrayList();
		mShowDebugInfo = true;
		mUIMode = JUST_DRAW;
		mPaint = new Paint();
		gapRect = new RectF();
		mPoints = new ArrayList();
		mDrawPaint = new Paint();
		last = new PointF();
		start = new PointF();
		bounds = new RectF();
		paddingLeft = 0;
		paddingRight = 0;
		paddingTop = 0;
		paddingBottom = 0;
		noCropping = false;
		isTopCircle = true;
		mLineWidth = 8;
		dashLineColor = Color.WHITE;
		// Any exception in this block is only logged, so construction always continues to init().
		try {
			image_uri = FaceCropperActivity.uri;
			mbitmap = MainActivity.user_img;
			ExifInterface ei = new ExifInterface(mbitmap.toString());
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			Log.e("SomeView", "orientation: " + orientation);
			mbitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			Log.e("SomwView", "IOException: " + e.toString());
		}

		// init() reads context and configures mDrawPaint, so both must be set first, as the lines
		// above do.
		init();// initialize variables and resources
	}

	private float mLineWidth;
	private int dashLineColor;
	Uri image_uri;
	private Bitmap mbitmap;
	private Drawable mCustomImage;

	/**
	 * Returns a new bitmap paddingPixels taller, red at the top with the original below: 100x50
	 * with 20 gives 100x70 with the image in rows 20 to 69.
	 */
	public Bitmap addPaddingTopForBitmap(Bitmap originalImage, int paddingPixels) {
		Bitmap backgroundImage = Bitmap.createBitmap(
				originalImage.getWidth(),
				originalImage.getHeight() + paddingPixels,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundImage);
		canvas.drawColor(Color.RED);
		canvas.drawBitmap(originalImage, 0, paddingPixels, null);

		return backgroundImage;
	}

	public CustomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mCustomImage = this.context.getResources().getDrawable(
				R.drawable.hintscreen);
	}

	public CustomView(Context context, AttributeSet attrs, int defStyle) {
		// Same field setup as the first constructor; mDrawPaint must exist before init() configures
		// it.
		super(context, attrs, defStyle);
		pref = new SettingsSharedPref(context);
		hintBitmapImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.hintscreen);
		w = context.getResources().getDisplayMetrics().widthPixels;
		h = context.getResources().getDisplayMetrics().heightPixels;
		hintBitmapImagescaled = Bitmap.createScaledBitmap(hintBitmapImage,
				w, h - 200, true);
		image_uri = FaceCropperActivity.uri;
		mbitmap = MainActivity.user_img;
		mImages = new ArrayList();
		mShowDebugInfo = true;
		mUIMode = JUST_DRAW;
		mPaint = new Paint();
		gapRect = new RectF();
		mPoints = new ArrayList();
		mDrawPaint = new Paint();
		last = new PointF();
		start = new PointF();
		bounds = new RectF();
		paddingLeft = 0;
		paddingRight = 0;
		paddingTop = 0;
		paddingBottom = 0;
		noCropping = false;
		isTopCircle = true;
		mLineWidth = 8;
		dashLineColor = Color.WHITE;
		this.context = context;
		init();

	}

	private float mLastX, mLastY;
	private int mMotionEdge;
	private boolean isZooming;
	PointF last, start;
	private Path mPath;
	private Path mPath2Magnifier;

	private static final float TOUCH_TOLERANCE = 4;

	/**
	 * A segment is added only after a move of at least 4 pixels on either axis; smaller moves
	 * leave mX/mY unchanged, so they add up: from (100,100), (102,103) is dropped but a later
	 * (102,105) has dy 5 and is added.
	 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.lineTo(x, y);
			mX = x;
			mY = y;
			mPoints.add(new PointF(x, y));
		}
	}

	private void touch_start(float x, float y) {
		// Each new stroke discards the previous path, points and magnifier trail.
		mPoints.clear();// clearing the list before start drawing new path
		mPoints.add(new PointF(x, y));
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		start.x = x;
		start.y = y;
		mPath2Magnifier.reset();
		mDrawPaint.setColor(dashLineColor);
	}

	/**
	 * last keeps the last accepted move point; the path is then closed back to start so
	 * computeBounds measures the whole loop.
	 */
	private void touch_up(float x, float y) {
		last.x = mX;
		last.y = mY;
		mPath.lineTo(x, y);
		mPath.lineTo(start.x, start.y);
		mPath.computeBounds(bounds, false);
		mPath2Magnifier.reset();
	}

	public void clearPath() {
		bounds.setEmpty();
		mPath.reset();
		mPoints.clear();
		invalidate();
	}

	/**
	 * Maps the view touch point into bitmap pixels through dest, which onDraw must have set:
	 * bitmap width 2000, dest width 1000 at (40,300), touch (540,800) gives ratio 2 and
	 * (1000,1000). The width ratio serves both axes because dest keeps the bitmap's aspect ratio.
	 */
	private void getExactTouchPoint() {
		if (mbitmap != null) {
			ratio = (float) mbitmap.getWidth() / dest.width();
			newX1 = x1 - dest.left;
			newY1 = y1 - dest.top;
			newX1 *= ratio;
			newY1 *= ratio;
		} else {
			Toast.makeText(context, "Something went wrong! try again",
					Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		}
	}

	private final static float MIN_SIZE = 25;

	/**
	 * Edges catch touches within 20 pixels on either side, and corners set two bits. With bounds
	 * (100,100,300,300): (110,200) gives JUST_DRAW|GROW_LEFT_EDGE = 3, (200,200) hits no edge but
	 * lies inside so gives MOVE, and (500,500) gives JUST_DRAW.
	 */
	public int getHit(float x, float y) {
		float edgeSize = 20;
		boolean hBetweenTopAndBottomEdge = y >= bounds.top - edgeSize
				&& y < bounds.bottom + edgeSize;
		boolean hBetweenLeftAndRightEdge = x >= bounds.left - edgeSize
				&& x < bounds.right + edgeSize;

		int retval = JUST_DRAW;

		if (Math.abs(bounds.left - x) < edgeSize
				&& hBetweenTopAndBottomEdge) {
			retval |= GROW_LEFT_EDGE;
		}

		if (Math.abs(bounds.right - x) < edgeSize
				&& hBetweenTopAndBottomEdge) {
			retval |= GROW_RIGHT_EDGE;
		}

		if (Math.abs(bounds.top - y) < edgeSize
				&& hBetweenLeftAndRightEdge) {
			retval |= GROW_TOP_EDGE;
		}

		if (Math.abs(bounds.bottom - y) < edgeSize
				&& hBetweenLeftAndRightEdge) {
			retval |= GROW_BOTTOM_EDGE;
		}

		if (retval == JUST_DRAW) {
			if (bounds.contains((int) x, (int) y)) {
				retval = MOVE;
			}
		}
		return retval;
	}

	/**
	 * Decodes in two passes: the first reads only the size, then a sample size is picked to keep
	 * roughly 1.2 million pixels. The orientation comes from the image_uri field.
	 */
	private Bitmap getBitmap(Uri uri) {
		InputStream in = null;
		Bitmap bmp = null;
		int sampleSize = 1;
		try {
			in = context.getContentResolver().openInputStream(uri);
			angel = getOrientation(context, image_uri);
			Log.e("SomeView", "Orientation = " + angel);
			BitmapFactory.Options dbo = new BitmapFactory.Options();
			dbo.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, dbo);
			in.close();

			// Raises sampleSize until width*height/sampleSize² is at most 1,200,000: 4000x3000
			// gives 12M, 3M, 1.33M, then 0.75M at 4.
			while (true) {
				if ((dbo.outWidth * dbo.outHeight) * (1 / Math.pow(sampleSize, 2)) > 1200000) {
					sampleSize++;
				} else {
					break;
				}
			}
			in = context.getContentResolver().openInputStream(uri);
			if (sampleSize <= 1) {
				bmp = BitmapFactory.decodeStream(in);
			} else {
				// Steps back one size so the decode stays above the pixel budget, e.g. 3 for
				// 4000x3000, and the exact scale below brings it down.
				sampleSize = sampleSize - 1;
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = sampleSize;
				Bitmap source = BitmapFactory.decodeStream(in, null, o2);
				int height = source.getHeight();
				int width = source.getWidth();

				// Target height is sqrt(1,200,000 / aspect) with width scaled to match: aspect 4/3
				// gives about 948x1264.
				double sampleRatio = Math.sqrt(1200000 / ((double) width / height));
				double scaleWidth = sampleRatio / (float) height
						* (float) width;

				bmp = Bitmap.createScaledBitmap(source, (int) scaleWidth,
						(int) sampleRatio, true);
				source.recycle();
				System.gc();

			}
			in.close();
			Matrix matrix = new Matrix();
			// Only 90 and 270 rotate; 180, 0 and -1 (no orientation row) leave the image as
			// decoded.
			if (angel == 90) {
				matrix.postRotate(90);
			} else if (angel == 270) {
				matrix.postRotate(-90);
			}
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);

		} catch (IOException e) {
			Log.e("", e.getMessage(), e);
			return null;
		}
		return bmp;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		try {
			if (pref.getCropTouchCheck() == true) {
				paint = new Paint();
				canvas.drawBitmap(hintBitmapImagescaled, 0, 0, paint);
			} else {
				// Fits the bitmap to the view width, or to the height below the top 200 pixels if
				// that would be too tall, and centres it below those 200. View 1080x1800 with a
				// 2000x1500 bitmap gives height 810, top (1800-200-810)/2+200 = 595, and dest
				// (0,595,1080,1405). gapRect.left is set
				// only in the too-tall case and otherwise keeps its earlier value, 0 at first.
				if (mbitmap != null) {

					float aspectRatio = (mbitmap.getWidth() * 1.0f / mbitmap
							.getHeight() * 1.0f);
					float height = (this.getWidth() * 1.0f) / aspectRatio;
					float width = this.getWidth();

					gapRect.top = ((this.getHeight() - 200 - height) / 2.0f) + 200;
					gapRect.bottom = (((this.getHeight() - 200 - height) / 2.0f));
					if (height > this.getHeight() - 200.0f) {
						height = this.getHeight() - 200;
						width = (this.getHeight() - 200.0f) * aspectRatio;

						gapRect.left = ((this.getWidth() - width) / 2.0f);
						gapRect.right = ((this.getWidth() - width) / 2.0f);
						gapRect.top = 200;
						gapRect.bottom = (0);
						Log.e("View", this.getHeight() + " height : newHeight"
								+ height);
					}

					dest = new Rect((int) (gapRect.left),
							(int) (gapRect.top),
							(int) (gapRect.left + width),
							(int) (gapRect.top + height));

					canvas.drawBitmap(mbitmap, null, dest, null);
					mPaint.setColor(Color.BLUE);

				}
				// isZooming is true from any touch event until release, so the lens shows only
				// during a stroke.
				if (isZooming) {

					getExactTouchPoint();

					customMagnifyView(canvas);

				}
				canvas.drawPath(mPath, mDrawPaint);
				if (bounds != null && mBmpCutNormal != null
						&& !bounds.isEmpty()) {
				}

				if (bounds != null && mBmpCloseNormal != null
						&& !bounds.isEmpty()) {
				}
			}

		} catch (Exception e) {
			Log.e("exceptionindraw", e.getMessage());
			if (((Activity) context).isFinishing()) {
			} else {

				Toast.makeText(context, "Something went wrong! try again",
						Toast.LENGTH_SHORT).show();
				((Activity) context).finish();
			}

		}

	}

	/**
	 * Note the height-before-width parameter order; the matrix scales each axis so the result has
	 * exactly the requested size.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap
				.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// x1/y1 keep the latest touch for getExactTouchPoint and the magnifier, which run in the
		// next onDraw.
		x1 = event.getX();
		y1 = event.getY();
		int action = event.getAction();

		invalidate();
		isZooming = true;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			touch_start(x1, y1);
			invalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			touch_move(x1, y1);
			invalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// While the hint shows, a release inside the box from (160,100) spanning the scaled
			// hint's size turns the preference off, and onDraw then switches to the image.
			if (pref.getCropTouchCheck() == true) {
				if (event.getX(0) >= 160
						&& event.getY(0) >= 100
						&& event.getX(0) <= (hintBitmapImagescaled.getWidth() + 160)
						&& event.getY(0) <= (hintBitmapImagescaled.getHeight() + 100)) {
					pref.setCropTouchCheck(false);
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isZooming = false;
			touch_up(x1, y1);
			try {
				// With no listener set, the call throws NullPointerException, which is caught here
				// and only shows a toast.
				mListener.onCutActionListener(bounds, mPath, mPoints);
			} catch (OutOfMemoryError e) {
				Log.e("outtashit", e.getMessage());
				if (((Activity) context).isFinishing()) {
				} else {
					Toast.makeText(context,
							"Something went wrong! try again",
							Toast.LENGTH_SHORT).show();

				}
			} catch (NullPointerException e) {
				Log.e("Nullshit", e.getMessage());
				if (((Activity) context).isFinishing()) {
				} else {
					Toast.makeText(context,
							"Something went wrong! try again",
							Toast.LENGTH_SHORT).show();

				}
			}
			invalidate();
			// When the release hits an edge or the inside, the last position is set to the release
			// point, so the delta passed to handleMotion below is zero in that case.
			int edge = getHit(event.getX(), event.getY());
			if (edge != JUST_DRAW) {
				mMotionEdge = edge;
				mLastX = event.getX();
				mLastY = event.getY();
				mode = (edge == MOVE) ? (mode = 1) : (mode = 2);
			}

			handleMotion(mMotionEdge, event.getX() - mLastX, event.getY()
					- mLastY);
			mLastX = event.getX();
			mLastY = event.getY();

		}

		return true;
	}

	/**
	 * Ignores axes whose edges were not grabbed and flips the sign for left and top edges so
	 * pulling them outward grows the box: edge 3 with dx -10 and dy 7 becomes growBy(10, 0).
	 */
	public void handleMotion(int motionEdge, float dx, float dy) {
		if (motionEdge == JUST_DRAW) {
			return;
		}
		if (motionEdge == MOVE) {
			moveBy(dx, dy);
		} else {
			// only the axes of the grabbed edges take part in growing
			if (((motionEdge & GROW_LEFT_EDGE) | (motionEdge & GROW_RIGHT_EDGE)) == 0) {
				dx = 0;
			}
			if (((motionEdge & GROW_TOP_EDGE) | (motionEdge & GROW_BOTTOM_EDGE)) == 0) {
				dy = 0;
			}
			growBy((((motionEdge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * dx,
					(((motionEdge & GROW_TOP_EDGE) != 0) ? -1 : 1) * dy);
		}
	}

	void moveBy(float dx, float dy) {
		bounds.offset(dx, dy);
		invalidate();
	}

	/**
	 * inset with negative values grows both sides equally, then widens or heightens back around
	 * the center to at least MIN_SIZE: width 15 is inset by -5 to reach 25.
	 */
	void growBy(float dx, float dy) {
		RectF r = bounds;

		r.inset(-dx, -dy);

		float widthCap = MIN_SIZE;
		if (r.width() < widthCap) {
			r.inset(-(widthCap - r.width()) / 2, 0);
		}

		float heightCap = mMaintainAspectRatio ? (MIN_SIZE / mInitialAspectRatio)
				: MIN_SIZE;
		if (r.height() < heightCap) {
			r.inset(0, -(heightCap - r.height()) / 2);
		}

		invalidate();
	}

	public void customMagnifyView(Canvas canvas) {

		// The lens starts at (20,20) and moves to the other end of the view whenever the finger
		// is inside it.
		if (rectDest.left == 0) {
			rectDest.offsetTo(20, 20);

		}
		if (getHeight() / 2 < rectDest.bottom) {
			isTopCircle = true;
		} else if (getHeight() / 2 > rectDest.top) {
			isTopCircle = false;
		}
		if (rectDest.contains((int) x1, (int) y1) && isTopCircle == false) {
			rectDest.offsetTo(20, getHeight() - rectDest.height() - 20);
		}
		if (rectDest.contains((int) x1, (int) y1) && isTopCircle == true) {
			rectDest.offsetTo(20, 20);
		}

		// The source square is centered on the bitmap-pixel touch point with half-side rectDest
		// width * ratio / 4, so the lens shows it twice as large as the view: width 340 and ratio 2
		// give a 340-pixel square and scaleValue 1.
		int offset = (int) (rectDest.width() * ratio / 4);

		rectSrc = new Rect((int) newX1 - offset, (int) newY1 - offset,
				(int) newX1 + offset, (int) newY1 + offset);

		float scaleValue = (float) rectDest.width() / (float) rectSrc.width();

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The buffer is cleared and a circle is drawn; SRC_IN then keeps the bitmap only inside
		// that circle.
		mCanvasClip.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		mCanvasClip.drawCircle(mRectDestClip.centerX(),
				mRectDestClip.centerY(), mRectDestClip.width() / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mCanvasClip.drawBitmap(mbitmap, rectSrc, mRectDestClip, paint);
		Paint trailPaint = new Paint();
		trailPaint.setStrokeWidth(10);
		trailPaint.setColor(Color.WHITE);
		trailPaint.setStyle(Paint.Style.STROKE);
		// Dash lengths are scaled by ratio * scaleValue to follow the lens scale: ratio 2 and
		// scaleValue 1 give dashes of 40 and gaps of 70.
		trailPaint.setPathEffect(new DashPathEffect(new float[] { 20 * ratio
				* scaleValue, ratio * 35 * scaleValue }, 0));
		trailPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		float newPointX1 = newX1 * scaleValue;
		float newPointY1 = newY1 * scaleValue;
		// The trail is stored in scaled bitmap coordinates, shifted so the current point sits at
		// the lens center for drawing, then shifted back; without the reverse offsets later points
		// would land in the wrong place.
		if (mPath2Magnifier.isEmpty()) {
			Log.e("SomeView", "points = ");
			mPath2Magnifier.moveTo(newPointX1, newPointY1);
		} else {
			mPath2Magnifier.lineTo(newPointX1, newPointY1);
		}

		mPath2Magnifier.offset(-newPointX1, -newPointY1);
		mPath2Magnifier.offset(rectDest.width() / 2, rectDest.width() / 2);
		mCanvasClip.drawPath(mPath2Magnifier, trailPaint);

		mPath2Magnifier.offset(-rectDest.width() / 2, -rectDest.width() / 2);
		mPath2Magnifier.offset(newPointX1, newPointY1);

		// The glass image goes on top of the clipped image and trail; the lens background circle
		// is then drawn on the view before the buffer.
		mCanvasClip.drawBitmap(mBitmapMagnify, null, mRectDestClip, null);

		paint.setXfermode(null);
		paint.setColor(MAGNIFY_GLASS_BG_COLOR);

		canvas.drawCircle(rectDest.centerX(), rectDest.centerY(),
				rectDest.width() / 2, paint);
		canvas.drawBitmap(bitmapMagnifier, null, rectDest, null);
	}

	void init() {
		try {
			mScreenWidth = context.getApplicationContext().getResources()
					.getDisplayMetrics().widthPixels;
			mScreenHeight = context.getApplicationContext().getResources()
					.getDisplayMetrics().heightPixels;
			mPaintCircle = new Paint();

			mPaintClip = new Paint();
			mPaintClip.setStyle(Paint.Style.FILL);
			mPaintClip.setColor(Color.BLACK);

			mBitmapMagnify = BitmapFactory.decodeResource(getResources(),
					R.drawable.glass);

			// Software layer so the PorterDuff clearing and SRC_IN compositing work on an ordinary
			// canvas.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			rectSrc = new Rect();
			// The lens side is half the screen width minus 200: 1080 gives 340, while a screen
			// width of 400 or less gives a non-positive size and createBitmap then throws
			// IllegalArgumentException, caught below.
			rectDest = new Rect(0, 0, (mScreenWidth / 2) - 200,
					(mScreenWidth / 2) - 200);
			mRectDestClip = new Rect(0, 0, rectDest.width(),
					rectDest.height());

			bitmapMagnifier = Bitmap.createBitmap(rectDest.width(),
					rectDest.height(), Bitmap.Config.ARGB_8888);
			mCanvasClip = new Canvas(bitmapMagnifier);

			Resources r = context.getResources();
			mInitialAspectRatio = 1f;
			mMaintainAspectRatio = false;

			mPath = new Path();
			mPath2Magnifier = new Path();

			mDrawPaint.setStrokeWidth(mLineWidth);
			mDrawPaint.setColor(dashLineColor);
			mDrawPaint.setStyle(Paint.Style.STROKE);
			mDrawPaint.setPathEffect(new DashPathEffect(new float[] { 20, 35 },
					0));

			mPaintZoom = new Paint();
			mPaintZoom.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));

		} catch (NullPointerException e) {
			Log.e("NullPointershitcustom", "" + e.getMessage());
			Toast.makeText(context, "Something went wrong! Try again",
					Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		} catch (IllegalArgumentException e) {
			Log.e("ArguinitExcepcustom", "" + e.getMessage());
			Toast.makeText(context, "Something went wrong! Try again",
					Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		}

	}

	/**
	 * Returns the first row's orientation column, or -1 when the query has no rows; the cursor is
	 * closed in all cases.
	 */
	public int getOrientation(Context context, Uri photoUri) {
		Cursor cursor = context
				.getContentResolver()
				.query(photoUri,
						new String[] { android.provider.MediaStore.Images.ImageColumns.ORIENTATION },
						null, null, null);
		try {

			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			} else {
				return -1;
			}
		} finally {
			cursor.close();
		}
	}

	public Bitmap getBitmap() {
		if (mbitmap != null) {
			return mbitmap;

		} else {
			return null;

		}
	}

	public int getAngle() {
		return angel;
	}
}
