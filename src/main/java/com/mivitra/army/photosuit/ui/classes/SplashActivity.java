/*
 * Launch screen that adds one to a saved launch count, starts billing setup, opens MainActivity
 * after 600 ms and then finishes itself.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivitra.army.photosuit.ui.activities.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static int app=1;
    int cnt = 0;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.counter = 2;

        // getPreferences uses a file private to this activity, so other code can reach the count
        // only through these static fields.
        prefs = getPreferences(MODE_PRIVATE);
        editor = prefs.edit();
        app = prefs.getInt("appcount", 0);
        app = app + 1;

        // onCreate already runs on the UI thread, so this lambda runs at once.
        runOnUiThread(() -> {
            DialogForInApp.getInstance(getApplicationContext()).setBilling();
        });


        editor.putInt("appcount", app);
        editor.commit();
        intent = new Intent(this, MainActivity.class);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer callback runs on the timer's own background thread, not on the UI
                // thread.
                startActivity(intent);
                finish();
            }
        }, 600);
    }
}
