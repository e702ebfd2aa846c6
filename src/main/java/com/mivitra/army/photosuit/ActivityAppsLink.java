/*
 * Shows an exit screen: a Yes button that closes every activity in the task, a No button that only
 * closes this screen, and a grid of other apps' store entries taken from a JSON feed. onCreate
 * first fills the grid from the list cached in MySharedPreference, then starts AsyncHttpTask. That
 * task downloads the feed on a background thread, skips apps already installed through
 * checkpackage, and rebuilds mGridData while rewriting the cache as it goes. onPostExecute then
 * hands the new list to the adapter on the main thread and hides the progress bar, and tapping a
 * tile opens that app's store page.
 */
package com.mivitra.army.photosuit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivitra.army.photosuit.ui.activities.MainActivity;
import com.mivitra.army.photosuit.ui.activities.MySharedPreference;
import com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps.GridItem;
import com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps.GridViewAdapter_moreapp;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAppsLink extends Activity
{
    TextView yes,no;
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Static, so once any instance in this process has parsed a feed with at least one entry it
     * stays 1, and later instances skip showing the progress bar.
     */
    public static int feedParsed=0;

    /**
     * Number of entries in the last parsed feed, installed apps included; it is set only when the
     * feed has at least one entry.
     */
    public static int len=0;
    private static final String TAG = ActivityAppsLink.class.getSimpleName();
    private MySharedPreference sharedPreference;
    private Gson gson;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private GridViewAdapter_moreapp mGridAdapter;
    private ArrayList<GridItem> mGridData;
    /**
     * Read from a JVM system property, falling back to the given address when the property is not
     * set.
     */
    private String FEED_URL = System.getProperty("appslink.feed.url", "https://apps-feed.example/api");
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appslink);
        // The SDK is initialised before showAd so the ad call has a configured SDK; the ad only
        // appears when MainActivity.chkad is true.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID",true);
        if (MainActivity.chkad){
            StartAppAd.showAd(this);

        }

        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);
        yes=findViewById(R.id.yes);
        no=findViewById(R.id.no);

        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the same
                // task, so Yes leaves the app.
                finishAffinity();
            }
        });

        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Initialize with empty data
        gson = new Gson();
        sharedPreference = new MySharedPreference(getApplicationContext());
        mGridData = new ArrayList<>();
        mGridAdapter = new GridViewAdapter_moreapp(this, R.layout.list_item, mGridData);
        // An adapter is attached at once so the grid has one even when there is no cache and the
        // download fails.
        mGridView.setAdapter(mGridAdapter);
        // A non-empty cache replaces mGridData with the stored list, and a new adapter is built
        // because the first one still holds the empty list.
        if(!(sharedPreference.getHighScoreList()).isEmpty())
        {
            getHighScoreListFromSharedPreference();
            mGridAdapter = new GridViewAdapter_moreapp(this, R.layout.list_item, mGridData);
            mGridView.setAdapter(mGridAdapter);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                GridItem item = (GridItem) parent.getItemAtPosition(position);
                ImageView imageView = v.findViewById(R.id.grid_item_image);
                int[] screenLocation = new int[2];
                imageView.getLocationOnScreen(screenLocation);

                // Open the app's page in the store
                try {
                    // The market scheme needs a store app; with none installed, startActivity
                    // throws ActivityNotFoundException and the toast is shown instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + item.getpkg())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ActivityAppsLink.this, "No app can open the store!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //Start download
        new AsyncHttpTask().execute(FEED_URL);
        // execute returns without waiting for the download, so this check reflects earlier
        // downloads in this process unless this one has already finished.
        if(feedParsed==0)
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Lines are joined with no separator, so line breaks inside the feed are dropped. The stream
     * is closed even when readLine throws.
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
            // Close stream
            if (null != stream) {
                stream.close();
            }
        }
        return result;
    }

    /**
     * Method to parse the JSON string
     *
     * @param result The JSON string that needs to be parsed
     */
    private void parseResult(String result) {
        try {
            // A body that is not a JSON object throws JSONException, which is rethrown as
            // RuntimeException; doInBackground catches it and reports failure.
            JSONObject response = new JSONObject(result);
            // optJSONArray returns null when "data" is missing or not an array, and posts.length()
            // then throws NullPointerException, which doInBackground also catches.
            JSONArray posts = response.optJSONArray("data");
            // The cache is cleared before the loop, so a feed with no usable entries, or one
            // without a data array, leaves it empty.
            sharedPreference.clearshared();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.optJSONObject(i);
                String title = post.optString("name");
                GridItem item = new GridItem();
                // Entries whose package is already installed are skipped. Example: three entries
                // with one installed give two grid items, two cache writes and len of 3.
                if(!checkpackage(post.optString("package")))
                {
                    item.setTitle(title);
                    item.setImage(post.optString("icon"));
                    item.setpkg(post.optString("package"));
                    mGridData.add(item);
                    // The whole list so far is serialised after each added item, so the cache
                    // matches mGridData even if a later entry throws.
                    saveScoreListToSharedpreference(mGridData);
                }
                feedParsed=1;
                len=posts.length();
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Serialises the list with Gson and stores the JSON string as the cached grid; parseResult
     * calls it after every added item.
     */
    private void saveScoreListToSharedpreference(ArrayList<GridItem> ScoreList){
        String jsonScore = gson.toJson(ScoreList);
        sharedPreference.saveHighScoreList(jsonScore);
    }

    /**
     * Rebuilds mGridData from the cached JSON, typed through a TypeToken so Gson produces GridItem
     * objects; a null result becomes an empty list so the adapter never receives null.
     */
    private void getHighScoreListFromSharedPreference() {
        String jsonScore = sharedPreference.getHighScoreList();

        Type type = new TypeToken<List<GridItem>>() {
        }.getType();  // deserialize as List<GridItem> and store in mGridData
        mGridData = gson.fromJson(jsonScore, type);
        if(mGridData == null){
            mGridData = new ArrayList<>();
        }
    }
    /**
     * Downloading the feed from server
     */
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 unless the status is 200 and parsing finishes; onPostExecute treats only 1
            // as success.
            Integer result = 0;
            try {
                // Create Apache HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // Runs on the background thread; params[0] is the feed address passed to execute
                // in onCreate.
                HttpResponse httpResponse = httpclient.execute(new HttpGet(params[0]));
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                if (statusCode == HttpStatus.SC_OK) {
                    // The feed is parsed into a new list; the adapter keeps showing the old one
                    // until onPostExecute hands it the new one on the main thread.
                    mGridData = new ArrayList<>();
                    String response = streamToString(httpResponse.getEntity().getContent());
                    parseResult(response);
                    result = 1; // Successful
                } else {
                    result = 0; //"Failed
                }
            } catch (Exception e) {
                // Any failure, including a parse error, leaves result at 0 and leads to the
                // "Failed" toast.
                Log.d(TAG, "Failed to fetch data", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Download complete. Let us update UI
            if (result == 1) {
                // Runs on the main thread, so the adapter is updated here rather than from
                // parseResult.
                mGridAdapter.setGridData(mGridData);
            }
            else
            {
                Toast.makeText(ActivityAppsLink.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();;
            }

            // The bar is hidden whether the download succeeded or not.
            if(mProgressBar.getVisibility() == View.VISIBLE)
            {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms close every activity in the task; a single press only shows a
        // toast.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The Handler is created on the main thread, so the reset runs there 2000 ms later and
            // clears the flag for the next pair of presses.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }
    }


    /**
     * Returns true when the name matches any installed application, scanning the full installed
     * list on each call, so parseResult queries the package manager once per feed entry.
     */
    public boolean checkpackage(String pack) {
        boolean check=false;
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if(pack.equals(packageInfo.packageName))
            {
                check=true;
                break;
            }

        }

        return check;
    }
}
