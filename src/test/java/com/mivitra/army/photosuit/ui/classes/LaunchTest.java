/*
 * Checks that each splash start adds one to the appcount preference and that the splash opens the
 * home screen within two seconds.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.content.Context;
import android.content.Intent;

import com.mivitra.army.photosuit.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashCountsTheLaunchAndOpensTheHome() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getPreferences is named after the activity class, so both splash instances share it and
        // the second one reads 2.
        assertEquals(2, second.getPreferences(Context.MODE_PRIVATE).getInt("appcount", 0));

        Intent next = null;
        // Up to 20 rounds, each a 100 ms real sleep plus a looper idle, which gives the 2 s named
        // in the assertion. The sleep lets work off the main thread finish, and the idle runs what
        // it posted.
        for (int wait = 0; wait < 20 && next == null; wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(first).getNextStartedActivity();
        }
        assertNotNull("the splash opens the home within 2 s", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
