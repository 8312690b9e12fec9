/*
 * Splash screen that loads the app's data, then opens the home screen. Three chained AsyncTasks
 * keep a fixed order. The first initializes the database and analytics and fetches sponsors in the
 * background, then saves the sponsors and fills the cache on the UI thread. The second fetches the
 * banner into Model before HomeActivity starts. The third refreshes view data once home is already
 * open. A network failure or a non-200 reply yields null, which skips that update but never stops
 * the chain.
 */
package es.drarerel.notasdecorte.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.common.Cache;
import es.drarerel.notasdecorte.database.Database;
import es.drarerel.notasdecorte.model.Constants;
import es.drarerel.notasdecorte.model.Model;
import es.drarerel.notasdecorte.rest.RESTfulClient;
import es.drarerel.notasdecorte.rest.Response;

import java.security.NoSuchAlgorithmException;

import org.json.simple.JSONObject;

public class LoadingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set view
        setContentView(R.layout.activity_loading);

        // Load app's data
        this.initApplication();

        // Loading text
        TextView titleText = (TextView)findViewById(R.id.txt_loading);
        if (titleText != null) {
            titleText.setTypeface(bariolThin, Typeface.NORMAL);
        }
    }

    protected void initApplication() {
        // Captured so the nested anonymous tasks can reach the activity's methods and start the
        // next screen.
        final LoadingActivity activity = this;

        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // Init database
                activity.initDatabase();

                // Init Google Analytics
                activity.initGoogleAnalytics();

                // Fetch available sponsors
                JSONObject response = null;
                RESTfulClient client = new RESTfulClient(Constants.BASE_URL);
                try {
                    Response serverResponse = client.get(Constants.SPONSORS_URL);
                    // Only a 200 reply is parsed; any other code or an exception leaves null, so
                    // the stored sponsors stay unchanged.
                    if (serverResponse.getCode() == 200) {
                        response = serverResponse.getJSON();
                    }
                } catch (Exception e) {
                    response = null;
                }
                return response;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    JSONObject json = (JSONObject) result;
                    Database.getDatabase().updateSponsors(json);
                }

                // Init cache
                activity.initCache();

                // Update ad server
                new AsyncTask<Void, Void, Object>() {
                    @Override
                    protected Object doInBackground(Void... params) {
                        // Update ad server
                        JSONObject response = null;
                        RESTfulClient client = new RESTfulClient(Constants.BASE_URL);
                        try {
                            Response serverResponse = client.get(Constants.AD_SERVER_URL);
                            if (serverResponse.getCode() == 200) {
                                response = serverResponse.getJSON();
                            }
                        } catch (Exception e) {
                            response = null;
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        if (result != null) {
                            JSONObject json = (JSONObject) result;
                            if (json != null) {
                                // The banner fields are set before HomeActivity starts; a failed
                                // fetch leaves them as they were.
                                Model.getInstance().bannerURL = (String) json.get("imagen");
                                Model.getInstance().bannerClick = (String) json.get("click");
                            }
                        }

                        // Start main activity
                        activity.startActivity(new Intent(activity, HomeActivity.class));

                        // Update data
                        new AsyncTask<Void, Void, Object>() {
                            @Override
                            protected Object doInBackground(Void... params) {
                                try {
                                    // Init hashes
                                    Database.getDatabase().initHashes();

                                    // Fetch updated data
                                    JSONObject response = null;
                                    RESTfulClient client = new RESTfulClient(Constants.BASE_URL);
                                    try {
                                        Response serverResponse = client.get(Constants.DATA_URL);
                                        if (serverResponse.getCode() == 200) {
                                            response = serverResponse.getJSON();
                                        }
                                    } catch (Exception e) {
                                        response = null;
                                    }
                                    return response;
                                } catch (NoSuchAlgorithmException e) {
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                if (result != null) {
                                    JSONObject json = (JSONObject) result;
                                    // Runs after HomeActivity has started, so the refreshed data
                                    // shows only to reads made after this point.
                                    Database.getDatabase().updateViews(json);
                                }
                            }
                        }.execute();
                    }
                }.execute();
            }
        }.execute();
    }

    /**
     * Reading every list once makes the database load each into the cache before the home screen
     * needs it.
     */
    protected void initCache() {
        Cache.getInstance().initCache(getApplicationContext());

        // Force the cache to be filled
        Database.getDatabase().getAllDegrees();
        Database.getDatabase().getAllUniversities();
        Database.getDatabase().getAllCities();
        Database.getDatabase().getAllGrades();
    }

    protected void initDatabase() {
        Database.initDatabase(getApplicationContext());
    }

    /**
     * Called from a background thread; the tracker is set as default so the later
     * getDefaultTracker calls find it, and hits are dispatched every 15 seconds.
     */
    protected void initGoogleAnalytics() {
        // Init GAServiceManager
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
        Tracker tracker = googleAnalytics.getTracker(Constants.GAID);
        googleAnalytics.setDefaultTracker(tracker);
        googleAnalytics.setDebug(Constants.GA_DEBUG);
        GAServiceManager.getInstance().setDispatchPeriod(15);

        // Start GA session
        GoogleAnalytics.getInstance(this).getDefaultTracker().setStartSession(true);

        // Send first screen tracking
        String firstLoadedStr = Database.getDatabase().getConfig("first-loaded");
        // The missing "first-loaded" config key marks a first run: it sends a "first-loaded" view
        // and stores "NO", so later runs send "loaded".
        if (firstLoadedStr == null) {
            GoogleAnalytics.getInstance(this).getDefaultTracker().sendView("first-loaded");
            Database.getDatabase().insertConfig("first-loaded", "NO");
        } else {
            GoogleAnalytics.getInstance(this).getDefaultTracker().sendView("loaded");
        }
    }
}
