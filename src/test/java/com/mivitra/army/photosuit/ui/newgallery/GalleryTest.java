/*
 * Drives the gallery screen against a prepared photo store: the folder list, opening a folder,
 * cropping a picked photo into the editor, back navigation, selection marks and subfolders.
 * TestHosts.start supplies a photo file; the directory two levels above it also holds a Holidays
 * folder. setUp makes that photo the older one, so only the gallery's ordering can put Camera
 * first. Lists fill from a background query, so filledList polls the looper until a list has items
 * and then lays it out so view holders exist. MainActivity.user_img and the shared image path are
 * cleared first so the crop test sees them set anew.
 */
package com.mivitra.army.photosuit.ui.newgallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.TestHosts;
import com.mivitra.army.photosuit.ui.activities.Home_editor;
import com.mivitra.army.photosuit.ui.activities.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import utils.FragmentReplacer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The photo file TestHosts.start returns. Its parent's parent is where the subfolder test adds
     * files next to Holidays.
     */
    private File cameraPhoto;

    @Before
    public void setUp() throws Exception {
        cameraPhoto = TestHosts.start();
        // Older than the Holidays picture, so the store lists Camera last and only the gallery's rule puts it first.
        assertTrue(cameraPhoto.setLastModified(System.currentTimeMillis() - 3600_000));
        // Cleared so the crop test can show that the editor's photo and the cropped path were set
        // during this run.
        MainActivity.user_img = null;
        FragmentReplacer.current().setImagePath(null);
    }

    @Test
    public void foldersListCameraFirst() throws Exception {
        GalleryNewActivity gallery = Robolectric.buildActivity(GalleryNewActivity.class).setup().get();
        RecyclerView folders = filledList(gallery, R.id.folder_recycler_view);

        // Exactly two folders, Camera then Holidays.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Camera", folderName(folders, 0));
        assertEquals("Holidays", folderName(folders, 1));
    }

    @Test
    public void pickedPhotoIsCroppedAndReachesTheEditor() throws Exception {
        GalleryNewActivity gallery = Robolectric.buildActivity(GalleryNewActivity.class).setup().get();
        // Folder 0 is Camera, which holds a single picture.
        filledList(gallery, R.id.folder_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView pictures = filledList(gallery, R.id.recycler_view);
        assertEquals(1, pictures.getAdapter().getItemCount());

        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the click's posted work start the crop screen before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // button1 on the crop screen finishes it with RESULT_OK and the cropped image in its
        // result intent.
        cropScreen.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // Passes the crop result back to the gallery, which then starts the editor and finishes.
        shadowOf(gallery).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        ShadowLooper.idleMainLooper();

        Intent editorIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Home_editor.class.getName(), editorIntent.getComponent().getClassName());
        assertTrue(editorIntent.getBooleanExtra("key_for_add_photo", false));
        assertTrue(gallery.isFinishing());
        // The gallery stores the cropped image's location in the shared FragmentReplacer as a URI
        // string. Its path is taken before checking that the file is not empty.
        String croppedPath = FragmentReplacer.current().getImagePath();
        assertNotNull(croppedPath);
        assertTrue(new File(Uri.parse(croppedPath).getPath()).length() > 0);

        Home_editor editor = Robolectric.buildActivity(Home_editor.class, editorIntent).setup().get();
        assertNotNull(MainActivity.user_img);
        ImageView photo = editor.findViewById(R.id.editor_photo);
        // The editor's photo view must hold the bitmap in MainActivity.user_img, compared with
        // equals.
        assertEquals(MainActivity.user_img, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // The cut of face.png, not the other folder's blue picture.
        int pixel = MainActivity.user_img.getPixel(MainActivity.user_img.getWidth() / 2, MainActivity.user_img.getHeight() / 2);
        // Each channel must be within 8 of (230, 180, 150). (236, 175, 150) passes; (240, 180,
        // 150) fails because red is 10 off.
        assertTrue(Math.abs(Color.red(pixel) - 230) < 8 && Math.abs(Color.green(pixel) - 180) < 8 && Math.abs(Color.blue(pixel) - 150) < 8);
    }

    @Test
    public void backGoesFromPicturesToFoldersThenCloses() throws Exception {
        GalleryNewActivity gallery = Robolectric.buildActivity(GalleryNewActivity.class).setup().get();
        // Folder 1 is Holidays.
        filledList(gallery, R.id.folder_recycler_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        filledList(gallery, R.id.recycler_view);

        gallery.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back removes the pictures list from the view tree and brings the folder list back with
        // both folders, without finishing.
        assertNull(gallery.findViewById(R.id.recycler_view));
        assertEquals(2, filledList(gallery, R.id.folder_recycler_view).getAdapter().getItemCount());
        assertFalse(gallery.isFinishing());

        // From the folder list, back finishes the activity.
        gallery.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void selectionMarksItsPicturesAndShowsTheStrip() throws Exception {
        GalleryNewActivity gallery = Robolectric.buildActivity(GalleryNewActivity.class).setup().get();
        filledList(gallery, R.id.folder_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        filledList(gallery, R.id.recycler_view);
        // The activity-scoped model the screen uses, so setting its LiveData drives the same
        // views.
        NewGalleryViewModel model = new ViewModelProvider(gallery).get(NewGalleryViewModel.class);
        View strip = gallery.findViewById(R.id.selected_photos_container);

        // An empty selection hides the first picture's mark and the selected-photos strip.
        model.getSelectedImages().setValue(new ArrayList<>());
        assertEquals(View.GONE, pictureMark(gallery));
        assertEquals(View.GONE, strip.getVisibility());

        // Selecting every image of the open folder shows both.
        model.getSelectedImages().setValue(new ArrayList<>(model.getImages().getValue()));
        assertEquals(View.VISIBLE, pictureMark(gallery));
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void foldersBackFromPicturesTakeEachUpdateOnce() throws Exception {
        GalleryNewActivity gallery = Robolectric.buildActivity(GalleryNewActivity.class).setup().get();
        filledList(gallery, R.id.folder_recycler_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        filledList(gallery, R.id.recycler_view);
        gallery.onBackPressed();
        RecyclerView folders = filledList(gallery, R.id.folder_recycler_view);
        // A one-element array so the anonymous observer can count into it.
        int[] updates = {0};
        folders.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates[0]++;
            }
        });

        // Reloads the folders. The wait ends at the first update, and the idle after it lets any
        // second delivery arrive before the count is checked.
        new ViewModelProvider(gallery).get(NewGalleryViewModel.class).getAllImageFolders(gallery);
        TestHosts.waitFor(() -> updates[0] > 0);
        ShadowLooper.idleMainLooper();
        // Exactly one change notification. A repeated delivery to the folder list would make this
        // 2 or more.
        assertEquals(1, updates[0]);
    }

    @Test
    public void subfolderIsListedAsAFolderOfItsOwn() throws Exception {
        // Built next to Camera, two levels above the camera photo.
        File holidays = new File(cameraPhoto.getParentFile().getParentFile(), "Holidays");
        File sun = new File(holidays, "days/sun.png");
        // mkdirs must create days, and Holidays if needed. It returns false when days already
        // exists, which fails the test early.
        assertTrue(sun.getParentFile().mkdirs());
        Files.copy(cameraPhoto.toPath(), sun.toPath());
        GalleryNewActivity gallery = Robolectric.buildActivity(GalleryNewActivity.class).setup().get();
        RecyclerView folders = filledList(gallery, R.id.folder_recycler_view);

        // Three folders: the nested days folder is listed on its own, not merged into Holidays.
        // Camera stays first, and the other two may come in either order.
        assertEquals(3, folders.getAdapter().getItemCount());
        assertEquals("Camera", folderName(folders, 0));
        assertEquals(new HashSet<>(Arrays.asList("Holidays", "days")), new HashSet<>(Arrays.asList(folderName(folders, 1), folderName(folders, 2))));
    }

    /** Whether the first picture of the open folder is marked as selected. */
    private static int pictureMark(Activity activity) throws InterruptedException {
        // Lets pending UI updates from the selection change run before the row is read.
        ShadowLooper.idleMainLooper();
        return filledList(activity, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picture_selected).getVisibility();
    }

    /** The list once the background query has filled it, laid out so its rows exist. */
    private static RecyclerView filledList(Activity activity, int id) throws InterruptedException {
        // Up to 100 rounds with a 50 ms sleep each, about five seconds, for the background query
        // to deliver items.
        for (int wait = 0; wait < 100; wait++) {
            ShadowLooper.idleMainLooper();
            RecyclerView list = activity.findViewById(id);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                // An exact 1080×1800 px measure and layout, so the rows on screen get bound view
                // holders.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1800);
                return list;
            }
            Thread.sleep(50);
        }
        // Names the list by its resource entry name in the failure message.
        fail("the list " + activity.getResources().getResourceEntryName(id) + " stays empty");
        // fail throws, so this return only satisfies the method's return type.
        return null;
    }

    private static String folderName(RecyclerView folders, int position) {
        TextView name = folders.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.folder_name);
        return name.getText().toString();
    }
}
