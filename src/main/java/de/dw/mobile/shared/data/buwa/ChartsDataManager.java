/*
 * A lazily created singleton that downloads election data from the URL stored in AppPrefs, parses
 * it into ElectionData, caches the raw JSON in prefs and announces each outcome on the event bus.
 * startRetrieveData first drops cached data if the stored URL has changed, then runs an AsyncTask.
 * The background step returns either the response body or one of three private marker strings.
 * onPostExecute maps that string to a SERVERRESULT, updates the in-memory and cached data, falls
 * back to the cached JSON when needed, and posts an ElectionResultEvent, after which callers read
 * getElectiondata.
 */
package de.dw.mobile.shared.data.buwa;

import android.os.AsyncTask;

import de.dw.mobile.classic.data.BusProvider;
import de.dw.mobile.classic.data.buwa.ElectionData;

import events.ElectionResultEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import prefs.AppPrefs;

public class ChartsDataManager {
    /**
     * Keys for translated texts; this class itself never reads them.
     */
    public static final String COMMON_TRANSLATION_ELECTIONRESULT_TURNOUT_VOTERS_TEXT = "electionsresult-turnout-voters-text";
    public static final String COMMON_TRANSLATION_FOOTER_FORECAST_TEXT = "gerneral-text-stand-forecast";
    public static final String COMMON_TRANSLATION_FOOTER_OFFICIAL_RESULT_TEXT = "gerneral-text-stand-officalresult";
    public static final String COMMON_TRANSLATION_FOOTER_PROJECTION_TEXT = "gerneral-text-stand-projection";
    public static final String COMMON_TRANSLATION_FOOTER_STAND_TEXT = "gerneral-text-stand";
    public static final String COMMON_TRANSLATION_FOOTER_TEXT_PERCENT = "gerneral-text-percent";
    public static final String COMMON_TRANSLATION_INFO_OVERLAY_TITLE = "overlay-description-title";
    public static final String COMMON_TRANSLATION_SEATS_TEXT = "seating-text-seat";
    public static final String COMMON_TRANSLATION_SOURCE_PREFIX = "gerneral-text-source-data";
    /**
     * Marker strings that doInBackground returns in place of a body; onPostExecute tells them
     * apart from real responses only by exact string equality.
     */
    private static final String CONNECTION_ERROR = "connectionerror";
    private static final String SERVER_ERROR = "servererror";
    private static final String SERVER_INTERNAL_ERROR = "servererror503";
    private static ChartsDataManager chartsDataManager = null;
    private String electionUrl;
    private ElectionData electiondata;

    private Lazy<AppPrefs> prefs = KoinJavaComponent.inject(AppPrefs.class);
    /**
     * Set in onPreExecute and cleared at the end of onPostExecute, so it is true while a download
     * or its handling is in progress.
     */
    boolean taskWorking = false;

    /**
     * Outcome carried by ElectionResultEvent; OK is only set when the body parsed into non-null
     * ElectionData.
     */
    public enum SERVERRESULT {
        OK, REQUEST_FAILED, SERVER_ERROR_503, SERVER_ERROR
    }

    private ChartsDataManager() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; there is no
     * synchronization.
     */
    public static ChartsDataManager getInstance() {
        if (chartsDataManager == null) {
            chartsDataManager = new ChartsDataManager();
        }
        return chartsDataManager;
    }

    public void startRetrieveData() {

        // A changed URL in prefs clears both the in-memory data and the cached JSON, so the
        // fallback below cannot show another election's data; on the first call electionUrl is
        // null and the cache is kept.
        if (electionUrl != null && !electionUrl.equals(prefs.getValue().getElectionUrl())) {
            electiondata = null;
            prefs.getValue().setElectionData(null);
        }
        electionUrl = prefs.getValue().getElectionUrl();
        // The URL passed to execute arrives as strings[0]; the callbacks read and write this
        // manager's fields.
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                taskWorking = true;
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                String responseString = null;
                try {
                    String data = null;
                    InputStream in = null;

                    String targetURL = strings[0];
                    URL url = new URL(targetURL);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    // A read timeout of 10 s and a connect timeout of 15 s; when either expires an
                    // IOException is thrown, which becomes CONNECTION_ERROR below.
                    urlConnection.setReadTimeout(10000 /* milliseconds */);
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);

                    try {
                    urlConnection.connect();
                    // Only HTTP 200 yields a body; 503 maps to SERVER_INTERNAL_ERROR and every
                    // other code to SERVER_ERROR.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in = urlConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                        String line = "";
                        StringBuilder responseOutput = new StringBuilder();
                        while ((line = bufferedReader.readLine()) != null) {
                            // Each line gets '\n' appended again, so the body ends with a newline.
                            responseOutput.append(line).append('\n');
                        }
                        data = responseOutput.toString();
                    } else {
                        if (urlConnection.getResponseCode() == 503) {
                            data = SERVER_INTERNAL_ERROR;
                        } else {
                            data = SERVER_ERROR;
                        }
                    }
                    } finally {
                        // The nested finally disconnects the connection even if closing the stream
                        // throws.
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } finally {
                            urlConnection.disconnect();
                        }
                    }
                    responseString = data;
                } catch (IOException e) {
                    e.printStackTrace();
                    responseString = CONNECTION_ERROR;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                // Starts as REQUEST_FAILED, which remains for a null or empty result and for any
                // other string that ElectionData.fromJSON cannot turn into data.
                SERVERRESULT requestResult = SERVERRESULT.REQUEST_FAILED;
                if (result == null || result.length() == 0) {

                } else if (result.equals(SERVER_INTERNAL_ERROR)) {
                    requestResult = SERVERRESULT.SERVER_ERROR_503;
                    // Storing an empty string makes the cache fallback below skip the cache,
                    // because it requires non-empty JSON.
                    prefs.getValue().setElectionData("");
                } else if (result.equals(SERVER_ERROR)) {
                    requestResult = SERVERRESULT.SERVER_ERROR;
                } else {
                    ElectionData data = ElectionData.fromJSON(result);
                    if (data != null) {
                        requestResult = SERVERRESULT.OK;
                        electiondata = data;
                        // The raw JSON is kept in prefs so that a later failed request can parse
                        // it again.
                        prefs.getValue().setElectionData(result);
                    }
                }
                // Fall back to the cached election data
                if (electiondata == null && prefs.getValue().getElectionData() != null
                        && !prefs.getValue().getElectionData().isEmpty()) {
                    electiondata = ElectionData.fromJSON(prefs.getValue().getElectionData());

                }

                // An event is posted for every outcome, and this happens before taskWorking is
                // cleared.
                BusProvider.getBus().post(new ElectionResultEvent(requestResult));
                taskWorking = false;
            }
        }.execute(electionUrl);

    }

    public String getElectionUrl() {
        return electionUrl;
    }

    public ElectionData getElectiondata() {
        return electiondata;
    }

    /**
     * A value set here is what the next startRetrieveData compares with the prefs URL; if they
     * differ, the cached data is discarded.
     */
    public void setElectionUrl(String electionUrl) {
        this.electionUrl = electionUrl;
    }

}
