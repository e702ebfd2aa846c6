/*
 * Runs the app under Robolectric from the command line. It launches one screen chosen by system
 * properties, then keeps launching each explicit intent the current screen starts, until a screen
 * starts none within about a second. It then draws the last window into a PNG file and prints that
 * screen's class. start builds the first intent and drives the loop, nextScreen polls for the next
 * intent, and launch builds each activity and idles its looper.
 */
package com.mivitra.army.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivitra.army.photosuit.ui.classes.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app (or the screen named by -Dscreen, with -Dextras="key=value,...",
 * a value prefixed by int:, bool: or nothing for a string), follows the screens it opens, prints the class of
 * the screen reached and writes its screenshot to -Dshot (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        // Registers the content providers and storage permissions the screens read, so it has to
        // run before the first activity is built.
        TestHosts.start();
        String screen = System.getProperty("screen", SplashActivity.class.getName());
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
        String extras = System.getProperty("extras", "");
        // An empty property splits into one empty pair, which has no '=' and is skipped. Each pair
        // splits at its first '=', so "mode=int:3" puts the int 3, "dark=bool:yes" puts false and
        // "name=a=b" puts the string "a=b".
        for (String pair : extras.split(",")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            else intent.putExtra(key, value);
        }
        Activity activity = launch(intent);
        // Each screen reached replaces the previous one; the loop ends at the first screen that
        // starts no explicit intent in time.
        for (Intent next; (next = nextScreen(activity)) != null; ) {
            activity = launch(next);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        String file = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + activity.getClass().getName() + ", screenshot: " + file);
    }

    /** The explicit intent the screen starts within a second (the splash opens the home from a timer thread). */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int wait = 0; wait < 10; wait++) {
            // Idling before each check runs work that another thread posted to the main looper,
            // such as a timer opening the next screen; ten rounds of 100 ms give such threads
            // about a second.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component is taken off the queue but not followed, and polling
            // goes on.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs delayed posts due within the next 600 ms of the test clock, then whatever those
        // posts queued for now.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }
}
