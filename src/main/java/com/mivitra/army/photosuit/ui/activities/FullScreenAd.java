/*
 * Shows one full-screen promotion for an app that is not installed on the device, or closes
 * itself. onCreate restores a cached feed list, collects the installed launcher packages and
 * starts AsyncHttpTask. The task downloads the feed, and parseResult keeps and stores only entries
 * whose package is not installed. onPostExecute then picks one at random and loads its splash
 * image with Glide. A five-second timer started in onCreate finishes the activity unless the Glide
 * callback has set ad_loaded by then, and tapping a loaded image opens the store page for the
 * chosen package.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps.GridItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenAd extends AppCompatActivity implements View.OnClickListener {
    ImageView ad_image, close_ad;
    String imagepath, title;

    ProgressBar custom_ad_progress;

    /**
     * Filled from the cache in onCreate, then emptied and refilled by the background task on an
     * HTTP 200, so after a successful fetch it holds only feed entries whose package is not
     * installed.
     */
    private ArrayList<GridItem> mItemData;
    private String FEED_URL = System.getProperty("fullscreenad.feed.url", "https://api.appfeed.example/apps/api/user_api/50");

    private MySharedPreference sharedPreference;
    private Gson gson;
    /**
     * Milliseconds adTimeOut waits before closing the screen when no image has loaded.
     */
    private static int TIME_OUT = 5000;
    int maxium_apps_range;
    /**
     * These three counters are static, so their values outlive this activity and are shared by
     * every instance in the process.
     */
    public static int appCount;
    public static int len;
    public static int feedParsed;
    /**
     * Package names of launcher activities found by getinstalledapp; parseResult skips feed
     * entries whose package appears here. A package with several launcher activities is added once
     * per activity, which only affects contains().
     */
    ArrayList<String> apps = new ArrayList<>();


    /**
     * Set only in the Glide callback once the chosen image is ready; adTimeOut reads it to decide
     * whether to close.
     */
    Boolean ad_loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();

        setContentView(R.layout.ads_random_screen);
        ad_image = findViewById(R.id.ad_image);
        close_ad = findViewById(R.id.close_ad);
        custom_ad_progress = findViewById(R.id.custom_ad_progress);

        ad_image.setOnClickListener(this);
        close_ad.setOnClickListener(this);

        gson = new Gson();
        sharedPreference = new MySharedPreference(getApplicationContext());
        mItemData = new ArrayList<>();

        // A stored list that is not empty is loaded into mItemData before the fetch starts.
        if (!sharedPreference.getHighScoreList().isEmpty()) {
            getHighScoreListFromSharedPreference();
        }

        getinstalledapp();

        // ad_loaded is still false here, since only the later Glide callback on the main thread
        // sets it, so the timeout is scheduled on each create.
        if (!ad_loaded) {
            adTimeOut();
        }

    }


    @Override
    public void onClick(View v) {
        // Only the close button is handled here; the image gets its own listener once an ad loads,
        // so taps on it before then do nothing.
        if (v.getId() == R.id.close_ad) {
            finish();
        }
    }

    private void getinstalledapp() {

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packs = getPackageManager().queryIntentActivities(i, 0);
        for (ResolveInfo pi : packs) {
            String pkg = pi.activityInfo.applicationInfo.packageName.toString();
            apps.add(pkg);
        }

        // The installed list is complete before the task starts, because parseResult filters
        // against it from the background thread.
        new AsyncHttpTask().execute(FEED_URL);

        // feedParsed is static and parseResult sets it to 1, so the spinner shows only until one feed in
        // this process has had at least one entry.
        if (feedParsed == 0)
            custom_ad_progress.setVisibility(View.VISIBLE);


    }

    public void adTimeOut() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ad_loaded) {
                    if (custom_ad_progress.getVisibility() == View.VISIBLE) {
                        custom_ad_progress.setVisibility(View.GONE);
                    }
                    finish();
                }
            }
        }, TIME_OUT);

    }

    /**
     * Returns 1 when the feed answered with HTTP 200 and parsed without throwing, 0 otherwise; any
     * exception, including the RuntimeException that parseResult wraps around a JSONException, is
     * swallowed and leaves 0.
     */
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 0;
            try {

                /* Create Apache HttpClient */
                HttpClient httpClient = new DefaultHttpClient();

                /* HttpGet */
                HttpGet httpGet = new HttpGet(params[0]);

                /* Execute URL and attach after execution response to HttpResponse */
                HttpResponse httpResponse = httpClient.execute(httpGet);

                /* Checking response */
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                    // Clearing here drops the cached list loaded in onCreate, so only the fresh
                    // feed decides what is shown.
                    mItemData.clear();

                    /* InputStream from HttpResponse */
                    InputStream inputStream = httpResponse.getEntity().getContent();

                    /* Converting InputStream to String */
                    String json = streamToString(inputStream);

                    parseResult(json);

                    result = 1;
                }
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            /* Download complete. Lets update UI */
            if (result == 1) {

                appCount = mItemData.size();
                Log.e("apps", "apps: " + appCount);

                // nothing left to show once every advertised app is installed
                if (appCount == 0) {
                    finish();
                    return;
                }

                int random_ads;

                Random random = new Random();
                // nextInt(appCount) returns 0 to appCount - 1, so with three candidates the index
                // is 0, 1 or 2.
                random_ads = random.nextInt(appCount);

                GridItem item;
                item = mItemData.get(random_ads);

                Log.e("Data", "Data is: " + mItemData.get(random_ads).getImage());

                imagepath = mItemData.get(random_ads).getImage();

                try {
                    // An entry with an empty package gets no image load; the screen then stays on
                    // the spinner until adTimeOut closes it.
                    if (!item.getpkg().isEmpty()) {
                        Glide.with(getApplicationContext()).load(imagepath).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                ad_loaded = true;

                                if (custom_ad_progress.getVisibility() == View.VISIBLE) {
                                    custom_ad_progress.setVisibility(View.GONE);
                                }

                                ad_image.setBackground(resource);
                                ad_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // random_ads is the same index used for the image, so
                                            // the store link matches the splash shown.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mItemData.get(random_ads).getpkg())));
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(FullScreenAd.this, "No app can open the store!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                } catch (RuntimeException ex) {
                }


            } else {
                Toast.makeText(FullScreenAd.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * readLine drops line breaks, so the lines "a" and "b" become "ab"; the stream is closed in
     * finally even when reading fails.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
        } finally {
            /* Close Stream */
            if (null != stream) {
                stream.close();
            }
        }

        return result;
    }

    private void parseResult(String result) {
        // Keeps the text from the first "{" through the last "}", so a body like x{"apps":[]}y is
        // parsed as {"apps":[]}.
        String jsondata = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
        try {
            JSONObject response = new JSONObject(jsondata);
            // optJSONArray gives null when "apps" is absent; the length call below then throws,
            // doInBackground catches it, and the fetch counts as failed.
            JSONArray apps = response.optJSONArray("apps");

            // The stored list is wiped before the loop, so if every advertised app is installed
            // nothing is saved and the store stays empty.
            sharedPreference.clearshared();

            // maxium_apps_range and len both hold the full feed size, installed apps included.
            maxium_apps_range = apps.length();

            for (int i = 0; i < (apps.length()); i++) {
                JSONObject app = apps.optJSONObject(i);

                String title = app.optString("app_name");
                GridItem item = new GridItem();

                // this.apps is the installed-package field; the local apps in this method shadows
                // it and holds the feed array.
                if (!this.apps.contains(app.optString("app_package"))) {

                    item.setTitle(title);
                    item.setImage(app.optString("app_splash"));
                    item.setpkg(app.optString("app_package"));

                    mItemData.add(item);

                    // Each save rewrites the whole list, so the last save holds every kept entry.
                    saveScoreListToSharedpreference(mItemData);

                }
                feedParsed = 1;

                len = apps.length();
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    private void saveScoreListToSharedpreference(ArrayList<GridItem> list) {
        String jsonString = gson.toJson(list);
        sharedPreference.saveHighScoreList(jsonString);
    }

    private void getHighScoreListFromSharedPreference() {
        String jsonString = sharedPreference.getHighScoreList();
        Type type = new TypeToken<List<GridItem>>() {
        }.getType();
        // Gson gives null for stored JSON "null"; the check below swaps in an empty list so later
        // calls on mItemData work.
        mItemData = gson.fromJson(jsonString, type);
        if (mItemData == null) {
            mItemData = new ArrayList<>();
        }
    }

}
