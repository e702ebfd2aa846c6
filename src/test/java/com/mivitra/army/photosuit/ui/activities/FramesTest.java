/*
 * Drives the frame picker, the frame editor and the save step through their real views under
 * Robolectric, and checks what they show by drawing views to bitmaps and comparing pixels with
 * resources and assets. Each test launches screens with launch, which also runs the main looper
 * past a one-second window. Results go back by hand through receiveResult, because Robolectric
 * does not deliver a finished activity's result to its caller. setUp resets static fields of the
 * screens and fragments before each test, so a value set by one test cannot steer the next. Pixel
 * checks use same, which allows 2 per channel, or near, which allows 11 and ignores alpha.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.TestHosts;
import com.mivitra.army.photosuit.ui.classes.ColorPickerSeekBar;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;
import com.mivitra.army.photosuit.ui.classes.StickersUtils;
import com.mivitra.army.photosuit.ui.classes.textActivity;
import com.mivitra.army.photosuit.ui.fragment.FiveFragment;
import com.mivitra.army.photosuit.ui.fragment.FourFragment;
import com.mivitra.army.photosuit.ui.fragment.OneFragment;
import com.mivitra.army.photosuit.ui.fragment.SevenFragment;
import com.mivitra.army.photosuit.ui.fragment.SixFragment;
import com.mivitra.army.photosuit.ui.fragment.TwoFragment;
import com.mivitra.army.photosuit.ui.newgallery.NewGalleryViewModel;
import com.mivitra.army.photosuit.ui.view.MainStickerView;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static com.mivitra.army.photosuit.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frame picker, the frame editor (photo, effects, text, stickers) and saving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {
    /**
     * Resolved against the external storage directory when the save test checks where the picture
     * landed.
     */
    private static final String FRAMES_FOLDER = "Pictures/Army Photo Suit/Army Frames Photo Suits";
    /** The picker's grid: frames 1 and 2, an ad slot, then frame 3, frame 4, ... */
    private static final int FOURTH_FRAME = 4;
    /** The colour of TestHosts' sample photo, Camera/face.png. */
    private static final int PHOTO_COLOUR = Color.rgb(230, 180, 150);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Camera/face.png as TestHosts.start wrote it for this test; pickPhoto hands its path to the
     * editor as the picked image.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        photo = TestHosts.start();
        // These fields are static, so they keep whatever a screen or an earlier test left; the
        // flags go back to false, the sticker selections to -1, the saved picture to null and the
        // in-app counter to 0.
        FrameSelectionActivity.startActivityForResult = false;
        FrameSelectionActivity.startActivityForResult1 = false;
        FramesActivity.imageSelected = false;
        FramesActivity.hairUnlocked = false;
        FramesActivity.showStickershair = false;
        FramesActivity.showStickerFlags = false;
        FramesActivity.back = false;
        Home_editor.selected_sticker = -1;
        OneFragment.selected_em = -1;
        TwoFragment.selected_g = -1;
        FourFragment.selected_j = -1;
        FiveFragment.selected_g = -1;
        SixFragment.selected_g = -1;
        SevenFragment.selected_g = -1;
        SavenShare.savedimg_uri = null;
        DialogForInApp.counterForinApp = 0;
    }

    @Test
    public void pickedFrameOpensTheEditorWithThatFrame() throws Exception {
        // A reward earned before: the frames are open.
        SharedPrefs.savePref(app, SharedPrefs.adfree_rew_adapter, true);
        // The home's frames button starts the picker; getNextStartedActivity returns the intent it
        // recorded, which launch then builds.
        MainActivity home = launch(new Intent(app, MainActivity.class), MainActivity.class);
        home.findViewById(R.id.btn_frames).performClick();
        FrameSelectionActivity picker = launch(shadowOf(home).getNextStartedActivity(), FrameSelectionActivity.class);

        RecyclerView grid = picker.findViewById(R.id.recycler_vertical);
        int frames = 0;
        // Only view type 0 is a frame cell; the ad slot has another type, so 36 counts frames
        // alone.
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            frames += grid.getAdapter().getItemViewType(position) == 0 ? 1 : 0;
        }
        assertEquals(36, frames);
        // With the reward pref set, the lock badge on the fourth frame stays invisible.
        assertEquals(View.INVISIBLE, item(grid, FOURTH_FRAME).findViewById(R.id.addfree).getVisibility());
        item(grid, FOURTH_FRAME).findViewById(R.id.imageview_2).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), next.getComponent().getClassName());
        // The extra is zero-based: grid position 4 is the fourth frame, which is index 3 and
        // drawable frame4.
        assertEquals(3, next.getIntExtra("position", -1));
        FramesActivity editor = launch(next, FramesActivity.class);
        ImageView frame = editor.findViewById(R.id.frame_switch);
        // The frame image is set asynchronously, so the test waits before comparing it with
        // frame4.
        waitFor(() -> frame.getDrawable() != null);
        assertTrue(shows(frame, R.drawable.frame4));
    }

    @Test
    public void lockedFrameUnlocksThroughTheReward() {
        // Without the reward pref saved, the frames start locked and the fourth frame shows its
        // badge.
        FrameSelectionActivity picker = launch(new Intent(app, FrameSelectionActivity.class), FrameSelectionActivity.class);
        View cell = item(picker.findViewById(R.id.recycler_vertical), FOURTH_FRAME);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.addfree).getVisibility());
        cell.findViewById(R.id.imageview_2).performClick();
        assertNull("a locked frame opens nothing by itself", shadowOf(picker).getNextStartedActivity());

        Dialog offer = ShadowDialog.getLatestDialog();
        // Taps the video option of the offer dialog. The 100 ms idle lets the reward callback run,
        // which both stores the pref and starts the editor for the frame tapped before.
        offer.findViewById(R.id.videoBottomLayout).performClick();
        idle(100);
        assertTrue(SharedPrefs.getBoolean(app, SharedPrefs.adfree_rew_adapter));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("position", -1));
    }

    @Test
    public void firstBannerTakesThePlaceOfItsPlaceholder() throws Exception {
        FrameSelectionActivity picker = launch(new Intent(app, FrameSelectionActivity.class), FrameSelectionActivity.class);
        RecyclerView grid = picker.findViewById(R.id.recycler_vertical);
        // Position 2 is the ad slot; the wait passes once an AdView is the first child of that
        // cell.
        waitFor(() -> item(grid, 2) instanceof ViewGroup && ((ViewGroup) item(grid, 2)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void cellsScrolledAwayAndBackShowTheirOwnFrames() throws Exception {
        SharedPrefs.savePref(app, SharedPrefs.adfree_rew_adapter, true);
        FrameSelectionActivity picker = launch(new Intent(app, FrameSelectionActivity.class), FrameSelectionActivity.class);
        RecyclerView grid = picker.findViewById(R.id.recycler_vertical);
        // First waits until every frame cell on screen shows its own thumbnail, so the later check
        // compares against a grid that was right before the scroll.
        waitFor(() -> showFrames(grid));
        // A quick fling down and back: the cells are bound again before the loads for the frames further down finish.
        grid.scrollBy(0, 2 * grid.getHeight());
        grid.scrollBy(0, -2 * grid.getHeight());
        // Forty rounds of a 50 ms sleep plus 50 ms of looper time, about 2 s, let loads started
        // for the far cells finish. A load that lands in a cell since bound to another frame would
        // show in the check below.
        for (int wait = 0; wait < 40; wait++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(showFrames(grid));
    }

    @Test
    public void frameTabPicksAnotherFrameForAResult() throws Exception {
        SharedPrefs.savePref(app, SharedPrefs.adfree_rew_adapter, true);
        FramesActivity editor = launchEditor();
        editor.findViewById(R.id.tab_frame).performClick();
        // The frame tab starts the picker for a result rather than with a plain start.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FrameSelectionActivity.class.getName(), request.intent.getComponent().getClassName());

        FrameSelectionActivity picker = launch(request.intent, FrameSelectionActivity.class);
        // FOURTH_FRAME + 1 is grid position 5, the fifth frame, so the editor should switch to
        // frame5.
        item(picker.findViewById(R.id.recycler_vertical), FOURTH_FRAME + 1).findViewById(R.id.imageview_2).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is relayed with the request intent the editor started.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImageView frame = editor.findViewById(R.id.frame_switch);
        waitFor(() -> frame.getDrawable() != null && shows(frame, R.drawable.frame5));
    }

    @Test
    public void pickerLeftFromTheFrameTabStillOpensTheEditorFromHome() {
        SharedPrefs.savePref(app, SharedPrefs.adfree_rew_adapter, true);
        FramesActivity editor = launchEditor();
        editor.findViewById(R.id.tab_frame).performClick();
        launch(shadowOf(editor).getNextStartedActivity(), FrameSelectionActivity.class).onBackPressed();

        // A picker opened now, as from home, is expected to start the editor again, not finish
        // with a result as the one opened from the frame tab did.
        FrameSelectionActivity picker = launch(new Intent(app, FrameSelectionActivity.class), FrameSelectionActivity.class);
        item(picker.findViewById(R.id.recycler_vertical), FOURTH_FRAME).findViewById(R.id.imageview_2).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pickedAndCroppedPhotoShowsUnderTheFrame() throws Exception {
        // launchEditorWithPhoto leaves the fourth frame over the sample photo; frm_bitmap is drawn
        // with both.
        FramesActivity editor = launchEditorWithPhoto();
        Bitmap picture = draw(editor.findViewById(R.id.frm_bitmap));
        // The centre is expected to be the photo's colour, within near's tolerance.
        assertTrue(near(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), PHOTO_COLOUR));
        assertTrue("the frame is drawn over the photo", near(picture.getPixel(2, picture.getHeight() / 2), frameEdge(R.drawable.frame4)));
    }

    @Test
    public void effectChangesThePhoto() throws Exception {
        FramesActivity editor = launchEditorWithPhoto();
        editor.findViewById(R.id.tab_effect).performClick();
        idle(100);
        RecyclerView effects = editor.findViewById(R.id.bottomrview);
        // Item 1 of the effect list is the Grey filter, checked by grey below. The filter runs on
        // its own thread, hence waitFor.
        item(effects, 1).findViewById(R.id.thumbnail).performClick();
        ImageView photoView = editor.findViewById(R.id.user_pic);
        waitFor(() -> !near(centre(photoView), PHOTO_COLOUR));
        assertTrue("the Grey filter leaves no colour", grey(centre(photoView)));

        // Warm scales red, green and blue by 1.15, 1.05 and 0.8, and starts from the photo, not the grey one.
        int warm = Color.rgb(255, 189, 120);
        // The expected colour traces the photo's 230, 180, 150 through those factors: red 230 ×
        // 1.15 = 264.5 clips to 255, green 180 × 1.05 = 189, and blue 150 × 0.8 = 120.
        item(effects, 4).findViewById(R.id.thumbnail).performClick();
        waitFor(() -> near(centre(photoView), warm));

        // A new photo, and the same effect once more.
        pickPhoto(editor);
        // Waiting for the plain photo colour first shows the new photo replaced the filtered one
        // before the effect is tried again.
        waitFor(() -> near(centre(photoView), PHOTO_COLOUR));
        editor.findViewById(R.id.tab_effect).performClick();
        idle(100);
        // The same effect on the new photo must give the same warm colour, not one computed from
        // the previous photo.
        item(effects, 4).findViewById(R.id.thumbnail).performClick();
        waitFor(() -> near(centre(photoView), warm));
    }

    @Test
    public void textWithItsColourAndFontComesBackAsASticker() throws Exception {
        FramesActivity editor = launchEditor();
        editor.findViewById(R.id.tab_text).performClick();
        // The text tab starts textActivity for a result; its editText is a static field, so the
        // test sets it directly.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        textActivity text = launch(request.intent, textActivity.class);

        textActivity.editText.setText("Hello");
        // The colour bars' bands: 1024 is red, 255 is blue.
        ((ColorPickerSeekBar) text.findViewById(R.id.colorpicker_txtbar)).setProgress(1024);
        ((ColorPickerSeekBar) text.findViewById(R.id.colorpicker_shadowbar)).setProgress(255);
        ((ViewPager) text.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The idle lets the font page lay out its list, so item can find the third font's holder.
        idle(100);
        item(text.findViewById(R.id.font_recycler), 2).performClick();
        text.findViewById(R.id.done_textEd).performClick();
        idle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The text screen has finished with RESULT_OK; its result is relayed to the editor, which
        // adds the text as a sticker.
        shadowOf(editor).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        // The new sticker is drawn on overlay_img; the middle row must contain at least one pixel
        // that is exactly red.
        Bitmap picture = draw(editor.findViewById(R.id.overlay_img));
        int red = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            red += picture.getPixel(x, picture.getHeight() / 2) == Color.RED ? 1 : 0;
        }
        assertTrue("the red text is on the picture", red > 0);
        // textSticker keeps its paint in a field named textPaint, read by reflection to check the
        // text and shadow colours.
        TextPaint paint = ReflectionHelpers.getField(editor.textSticker, "textPaint");
        assertEquals(Color.RED, paint.getColor());
        assertEquals(Color.BLUE, paint.getShadowLayerColor());
        // The third font in the list is fonts/font3.ttf.
        float width = width(paint.getTypeface());
        // Fonts are told apart by the width of "Hello Soldier" at size 100: it must match font3
        // within 0.01 and differ from font2 and font4 by more.
        assertEquals(width(font(3)), width, 0.01f);
        assertNotEquals(width(font(2)), width, 0.01f);
        assertNotEquals(width(font(4)), width, 0.01f);
    }

    @Test
    public void emojiStickerIsAdded() {
        FramesActivity editor = launchEditor();
        editor.findViewById(R.id.tab_stickers).performClick();
        idle(100);
        // The pick from item 1 of the emoticon grid is expected to show em_2.
        tap(editor.findViewById(R.id.emoticons), 1);

        ViewGroup stickers = editor.findViewById(R.id.rl_content_root);
        // Each pick adds one MainStickerView to rl_content_root.
        assertEquals(1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(0) instanceof MainStickerView);
        assertEquals("a pick closes the panel", View.GONE, editor.findViewById(R.id.stickersetup).getVisibility());
        idle(100);
        // Drawn after another idle, once the sticker is laid out; its centre must match em_2's
        // centre pixel within 2 per channel.
        Bitmap shown = draw(stickers);
        assertTrue(same(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), centre(R.drawable.em_2)));
    }

    @Test
    public void stickerDragsLetsOtherTouchesThroughAndDeletesFromItsCorner() {
        FramesActivity editor = launchEditor();
        editor.findViewById(R.id.tab_stickers).performClick();
        idle(100);
        tap(editor.findViewById(R.id.emoticons), 1);
        idle(100);
        ViewGroup stickers = editor.findViewById(R.id.rl_content_root);
        MainStickerView sticker = (MainStickerView) stickers.getChildAt(0);
        int width = sticker.getWidth(), height = sticker.getHeight();
        // The image is centred, its side half the view's shorter side.
        float side = Math.min(width, height) / 2f, left = (width - side) / 2, top = (height - side) / 2;

        // Example of the layout above: a 1000 × 800 view gives side 400, left 300 and top 200. So
        // (5, 5) lies outside the image, and dispatchTouchEvent returns false.
        assertFalse("a touch beside the image goes on to the photo", touch(sticker, MotionEvent.ACTION_DOWN, 5, 5));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, width / 2f, height / 2f));
        // Moving 100 right and 50 down from the centre drags the image by that offset.
        touch(sticker, MotionEvent.ACTION_MOVE, width / 2f + 100, height / 2f + 50);
        touch(sticker, MotionEvent.ACTION_UP, width / 2f + 100, height / 2f + 50);
        Bitmap moved = draw(stickers);
        int emoji = centre(R.drawable.em_2);
        // After the drag, the emoji's colour is at the moved centre and gone from just inside the
        // image's old top-left corner.
        assertTrue(near(moved.getPixel(width / 2 + 100, height / 2 + 50), emoji));
        assertFalse(near(moved.getPixel((int) left + 10, (int) top + 10), emoji));

        // (left + 100, top + 50) is the old top-left corner shifted by the drag, so this tap lands
        // on the moved image's corner and removes the sticker.
        touch(sticker, MotionEvent.ACTION_DOWN, left + 100, top + 50);
        touch(sticker, MotionEvent.ACTION_UP, left + 100, top + 50);
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void lockedHairStickerUnlocksThroughTheReward() {
        // The controller is kept so the test can pause and resume the editor as if another screen
        // had covered it; the 1100 ms idle matches launch.
        ActivityController<FramesActivity> controller = Robolectric.buildActivity(FramesActivity.class, editorIntent()).setup();
        idle(1100);
        FramesActivity editor = controller.get();
        ViewGroup stickers = editor.findViewById(R.id.rl_content_root);
        editor.findViewById(R.id.tab_stickers).performClick();
        idle(100);
        ((ViewPager) editor.findViewById(R.id.viewpagereditor)).setCurrentItem(2);
        idle(100);
        // Page 2 of the sticker pager holds the hairs; item 5 is locked before the reward.
        tap(editor.findViewById(R.id.hair), 5);
        assertEquals("a locked hair adds nothing", 0, stickers.getChildCount());

        // The reward dialog's video option unlocks the hairs, stored under StickersUtils.hair.
        ShadowDialog.getLatestDialog().findViewById(R.id.videoBottomLayout).performClick();
        idle(100);
        assertTrue(StickersUtils.getPrefForHairs(StickersUtils.hair));
        // The video's screen closes: the editor comes back with the sticker panel open.
        controller.pause().resume();
        // After the pause and resume, the sticker panel must be open again with its pager visible.
        idle(100);
        ViewPager pages = editor.findViewById(R.id.viewpagereditor);
        assertEquals(View.VISIBLE, pages.getVisibility());
        pages.setCurrentItem(2);
        idle(100);
        // The same tap now adds a sticker whose centre should look like the centre of hairID[5].
        tap(editor.findViewById(R.id.hair), 5);
        assertEquals(1, stickers.getChildCount());
        idle(100);
        Bitmap shown = draw(stickers);
        assertTrue(near(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), centre(TwoFragment.hairID[5])));

        // Back later from another screen, e.g. the text screen: the closed panel stays closed.
        controller.pause().resume();
        // A second pause and resume, after the pick closed the panel, must leave it GONE.
        idle(100);
        assertEquals(View.GONE, editor.findViewById(R.id.stickersetup).getVisibility());
    }

    @Test
    public void saveWritesAFileIntoTheFramesFolderAndOpensSharing() throws Exception {
        FramesActivity editor = launchEditorWithPhoto();
        // Saving runs during the click, so afterwards the path is already in
        // SavenShare.savedimg_uri.
        editor.findViewById(R.id.tab_save).performClick();

        // savedimg_uri is a path string, so it becomes a File directly.
        File saved = new File(SavenShare.savedimg_uri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), FRAMES_FOLDER), saved.getParentFile());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap written = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The written file must hold the photo in the middle and the frame's edge at the left, as
        // the editor showed them.
        assertTrue(near(written.getPixel(written.getWidth() / 2, written.getHeight() / 2), PHOTO_COLOUR));
        assertTrue(near(written.getPixel(2, written.getHeight() / 2), frameEdge(R.drawable.frame4)));
        // The gallery's own view model queries the folder, so a file written but not listed fails
        // here.
        assertTrue("the gallery lists the saved picture", new NewGalleryViewModel().queryImagesInFolder(saved.getParent(), app)
                .stream().anyMatch(image -> saved.getPath().equals(image.getPath())));
        // After saving, the editor starts SavenShare.
        assertEquals(SavenShare.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent editorIntent() {
        // As the home's frames button leaves it.
        SharedPrefs.savePref(app, SharedPrefs.frameselect, true);
        return new Intent(app, FramesActivity.class).putExtra("position", 3);
    }

    private FramesActivity launchEditor() {
        return launch(editorIntent(), FramesActivity.class);
    }

    /** The editor with the fourth frame, after the photo went through the picker and the crop screen. */
    private FramesActivity launchEditorWithPhoto() throws Exception {
        FramesActivity editor = launchEditor();
        pickPhoto(editor);
        ImageView frame = editor.findViewById(R.id.frame_switch);
        // Returns only once the editor has marked a photo selected and shows a frame.
        waitFor(() -> FramesActivity.imageSelected && frame.getDrawable() != null);
        return editor;
    }

    /**
     * The image picker's result is built by hand as RESULT_OK with one Image, the sample photo,
     * under "ImagePickerImages". The editor answers by starting CropImageActivity, which runs for
     * real. Clicking its button1 finishes it with a result, which is relayed to the editor with
     * the crop intent.
     */
    private void pickPhoto(FramesActivity editor) {
        editor.findViewById(R.id.tab_image).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(photo.getPath()));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));

        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(android.R.id.button1).performClick();
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static <T extends Activity> T launch(Intent intent, Class<T> type) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Past the pickers' one-second guard against double taps.
        idle(1100);
        return activity;
    }

    private static View item(RecyclerView list, int position) {
        // The position must be bound to a holder; otherwise the holder is null and reading
        // itemView throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether each frame cell on screen shows its own thumbnail (the n-th frame cell is thumbs/fthumb(n+1).webp). */
    private boolean showFrames(RecyclerView grid) {
        for (int child = 0; child < grid.getChildCount(); child++) {
            int position = grid.getChildAdapterPosition(grid.getChildAt(child));
            // Position -1 marks a child leaving the adapter; it and ad cells are skipped.
            if (position < 0 || grid.getAdapter().getItemViewType(position) != 0) continue;
            int frame = 0;
            // Counts the frame cells before this one. For position 3, frames sit at 0 and 1 and
            // the ad at 2, so frame is 2 and the asset is fthumb3.webp.
            for (int before = 0; before < position; before++) {
                frame += grid.getAdapter().getItemViewType(before) == 0 ? 1 : 0;
            }
            Drawable shown = grid.getChildAt(child).findViewById(R.id.imageview_2).getBackground();
            Bitmap expected;
            try (InputStream in = app.getAssets().open("thumbs/fthumb" + (frame + 1) + ".webp")) {
                expected = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A missing thumbnail fails the test rather than counting as a mismatch.
                throw new AssertionError(e);
            }
            // A background that is not a bitmap counts as not showing the frame, which keeps
            // waitFor waiting.
            if (!(shown instanceof BitmapDrawable)) return false;
            Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
            // One pixel, a twentieth of the way across at mid-height, is compared within same's
            // tolerance.
            if (!same(bitmap.getPixel(bitmap.getWidth() / 20, bitmap.getHeight() / 2), expected.getPixel(expected.getWidth() / 20, expected.getHeight() / 2))) {
                return false;
            }
        }
        return true;
    }

    private static void tap(GridView grid, int position) {
        // getChildAt takes an index among visible children, so the position is shifted by the
        // first visible one; the idle lets the click's work run.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, grid.getItemIdAtPosition(position));
        idle(100);
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with no meta state; the result says whether the
        // view took the event.
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static Bitmap draw(View view) {
        // The view must be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The placeholder frames differ by about 12 in red from one to the next. */
    private boolean shows(ImageView view, int drawable) {
        // Assumes the view holds a BitmapDrawable. The resource is scaled to the shown size so
        // both can be sampled at the same points, near the left edge and at the centre, each
        // within same's tolerance.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap expected = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(app.getResources(), drawable), shown.getWidth(), shown.getHeight(), true);
        return same(shown.getPixel(2, shown.getHeight() / 2), expected.getPixel(2, expected.getHeight() / 2))
                && same(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2));
    }

    private int frameEdge(int drawable) {
        Bitmap frame = BitmapFactory.decodeResource(app.getResources(), drawable);
        // Samples x = 1 at mid-height, beside the x = 2 the tests sample in the drawn editor and
        // in the saved file.
        return frame.getPixel(1, frame.getHeight() / 2);
    }

    private int centre(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), drawable);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int centre(ImageView view) {
        // Drawing the view gives what it shows after its own scaling, not the drawable's raw
        // pixels.
        Bitmap shown = draw(view);
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private Typeface font(int number) {
        return Typeface.createFromAsset(app.getAssets(), "fonts/font" + number + ".ttf");
    }

    private static float width(Typeface typeface) {
        // A fixed size and string make the widths of two typefaces comparable.
        Paint paint = new Paint();
        paint.setTextSize(100);
        paint.setTypeface(typeface);
        return paint.measureText("Hello Soldier");
    }

    private static boolean same(int first, int second) {
        // Each channel, alpha included, may differ by at most 2: (100, 50, 50) and (102, 48, 50)
        // count as the same, (103, 50, 50) does not.
        return Math.abs(Color.alpha(first) - Color.alpha(second)) < 3 && Math.abs(Color.red(first) - Color.red(second)) < 3
                && Math.abs(Color.green(first) - Color.green(second)) < 3 && Math.abs(Color.blue(first) - Color.blue(second)) < 3;
    }

    private static boolean near(int first, int second) {
        // Each colour channel may differ by at most 11, and alpha is ignored: 230 against 241 in
        // red passes, against 242 fails.
        return Math.abs(Color.red(first) - Color.red(second)) < 12 && Math.abs(Color.green(first) - Color.green(second)) < 12
                && Math.abs(Color.blue(first) - Color.blue(second)) < 12;
    }

    private static boolean grey(int color) {
        // Compares the colour with the grey built from its own red: (128, 130, 125) is near (128,
        // 128, 128), so it counts as grey.
        return near(color, Color.rgb(Color.red(color), Color.red(color), Color.red(color)));
    }
}
