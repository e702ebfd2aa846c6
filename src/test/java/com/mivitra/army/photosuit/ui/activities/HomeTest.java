/*
 * Drives MainActivity and FaceCropperActivity under Robolectric and checks where each button and
 * result leads, and what the face cutter leaves behind. The photo flows through static fields
 * rather than intents. MainActivity.imguri and user_img are set from the crop result, read by
 * FaceCropperActivity, then replaced with the cut bitmap. resetStatics clears them before every
 * test. The cutter tests use solid red PNGs written by photo(). They place the photo with
 * placedPhoto(), trace a closed path with touch(), confirm it, then check the alpha of the cut
 * bitmap's pixels against the drawn shape.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.mivitra.army.photosuit.R;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed screen size keeps view sizes and touch points such as (400, 400) stable. Native graphics
 * mode makes bitmap encoding, decoding and getPixel return real pixels, which the cut checks read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * These statics outlive any single activity, so clearing them stops one test from seeing the
     * photo or uri left by another.
     */
    @Before
    public void resetStatics() {
        MainActivity.imguri = null;
        MainActivity.user_img = null;
        FaceCropperActivity.uri = null;
    }

    @Test
    public void suitsPicksCropsAndCutsThePhotoThenOpensTheSuitChoice() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its buttons can
        // be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_suits).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());

        // backing out of the picker goes nowhere
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The picker's result is a list under "ImagePickerImages" holding one 800 x 600 red photo.
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(photo(800, 600).getPath()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());

        // The real cropper is run with the intent Main built. Its recorded result code and intent
        // are fed back to Main, replaying the round trip.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(android.R.id.button1).performClick();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop result lands in the statics that FaceCropperActivity reads when it starts.
        assertNotNull(MainActivity.imguri);
        assertNotNull(MainActivity.user_img);
        Intent face = shadowOf(main).getNextStartedActivity();
        assertEquals(FaceCropperActivity.class.getName(), face.getComponent().getClassName());

        // backing out of the face cutter does not open the suits with an uncut photo
        shadowOf(main).receiveResult(face, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // An empty intent is enough, because the cut photo travels back in MainActivity.user_img
        // and not in the intent.
        shadowOf(main).receiveResult(face, Activity.RESULT_OK, new Intent());
        assertEquals(DressSuitSelectionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void framesAndMyWorkOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_frames).performClick();
        // Frames sets the frameselect preference before it opens the frame list.
        assertTrue(SharedPrefs.getBoolean(main, SharedPrefs.frameselect));
        assertEquals(FrameSelectionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.btn_mywork).performClick();
        assertEquals(MyworkActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Idling lets the fragment transaction run and the dialog show before the lookup by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exitpannel");
        assertTrue(exit.getDialog().isShowing());
        exit.getDialog().findViewById(R.id.no).performClick();
        ShadowLooper.idleMainLooper();
        // No removes the dialog fragment, not just its window, and leaves the activity running.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("exitpannel"));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exitpannel");
        exit.getDialog().findViewById(R.id.yes).performClick();
        // Yes finishes the activity at once, with no looper idling needed.
        assertTrue(main.isFinishing());
    }

    @Test
    public void faceCutKeepsOnlyThePixelsInsideTheDrawnPath() throws Exception {
        // 2400 px wide photos are cut from a half-size decode
        for (int width : new int[] {800, 2400}) {
            // Heights keep a 4:3 shape: 800 x 600 and 2400 x 1800.
            File file = photo(width, width * 3 / 4);
            MainActivity.imguri = Uri.fromFile(file);
            MainActivity.user_img = BitmapFactory.decodeFile(file.getPath());
            FaceCropperActivity cutter = Robolectric.buildActivity(FaceCropperActivity.class).setup().get();
            CustomView view = placedPhoto(cutter);

            // a triangle whose left side lies 50 px left of the photo
            float left = view.dest.left - 50, top = view.dest.top + 100;
            // In view pixels the triangle's legs are 450 wide (50 outside the photo plus 400
            // inside) and 400 tall.
            float right = view.dest.left + 400, bottom = view.dest.top + 500;
            touch(view, MotionEvent.ACTION_DOWN, left, top);
            touch(view, MotionEvent.ACTION_MOVE, right, top);
            touch(view, MotionEvent.ACTION_MOVE, left, bottom);
            // Lifting 5 px below the start closes the loop, which brings up the confirmation
            // dialog.
            touch(view, MotionEvent.ACTION_UP, left, top + 5);
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            confirm.findViewById(R.id.button_done).performClick();

            assertTrue(cutter.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
            Bitmap cut = MainActivity.user_img;
            // the cut starts at the photo's left edge and the path's top; k: view px per cut px
            float k = (right - view.dest.left) / cut.getWidth();
            int wrong = 0;
            for (int y = 0; y < cut.getHeight(); y++) {
                for (int x = 0; x < cut.getWidth(); x++) {
                    // A cut pixel maps to view point (dest.left + x*k, top + y*k). The sum equals
                    // 1 on the hypotenuse from (right, top) to (left, bottom) and is below 1
                    // inside. For example, x = 0, y = 0 gives 50/450 ≈ 0.11, so that pixel must be
                    // opaque. Pixels within 2% of the edge are not judged either way.
                    float inside = (view.dest.left + x * k - left) / (right - left) + (y * k) / (bottom - top);
                    boolean opaque = Color.alpha(cut.getPixel(x, y)) > 0;
                    if (inside < 0.98f && !opaque || inside > 1.02f && opaque) {
                        wrong++;
                    }
                }
            }
            assertEquals("pixels on the wrong side of the path, photo width " + width, 0, wrong);
            // A quarter of the cut's width is 100 view px past the photo edge, so 150/450 ≈ 0.33
            // along the first leg, well inside the triangle.
            assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 4, cut.getHeight() / 4));
        }
    }

    @Test
    public void aTallPhotoSharedWithoutAFilePathLiesWhollyInTheViewAndIsCut() throws Exception {
        // a content uri from the app's file provider, whose rows carry no file path
        File file = photo(300, 600);
        MainActivity.imguri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "com.mivitra.army.photosuit.myfileprovider", file);
        MainActivity.user_img = BitmapFactory.decodeFile(file.getPath());
        FaceCropperActivity cutter = Robolectric.buildActivity(FaceCropperActivity.class).setup().get();
        CustomView view = placedPhoto(cutter);
        // The 1:2 photo must be scaled to fit the view's height, with no part above or below it.
        assertTrue(view.dest.top >= 0 && view.dest.bottom <= view.getHeight());

        // a box round the photo's lower half
        Rect box = new Rect(view.dest.left + 20, view.dest.centerY(), view.dest.right - 20, view.dest.bottom - 20);
        touch(view, MotionEvent.ACTION_DOWN, box.left, box.top);
        touch(view, MotionEvent.ACTION_MOVE, box.right, box.top);
        touch(view, MotionEvent.ACTION_MOVE, box.right, box.bottom);
        touch(view, MotionEvent.ACTION_MOVE, box.left, box.bottom);
        touch(view, MotionEvent.ACTION_UP, box.left, box.top + 5);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.button_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
        Bitmap cut = MainActivity.user_img;
        // The centre of the cut lies inside the box, so it must keep the photo's red.
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
    }

    /**
     * Every pixel is opaque red, which the alpha and colour checks rely on. Files are named by
     * width, so two photos of the same width share one file.
     */
    private static File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The cutter's view with its photo placed: a tap closes the hint shown on first use, drawing then places the photo. */
    private static CustomView placedPhoto(FaceCropperActivity cutter) {
        // The cutter's content is the CustomView itself, the first child of the activity's content
        // frame.
        CustomView view = (CustomView) ((ViewGroup) cutter.findViewById(android.R.id.content)).getChildAt(0);
        touch(view, MotionEvent.ACTION_DOWN, 400, 400);
        touch(view, MotionEvent.ACTION_UP, 400, 400);
        // Drawing once onto an off-screen bitmap of the view's size makes the view work out dest,
        // where the photo sits, which the tests then use for coordinates.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * Down time equals event time, with no meta state. Idling after each event runs any posted
     * work, such as showing the dialog, before the next event.
     */
    private static void touch(CustomView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
