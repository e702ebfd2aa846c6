// Stand-in for SaveBitmapAndShare (in.myinnos.savebitmapandsharelib.SaveAndShare): the storage permission check and
// request, and the media store entry of a saved picture.
package in.myinnos.savebitmapandsharelib;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public class SaveAndShare {
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1001;

    private SaveAndShare() {
    }

    public static boolean checkPermissionForExternalStorage(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissionForExternalStorage(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns the media store's content Uri for the saved file, adding the file to the media store
     * when it is not listed there yet.
     */
    public static Uri getImageContent(File imageFile, String imageName, Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String path = imageFile.getAbsolutePath();
        Cursor cursor = resolver.query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(images, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.TITLE, imageName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return resolver.insert(images, values);
    }
}
