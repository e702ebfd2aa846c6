package com.mivitra.army.photosuit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.mivitra.army.photosuit.ui.activities.FullScreenAd;
import com.mivitra.army.photosuit.ui.activities.Home_editor;
import com.mivitra.army.photosuit.ui.activities.MySharedPreference;
import com.mivitra.army.photosuit.ui.activities.MyworkActivity;
import com.mivitra.army.photosuit.ui.activities.SaveAndShare;
import com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps.GridItem;
import com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps.GridViewAdapter_moreapp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.FeedServer;

import static com.mivitra.army.photosuit.TestHosts.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of other versions, each started directly: classic suit maker, older share screen, more apps, house ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {
    private File face;

    @Before
    public void setUp() throws Exception {
        face = TestHosts.start();
        SaveAndShare.savedimg_uri = null;
        SaveAndShare.feedParsed = 0;
        Home_editor.temp_save_img = null;
        ActivityAppsLink.feedParsed = 0;
        FullScreenAd.feedParsed = 0;
    }

    @Test
    public void suitMakerSavesThePhotoOnceAllowedThenOpensSaveAndShare() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Photo_Suit_Maker maker = Robolectric.buildActivity(Photo_Suit_Maker.class,
                new Intent().putExtra("picture", face.getPath())).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "Army Photo Suit");

        maker.findViewById(R.id.btnsave).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(maker).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse("nothing is saved before the permission", folder.exists());
        shadowOf(maker).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        maker.onRequestPermissionsResult(Photo_Suit_Maker.REQUEST_PERMISSON_SORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        boolean photoSeen = false;
        for (int y = 0; y < picture.getHeight() && !photoSeen; y += 8) {
            int pixel = picture.getPixel(picture.getWidth() / 2, y);
            photoSeen = Math.abs(Color.red(pixel) - 230) < 16 && Math.abs(Color.green(pixel) - 180) < 16
                    && Math.abs(Color.blue(pixel) - 150) < 16;
        }
        assertTrue("the saved picture holds the photo's pixels", photoSeen);

        assertNull("SaveAndShare waits for the interstitial to close", shadowOf(maker).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(SaveAndShare.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra("image_path"));

        maker.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(maker).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(maker, "com.mivitra.army.photosuit.myfileprovider", saved[0]),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void suitMakerAsksForWritePermissionBeforeSaving() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photo_Suit_Maker maker = Robolectric.buildActivity(Photo_Suit_Maker.class,
                new Intent().putExtra("picture", face.getPath())).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "Army Photo Suit");

        maker.findViewById(R.id.btnsave).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(maker).getLastRequestedPermission().requestedPermissions);
        assertFalse("nothing is saved before the permission", folder.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        maker.onRequestPermissionsResult(Photo_Suit_Maker.REQUEST_PERMISSON_WRITE_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void suitMakerShareBeforeSaveAsksToSaveFirst() {
        Photo_Suit_Maker maker = Robolectric.buildActivity(Photo_Suit_Maker.class,
                new Intent().putExtra("picture", face.getPath())).setup().get();
        maker.findViewById(R.id.btnshare).performClick();
        assertEquals("First save the picture.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(maker).getNextStartedActivityForResult());
    }

    @Test
    public void saveAndShareShowsTheImageAndFeedAndDeleteOpensMyWork() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        Files.copy(face.toPath(), image.toPath());
        SaveAndShare screen = Robolectric.buildActivity(SaveAndShare.class,
                new Intent().putExtra("image_path", image.getPath())).setup().get();
        ImageView preview = screen.findViewById(R.id.for_share);
        waitFor(() -> preview.getDrawable() != null);
        assertNotNull("the image is previewed", preview.getDrawable());
        GridView grid = screen.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == FeedServer.PACKAGES.length);
        assertArrayEquals(FeedServer.PACKAGES, packages((GridViewAdapter_moreapp) grid.getAdapter()));

        screen.findViewById(R.id.deletebtn_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(image.exists());
        assertEquals(MyworkActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveAndShareOnApi24SharesAndMoreSendContentUris() throws Exception {
        SaveAndShare screen = Robolectric.buildActivity(SaveAndShare.class,
                new Intent().putExtra("image_path", face.getPath())).setup().get();

        TestHosts.onApi24(() -> {
            screen.findViewById(R.id.whtsappLayout).performClick();
            screen.findViewById(R.id.moreLayout).performClick();
        });
        for (int tap = 0; tap < 2; tap++) {
            Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        }
    }

    @Test
    public void saveAndShareMoreWithoutAPictureSaysSo() {
        SaveAndShare screen = Robolectric.buildActivity(SaveAndShare.class).setup().get();
        screen.findViewById(R.id.moreLayout).performClick();
        assertEquals("Image path is not found cannot be shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void saveAndShareShowsTheCachedAppsUntilTheFeedIsIn() throws Exception {
        GridItem cached = new GridItem();
        cached.setpkg("com.example.cached");
        new MySharedPreference(RuntimeEnvironment.getApplication()).saveHighScoreList(new Gson().toJson(Collections.singletonList(cached)));
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        SaveAndShare screen = Robolectric.buildActivity(SaveAndShare.class).setup().get();
        GridViewAdapter_moreapp grid = (GridViewAdapter_moreapp) ((GridView) screen.findViewById(R.id.gridView)).getAdapter();

        // The feed task's work, on a thread of its own; the grid hears of it only on the main thread.
        Thread feed = new Thread(tasks.get(0));
        feed.start();
        feed.join();
        assertArrayEquals(new String[]{"com.example.cached"}, packages(grid));
        ShadowLooper.idleMainLooper();
        assertArrayEquals(FeedServer.PACKAGES, packages(grid));
    }

    @Test
    public void moreAppsListsTheFeedAndOpensTheStorePage() throws Exception {
        ActivityAppsLink screen = Robolectric.buildActivity(ActivityAppsLink.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == FeedServer.PACKAGES.length);
        assertArrayEquals(FeedServer.PACKAGES, packages((GridViewAdapter_moreapp) grid.getAdapter()));

        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + FeedServer.PACKAGES[1], store.getDataString());

        screen.findViewById(R.id.no).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsFillsTheGridOnTheMainThreadAndSaysWhenNoStoreOpens() throws Exception {
        Runnable[] download = new Runnable[1];
        ShadowPausedAsyncTask.overrideExecutor(task -> download[0] = task);
        ActivityAppsLink screen = Robolectric.buildActivity(ActivityAppsLink.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        Thread worker = new Thread(download[0]);
        worker.start();
        worker.join();
        assertEquals("the worker leaves the shown list alone", 0, grid.getAdapter().getCount());
        waitFor(() -> grid.getAdapter().getCount() == FeedServer.PACKAGES.length);

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("No app can open the store!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void houseAdOpensTheStorePageAndFinishesWithoutAFeed() throws Exception {
        FullScreenAd ad = Robolectric.buildActivity(FullScreenAd.class).setup().get();
        ImageView image = ad.findViewById(R.id.ad_image);
        waitFor(() -> image.getBackground() != null);
        image.performClick();
        String store = shadowOf(ad).getNextStartedActivity().getDataString();
        assertTrue(store, Arrays.asList(FeedServer.PACKAGES).contains(store.substring("market://details?id=".length())));

        String base = FeedServer.start();
        System.setProperty(FeedServer.FULLSCREENAD_FEED_PROPERTY, base + "/missing");
        FullScreenAd noFeed = Robolectric.buildActivity(FullScreenAd.class).setup().get();
        waitFor(noFeed::isFinishing);
        assertTrue(noFeed.isFinishing());
    }

    @Test
    public void houseAdSaysWhenNoStoreOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FullScreenAd ad = Robolectric.buildActivity(FullScreenAd.class).setup().get();
        ImageView image = ad.findViewById(R.id.ad_image);
        waitFor(() -> image.getBackground() != null);
        image.performClick();
        assertEquals("No app can open the store!", ShadowToast.getTextOfLatestToast());
        assertFalse(ad.isFinishing());
    }

    private static String[] packages(GridViewAdapter_moreapp adapter) {
        String[] packages = new String[adapter.getCount()];
        for (int position = 0; position < packages.length; position++) {
            packages[position] = adapter.getItem(position).getpkg();
        }
        return packages;
    }
}
