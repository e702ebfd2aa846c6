/*
 * Checks the My Work screen and its three tabs (boys, girls, frames) against pictures written
 * through SavenShare's own save methods. save() produces files oldest first. The tabs are expected
 * to list them newest first, so reversed() builds the expected order. tap() opens a picture's
 * share screen, and confirmDelete() and deleteFirstOf() drive deletion there and return to My
 * Work. setUp resets the static flags and paths that SavenShare, Home_editor, FramesActivity and
 * DialogForInApp keep between activities, so each test starts clean.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.TestHosts;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {
    // The folders the save paths write to: FilterAndSave (boys, girls) and FramesActivity (frames).
    private static final String BOYS = "Army Boys Photo Suits 2019";
    private static final String GIRLS = "Army Girls Photo Suits 2019";
    private static final String FRAMES = "Army Frames Photo Suits";

    /**
     * A plain activity serves as the context that the static save helpers write with.
     */
    private Activity saver;

    @Before
    public void setUp() throws Exception {
        // TestHosts is started before anything else in each test.
        TestHosts.start();
        SavenShare.deleted = false;
        SavenShare.deletedgirl = false;
        SavenShare.deletedframe = false;
        SavenShare.savedimg_uri = null;
        Home_editor.temp_save_img = null;
        FramesActivity.temp_save_imgf = null;
        // Zeroing the in-app counter makes every test start from the same point in the
        // interstitial count.
        DialogForInApp.counterForinApp = 0;
        saver = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void savedPicturesAppearInTheirTabNewestFirst() throws Exception {
        List<String> boys = save(BOYS, 3), girls = save(GIRLS, 2), frames = save(FRAMES, 2);
        MyworkActivity work = Robolectric.buildActivity(MyworkActivity.class).setup().get();

        // Boys and girls are checked without switching tabs, because a ViewPager builds the
        // current page and its neighbour by default. The frames page is only built once its tab is
        // shown.
        assertListed(work.si, reversed(boys));
        assertListed(work.gi, reversed(girls));
        showTab(work, 2);
        assertListed(work.fi, reversed(frames));
    }

    @Test
    public void theGirlsTabListsEachPictureOnceWhenItsViewIsBuiltAgain() throws Exception {
        List<String> girls = save(GIRLS, 2);
        // A bare AppCompatActivity hosts the girls tab alone, outside MyworkActivity.
        FragmentManager fragments = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        GirlsSavedImages tab = new GirlsSavedImages();
        fragments.beginTransaction().add(android.R.id.content, tab).commitNow();

        // Another page over it on the back stack, then back: the same fragment makes its view again.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        // After the pop, the same fragment builds its view a second time. It must still show the
        // two paths once each, newest first, and not append them again.
        assertListed(tab, reversed(girls));
    }

    @Test
    public void aTapOpensTheShareScreenWithThePathAndItsOrigin() throws Exception {
        String boy = save(BOYS, 1).get(0), girl = save(GIRLS, 1).get(0), frame = save(FRAMES, 1).get(0);
        MyworkActivity work = Robolectric.buildActivity(MyworkActivity.class).setup().get();

        // The boolean extra named by origin tells the share screen which tab the picture came
        // from.
        assertOpens(work, tap(work, 0), boy, "from_boy_dress");
        assertOpens(work, tap(work, 1), girl, "from_girl_dress");
        assertOpens(work, tap(work, 2), frame, "from_frame_dress");
    }

    @Test
    public void aPictureDeletedInTheShareScreenIsGoneOnReturn() throws Exception {
        List<String> boys = save(BOYS, 2), frames = save(FRAMES, 2);
        save(GIRLS, 1);
        ActivityController<MyworkActivity> controller = Robolectric.buildActivity(MyworkActivity.class).setup();
        MyworkActivity work = controller.get();

        deleteFirstOf(controller, 0);
        // The newest boy picture is boys.get(1), so deleting the first listed one removes that
        // file and leaves only boys.get(0).
        assertFalse(new File(boys.get(1)).exists());
        assertListed(work.si, boys.subList(0, 1));
        deleteFirstOf(controller, 1);
        // Girls had a single picture, so deleting it makes the tab fall back to its empty view.
        assertEquals(View.VISIBLE, work.gi.noPIcsRL.getVisibility());
        assertEquals(View.GONE, work.gi.recyclerView.getVisibility());
        deleteFirstOf(controller, 2);
        assertListed(work.fi, frames.subList(0, 1));
    }

    @Test
    public void aPictureAlreadyGoneWhenDeletedHidesNoOtherInTheNextMyWork() throws Exception {
        // Index 0 is the older of the two boy pictures, because save() writes them oldest first.
        String olderBoy = save(BOYS, 2).get(0);
        save(GIRLS, 1);
        save(FRAMES, 1);
        MyworkActivity before = Robolectric.buildActivity(MyworkActivity.class).setup().get();
        // Each tab's newest picture is removed outside the app while its share screen shows; Delete
        // then says "Image does not exist!" and the user goes Home.
        for (int tab = 0; tab < 3; tab++) {
            Intent open = tap(before, tab);
            SavenShare share = Robolectric.buildActivity(SavenShare.class, open).setup().get();
            assertTrue(new File(open.getStringExtra("image_path")).delete());
            confirmDelete(share);
            assertEquals("Image does not exist!", ShadowToast.getTextOfLatestToast());
            share.getSupportActionBar().getCustomView().findViewById(R.id.removeAD).performClick();
        }

        // A fresh My Work reads the folders anew. Only the older boy picture may remain, and the
        // single-picture girls and frames tabs must show their empty view.
        MyworkActivity work = Robolectric.buildActivity(MyworkActivity.class).setup().get();
        assertListed(work.si, Collections.singletonList(olderBoy));
        assertEquals(View.VISIBLE, work.gi.noPIcsRL.getVisibility());
        showTab(work, 2);
        assertEquals(View.VISIBLE, work.fi.noPIcsRL.getVisibility());
    }

    @Test
    public void theEmptyGirlsTabsEditButtonOpensTheEditorForGirls() {
        MyworkActivity work = Robolectric.buildActivity(MyworkActivity.class).setup().get();
        // The girls tab is built without switching to it, because it neighbours the first page.
        View edit = work.gi.getView().findViewById(R.id.edt);
        assertEquals(View.VISIBLE, edit.getVisibility());

        edit.performClick();
        Intent next = shadowOf(work).getNextStartedActivity();
        assertEquals(Home_editor.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("girldress", false));
    }

    @Test
    public void upGoesHome() {
        MyworkActivity work = Robolectric.buildActivity(MyworkActivity.class).setup().get();
        shadowOf(work).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        assertTrue(work.isFinishing());
    }

    /** Saves count pictures into the folder through SavenShare's save, oldest first. */
    private List<String> save(String folder, int count) throws InterruptedException {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            // Each picture gets a different red level, 0, 40 and 80 for i = 0, 1 and 2, so the
            // files differ.
            picture.eraseColor(Color.rgb(40 * i, 120, 80));
            // Frame pictures go through frame_save and the others through only_save, and the
            // folder name decides where each lands.
            if (folder.equals(FRAMES)) {
                SavenShare.frame_save(saver, picture, null, folder, null);
            } else {
                SavenShare.only_save(saver, picture, null, folder, null);
            }
            // The path is read back from the static that each save sets.
            paths.add(SavenShare.savedimg_uri);
            // The pause keeps consecutive saves apart in time, so the newest-first order the tabs
            // are checked against is well defined.
            Thread.sleep(20);
        }
        // Cleared so that no later step picks up the last path written here.
        SavenShare.savedimg_uri = null;
        return paths;
    }

    private static List<String> reversed(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static void showTab(MyworkActivity work, int tab) {
        ((ViewPager) work.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView recyclerOf(MyworkActivity work, int tab) {
        // Any index other than 0 or 1 maps to the frames tab.
        Fragment fragment = tab == 0 ? work.si : tab == 1 ? work.gi : work.fi;
        return fragment.getView().findViewById(R.id.rv_savedimages);
    }

    /** The tab's grid shows exactly these paths, in this order. */
    private static void assertListed(Fragment tab, List<String> paths) {
        RecyclerView grid = tab.getView().findViewById(R.id.rv_savedimages);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.rlnoview).getVisibility());
        // Each fragment class keeps its own imagesArr. Any fragment that is neither boys nor girls
        // is cast to FrameSavedImages.
        ArrayList<String> shown = tab instanceof SavedImages ? ((SavedImages) tab).imagesArr
                : tab instanceof GirlsSavedImages ? ((GirlsSavedImages) tab).imagesArr : ((FrameSavedImages) tab).imagesArr;
        assertEquals(paths, shown);
        // The adapter's count must match the list, so no stale items remain in the grid.
        assertEquals(paths.size(), grid.getAdapter().getItemCount());
    }

    /** Taps the first picture of the tab and returns the screen it opens (the interstitial shows first). */
    private static Intent tap(MyworkActivity work, int tab) {
        showTab(work, tab);
        RecyclerView grid = recyclerOf(work, tab);
        // The view holder at position 0 exists only if the grid has at least one picture and has
        // been laid out.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageViewMywork).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(work).getNextStartedActivity();
    }

    private static void assertOpens(MyworkActivity work, Intent next, String path, String origin) {
        assertEquals(SavenShare.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("image_path"));
        // origin doubles as the failure message, naming which extra was missing.
        assertTrue(origin, next.getBooleanExtra(origin, false));
    }

    /** Opens the tab's first picture in SavenShare, deletes it there with confirmation and comes back. */
    private static void deleteFirstOf(ActivityController<MyworkActivity> controller, int tab) {
        Intent open = tap(controller.get(), tab);
        // My Work is paused while the share screen runs, as when that screen covers it. Resuming
        // afterwards runs My Work's return path, which is where the tab must drop the deleted
        // picture.
        controller.pause();
        SavenShare share = Robolectric.buildActivity(SavenShare.class, open).setup().get();
        confirmDelete(share);
        assertTrue(share.isFinishing());
        controller.resume();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the share screen's Delete and confirms it. */
    private static void confirmDelete(SavenShare share) {
        share.getSupportActionBar().getCustomView().findViewById(R.id.delete_img).performClick();
        // The delete confirmation is a framework AlertDialog, so its positive button can be
        // fetched and clicked directly.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
