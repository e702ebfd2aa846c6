/*
 * Drives the suit screens end to end under Robolectric. The picker either opens the editor or
 * returns a suit as a result, the editor takes backgrounds and touch gestures, the filter screen
 * writes a JPEG, and the share screen sends and deletes it. The class runs on a fixed 411×891 dp
 * xxhdpi screen with native graphics, so bitmaps hold real pixels for the sameAs and getPixel
 * checks. Screens are chained by reading the intent a screen started from its shadow and launching
 * the next activity with it. Results are handed back with receiveResult, and static fields of the
 * app carry state between screens, so setUp resets them before each test.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.TestHosts;
import com.mivitra.army.photosuit.ui.adapters.girlDressRVAdapter;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.mivitra.army.photosuit.TestHosts.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a suit, the suit editor, background, filters, saving and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitTest {
    /**
     * Relative to external storage. The save test expects the written file's parent to be exactly
     * this folder, and savedBoysPicture writes into it.
     */
    private static final String BOYS_FOLDER = "Pictures/Army Photo Suit/Army Boys Photo Suits 2019";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built; its return value is not used in this class.
        TestHosts.start();
        // The photo the editor places under the suit, shared across screens through this static
        // field. It is set before any editor is launched and is also the picture savedBoysPicture
        // writes.
        MainActivity.user_img = BitmapFactory.decodeResource(app.getResources(), R.drawable.effect_3);
        // These statics outlive one test, so each is put back to a known start: no composed
        // picture, boys' mode, no pending result requests, no saved URI and a zero in-app counter.
        Home_editor.temp_save_img = null;
        Home_editor.girl = false;
        Home_editor.gback = false;
        BoysDress.startActivityForResult = false;
        GirlsDress.startActivityForResult = false;
        BgSelectionActivity.startActivityForResult1 = false;
        SavenShare.savedimg_uri = null;
        SavenShare.deleted = false;
        DialogForInApp.counterForinApp = 0;
    }

    @Test
    public void boysSuitPickedOpensTheEditorShowingThatSuit() {
        // With the result flags cleared in setUp, a pick here is expected to start the editor
        // directly instead of returning a result.
        DressSuitSelectionActivity picker = launch(new Intent(app, DressSuitSelectionActivity.class), DressSuitSelectionActivity.class);
        // Position 1 of the boys' tab. The editor is then expected to show dress_2 and keep the
        // girls' dress strip hidden.
        click(thumbnail(picker, BoysDress.class, 1));

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(Home_editor.class.getName(), next.getComponent().getClassName());
        Home_editor editor = launch(next, Home_editor.class);
        assertTrue(shows(editor.findViewById(R.id.editor_dress), R.drawable.dress_2));
        assertEquals(View.GONE, editor.findViewById(R.id.girl_dress_strip).getVisibility());
    }

    @Test
    public void suitsLeftBeforeTheirBannersAreMadeCloseWithoutACrash() {
        // Built through a controller so the lifecycle can be driven down to destroy right after
        // setup.
        ActivityController<DressSuitSelectionActivity> picker = Robolectric.buildActivity(DressSuitSelectionActivity.class).setup();
        picker.get().onBackPressed();
        picker.pause().stop().destroy();
        // Tasks posted for up to 1.1 s after destroy run here, and the test passes only if none of
        // them throws.
        idle(1100);
        assertTrue(picker.get().isDestroyed());
    }

    @Test
    public void girlsSuitPickedForAResultChangesTheEditorsDress() {
        Home_editor editor = launch(editorIntent(), Home_editor.class);
        // Menu position 0 of the editor asks for a suit by result rather than by a plain start.
        click(item(editor.findViewById(R.id.editor_menu), 0));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(DressSuitSelectionActivity.class.getName(), request.intent.getComponent().getClassName());

        DressSuitSelectionActivity picker = launch(request.intent, DressSuitSelectionActivity.class);
        ((TabLayout) picker.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle(1100);
        click(thumbnail(picker, GirlsDress.class, 1));
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the editor, as the platform does when
        // the picker finishes.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(100);

        ImageView dress = editor.findViewById(R.id.editor_dress);
        // Compared with the adapter's own id table, so the check follows whatever drawables that
        // table holds.
        assertTrue(shows(dress, girlDressRVAdapter.girlsDressIDs[1]));
        RecyclerView strip = editor.findViewById(R.id.girl_dress_strip);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Once a girls' suit is chosen, the strip is shown, and tapping its entry 2 swaps the
        // dress in place.
        item(strip, 2).findViewById(R.id.imagePuthere).performClick();
        assertTrue(shows(dress, girlDressRVAdapter.girlsDressIDs[2]));
    }

    @Test
    public void backgroundPickedForAResultChangesTheEditorsBackground() {
        Home_editor editor = launch(editorIntent(), Home_editor.class);
        // Menu position 1 asks for a background by result.
        click(item(editor.findViewById(R.id.editor_menu), 1));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(BgSelectionActivity.class.getName(), request.intent.getComponent().getClassName());

        BgSelectionActivity picker = launch(request.intent, BgSelectionActivity.class);
        // Grid position 1 of the background picker. The editor should end up showing back_2.
        click(item(picker.findViewById(R.id.recycler_vertical), 1).findViewById(R.id.imageview_2));
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertTrue(shows(editor.findViewById(R.id.editor_background), R.drawable.back_2));
    }

    @Test
    public void backgroundGridShowsTheFirstBannerInItsSlotOnceLoaded() throws Exception {
        BgSelectionActivity picker = launch(new Intent(app, BgSelectionActivity.class), BgSelectionActivity.class);
        RecyclerView grid = picker.findViewById(R.id.recycler_vertical);
        // Position 2 of the grid is the banner slot. The check passes once that slot's first child
        // is an AdView, which only appears after loading, hence the wait.
        waitFor(() -> {
            ViewGroup slot = (ViewGroup) item(grid, 2);
            return slot.getChildCount() > 0 && slot.getChildAt(0) instanceof AdView;
        });
    }

    @Test
    public void thePhotoFollowsADragAndTwoFingersZoomAndTurnIt() {
        Home_editor editor = launch(editorIntent(), Home_editor.class);
        View frame = editor.findViewById(R.id.editor_frame);
        View photo = editor.findViewById(R.id.editor_photo);
        // Centre of the photo in frame coordinates, so the touches land on the photo.
        float x = photo.getLeft() + photo.getWidth() / 2f, y = photo.getTop() + photo.getHeight() / 2f;
        // A one-finger drag by (100, 40) must move the photo by exactly that translation, within
        // half a pixel.
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, MotionEvent.ACTION_MOVE, x + 100, y + 40);
        touch(frame, MotionEvent.ACTION_UP, x + 100, y + 40);
        assertEquals(100, photo.getTranslationX(), 0.5f);
        assertEquals(40, photo.getTranslationY(), 0.5f);

        // The photo's centre moved with the drag, so the pinch is centred on its new position.
        x += 100;
        y += 40;
        // Two fingers 100 px apart on a horizontal line through the centre. The primary pointer
        // goes down first, then pointer index 1 joins.
        touch(frame, MotionEvent.ACTION_DOWN, x - 50, y);
        touch(frame, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y);
        touch(frame, MotionEvent.ACTION_MOVE, x, y - 100, x, y + 100);
        assertEquals(2, photo.getScaleX(), 0.01f);
        assertEquals(90, photo.getRotation(), 0.5f);
        assertEquals(100, photo.getTranslationX(), 0.5f);
    }

    @Test
    public void saveFiltersThePictureWritesAJpegIntoTheBoysFolderAndOpensSharing() throws Exception {
        Home_editor editor = launch(editorIntent(), Home_editor.class);
        // Menu position 2 composes the picture into Home_editor.temp_save_img and opens the filter
        // screen.
        click(item(editor.findViewById(R.id.editor_menu), 2));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FilterAndSave.class.getName(), next.getComponent().getClassName());
        Bitmap composed = Home_editor.temp_save_img;
        // The composed bitmap must be exactly as tall as the editor frame.
        assertEquals(editor.findViewById(R.id.editor_frame).getHeight(), composed.getHeight());
        assertFalse(Home_editor.girl);

        FilterAndSave filters = launch(next, FilterAndSave.class);
        ImageView picture = filters.findViewById(R.id.final_image);
        // Centre pixel of the unfiltered picture, the reference for telling whether a filter has
        // been applied.
        int original = composed.getPixel(composed.getWidth() / 2, composed.getHeight() / 2);
        // Waits until the filter screen shows a picture whose centre matches the composed one
        // within the near tolerance.
        waitFor(() -> picture.getDrawable() != null && near(centre(picture), original));

        filters.findViewById(R.id.tab_filter).performClick();
        idle(100);
        // Thumbnail 1 of the filter strip, the grey filter per the assertion below. The wait lasts
        // until the centre moves away from the original.
        item(filters.findViewById(R.id.bottomrview), 1).findViewById(R.id.thumbnail).performClick();
        waitFor(() -> !near(centre(picture), original));
        assertTrue("the Grey filter leaves no colour", grey(centre(picture)));

        // Saving leaves the file's path in SavenShare.savedimg_uri, which is read back here as a
        // plain file path.
        filters.findViewById(R.id.tab_save).performClick();
        File saved = new File(SavenShare.savedimg_uri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), BOYS_FOLDER), saved.getParentFile());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // Every JPEG file starts with the start-of-image marker FF D8.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap written = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The saved centre pixel must be grey as well, so the save writes the filtered picture,
        // not the composed one.
        assertTrue("the saved picture is the filtered one", grey(written.getPixel(written.getWidth() / 2, written.getHeight() / 2)));
        assertEquals(SavenShare.class.getName(), shadowOf(filters).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFilterStartsFromThePictureAlsoAfterASave() throws Exception {
        Home_editor editor = launch(editorIntent(), Home_editor.class);
        click(item(editor.findViewById(R.id.editor_menu), 2));
        // Kept as a controller so the screen can later be taken through pause, stop and restart.
        ActivityController<FilterAndSave> screen = Robolectric.buildActivity(FilterAndSave.class, shadowOf(editor).getNextStartedActivity()).setup();
        FilterAndSave filters = screen.get();
        ImageView picture = filters.findViewById(R.id.final_image);
        // The unfiltered picture must be coloured at its centre, or the grey checks below could
        // not tell the filters apart.
        waitFor(() -> picture.getDrawable() != null && !grey(centre(picture)));

        filters.findViewById(R.id.tab_filter).performClick();
        idle(100);
        item(filters.findViewById(R.id.bottomrview), 1).findViewById(R.id.thumbnail).performClick();
        waitFor(() -> grey(centre(picture)));
        // Filter 3 after the grey one must make the centre coloured again. This is the test's sign
        // that each filter is applied to the picture and not to the previous filter's output.
        item(filters.findViewById(R.id.bottomrview), 3).findViewById(R.id.thumbnail).performClick();
        waitFor(() -> !grey(centre(picture)));

        filters.findViewById(R.id.tab_save).performClick();
        // Leaves the screen after the save and comes back. The grey filter must still work
        // afterwards, and the screen must not be finishing.
        screen.pause().stop().restart().start().resume();
        filters.findViewById(R.id.tab_filter).performClick();
        idle(100);
        item(filters.findViewById(R.id.bottomrview), 1).findViewById(R.id.thumbnail).performClick();
        waitFor(() -> grey(centre(picture)));
        assertFalse(filters.isFinishing());
    }

    @Test
    public void shareSendsAContentUriToTheNamedAppAndDeleteRemovesTheFileAfterConfirming() throws Exception {
        File saved = savedBoysPicture();
        // As My Work opens a saved picture.
        SavenShare share = launch(new Intent(app, SavenShare.class)
                .putExtra("image_path", saved.getPath()).putExtra("from_boy_dress", true), SavenShare.class);

        // The share button wraps an ACTION_SEND intent, aimed at one app's package, in a chooser.
        share.findViewById(R.id.whtsappLayout).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading the content URI through the resolver must give the same bytes as the file, so
        // the URI points at the saved picture.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }

        // Delete only opens a confirmation dialog. The file goes once the positive button is
        // pressed, after which the deleted flag is set and the screen finishes.
        share.findViewById(R.id.delete_img).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("nothing is deleted before the confirmation", saved.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(saved.exists());
        assertTrue(SavenShare.deleted);
        assertTrue(share.isFinishing());
    }

    @Test
    public void onApi24ShareAndMoreSendContentUris() throws Exception {
        File saved = savedBoysPicture();
        // Only the path extra is passed here, without from_boy_dress.
        SavenShare share = launch(new Intent(app, SavenShare.class).putExtra("image_path", saved.getPath()), SavenShare.class);

        // Both taps run inside TestHosts.onApi24. The 1.1 s idle keeps the second tap more than a
        // second after the first.
        TestHosts.onApi24(() -> {
            share.findViewById(R.id.whtsappLayout).performClick();
            idle(1100);
            share.findViewById(R.id.moreLayout).performClick();
        });
        // Each tap started one chooser, read here in order, and both must carry a content URI.
        for (int tap = 0; tap < 2; tap++) {
            Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        }
    }

    @Test
    public void moreWithoutASavedPictureSaysSo() {
        // No image_path extra, so there is no saved picture to share.
        SavenShare share = launch(new Intent(app, SavenShare.class), SavenShare.class);
        share.findViewById(R.id.moreLayout).performClick();
        assertEquals("Image path is not found cannot be shared", ShadowToast.getTextOfLatestToast());
        // The toast is the only reaction; no activity is started.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    /** A picture saved into the boys' folder, as the filter screen's save leaves it. */
    private static File savedBoysPicture() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), BOYS_FOLDER);
        // mkdirs returns false when the folder already exists. The result is not needed, because
        // the file can be written either way.
        folder.mkdirs();
        File saved = new File(folder, "1700000000000_soldier.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // A quality-90 JPEG of the test photo, so the file decodes like a saved picture.
            MainActivity.user_img.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return saved;
    }

    private Intent editorIntent() {
        // Position 0 with girldress false opens the editor in boys' mode with the first suit.
        return new Intent(app, Home_editor.class).putExtra("position", 0).putExtra("girldress", false);
    }

    private static <T extends Activity> T launch(Intent intent, Class<T> type) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Past the pickers' one-second guard against double taps.
        idle(1100);
        return activity;
    }

    /** The thumbnail at a grid position of the picker's tab (position 2 holds an ad). */
    private static View thumbnail(FragmentActivity picker, Class<? extends Fragment> tab, int position) {
        // Fragments are found by class because the picker holds one per tab. The tab's grid must
        // already be laid out for item to find the position.
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return item(fragment.getView().findViewById(R.id.recycler_vertical), position).findViewById(R.id.imageview_2);
            }
        }
        // Reached when no fragment of that class is attached to the picker.
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    private static View item(RecyclerView list, int position) {
        // Only positions with a bound view holder work. Otherwise findViewHolderForAdapterPosition
        // returns null and this throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks, then lets the interstitial the click shows open and close. */
    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(view.performClick());
        idle(100);
    }

    /** A touch event with one finger at each x, y pair, dispatched as the window does. */
    private static void touch(View view, int action, float... positions) {
        // Values come in x, y pairs: four floats make two pointers, whose ids 0 and 1 match their
        // indices.
        int count = positions.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = positions[i * 2];
            coords[i].y = positions[i * 2 + 1];
            // A non-zero pressure, as a real touch reports.
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. Meta state, button state, device, edge
        // flags, source and flags are all zero, and both precisions are 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Going through dispatchTouchEvent lets the frame's listeners and children handle the
        // event as they would on a device.
        view.dispatchTouchEvent(event);
        // The event came from the obtain pool, so it goes back once it has been dispatched.
        event.recycle();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by that many milliseconds and runs each task
        // that falls due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private boolean shows(ImageView view, int drawable) {
        // sameAs is true only when size, config and every pixel agree, so a scaled or recoloured
        // copy does not count. A drawable that is not a BitmapDrawable throws a
        // ClassCastException.
        Bitmap expected = BitmapFactory.decodeResource(app.getResources(), drawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.sameAs(expected);
    }

    /**
     * Reads the pixel at the bitmap's own centre, not the view's; for a 5×5 bitmap that is (2, 2).
     */
    private static int centre(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static boolean near(int first, int second) {
        // Red, green and blue must each differ by less than 12. 0x808080 and 0x8A8080 are near
        // (red differs by 10); 0x808080 and 0x8C8080 are not (12).
        return Math.abs(Color.red(first) - Color.red(second)) < 12 && Math.abs(Color.green(first) - Color.green(second)) < 12
                && Math.abs(Color.blue(first) - Color.blue(second)) < 12;
    }

    private static boolean grey(int color) {
        // A colour counts as grey when its green and blue are each within 12 of its red. (100,
        // 105, 95) is grey; (100, 130, 100) is not.
        return near(color, Color.rgb(Color.red(color), Color.red(color), Color.red(color)));
    }
}
