package com.mivitra.army.photosuit;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.FeedServer;
import standin.MediaStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app's host gives it here: the feed stand-in, the media store over two sample folders, Picasso's provider and storage permission. */
public final class TestHosts {
    private TestHosts() {
    }

    public static File start() throws IOException {
        FeedServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // FileProvider keeps the storage roots it first read for the whole JVM; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File root = new File(app.getCacheDir(), "media");
        samplePicture(new File(root, "Holidays/beach.png"), Color.BLUE);
        samplePicture(new File(root, "Camera/face.png"), Color.rgb(230, 180, 150));
        System.setProperty(MediaStoreProvider.ROOT_PROPERTY, root.getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return new File(root, "Camera/face.png");
    }

    /**
     * Lets the main looper and the test clock run in short steps, for 5 s at most, until the condition holds:
     * Picasso, Glide and the filter task work on their own threads, and Picasso's loader thread also waits on
     * the test clock, which moves only with the main looper.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int wait = 0; wait < 100 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the taps as on an API 24 device, which has the system chooser and WhatsApp. */
    public static void onApi24(Runnable taps) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName chooser = new ComponentName("android", "android.ChooserActivity");
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        packages.addActivityIfNotPresent(chooser);
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER), send = new IntentFilter(Intent.ACTION_SEND, "image/*");
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(chooser, choose);
        packages.addIntentFilterForActivity(whatsapp, send);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        try {
            taps.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private static void samplePicture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
