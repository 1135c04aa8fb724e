/*
 * Fetches election chart data over HTTP on a background task, parses the reply with
 * ElectionData.fromJSON and announces the outcome as a ServerResultEvent on the bus. The one
 * shared instance holds the last parsed ElectionData and its URL. The JSON of each good reply is
 * stored through the preferences so it can be parsed again after a failed request. The URL is read
 * from the preferences at each startRetrieveData call, and getElectiondata gives the data once the
 * event is posted.
 */
package de.dw.mobile.data.buwa;

import android.os.AsyncTask;

import de.dw.mobile.data.BusProvider;
import de.dw.mobile.events.ServerResultEvent;
import de.dw.mobile.utils.AppPreferences;

import j.h_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import n.c.e.a;

public class ChartsDataManager {

    /**
     * Posted outcome: OK only when the body parsed, the two server errors for non-200 replies, and
     * REQUEST_FAILED for an empty body, a connection error or a body that fromJSON rejects.
     */
    public enum SERVERRESULT {
        OK, REQUEST_FAILED, SERVER_ERROR_503, SERVER_ERROR
    }

    /**
     * doInBackground returns these in place of a body. onPostExecute checks for the two server
     * markers, while the connection marker falls through to parsing, fails, and ends as
     * REQUEST_FAILED.
     */
    private static final String SERVER_ERROR = "servererror";
    private static final String SERVER_INTERNAL_ERROR = "servererror503";
    private static final String CONNECTION_ERROR = "connectionerror";

    private static ChartsDataManager chartsDataManager;
    private h_2<AppPreferences> prefs =  a.e(AppPreferences.class);
    /**
     * A failed request leaves this as it was; only a change of URL clears it.
     */
    private ElectionData electiondata;

    public final static String COMMON_TRANSLATION_SOURCE_PREFIX="gerneral-text-source-data",
    COMMON_TRANSLATION_SEATS_TEXT="seating-text-seat",
    COMMON_TRANSLATION_FOOTER_TEXT_PERCENT="gerneral-text-percent",
    COMMON_TRANSLATION_FOOTER_STAND_TEXT="gerneral-text-stand",
    COMMON_TRANSLATION_ELECTIONRESULT_TURNOUT_VOTERS_TEXT="electionsresult-turnout-voters-text",
    COMMON_TRANSLATION_INFO_OVERLAY_TITLE="overlay-description-title",
    COMMON_TRANSLATION_FOOTER_FORECAST_TEXT="gerneral-text-stand-forecast",
    COMMON_TRANSLATION_FOOTER_OFFICIAL_RESULT_TEXT="gerneral-text-stand-officalresult",
    COMMON_TRANSLATION_FOOTER_PROJECTION_TEXT="gerneral-text-stand-projection";

    private String electionUrl;
    /**
     * True from onPreExecute until the result event has been posted.
     */
    boolean taskWorking = false;

    private ChartsDataManager(){}

    public static ChartsDataManager getInstance() {
        if (chartsDataManager == null) {
            chartsDataManager = new ChartsDataManager();
        }
        return chartsDataManager;
    }

    public String getElectionUrl() {
        return electionUrl;
    }

    public ElectionData getElectiondata() {
        return electiondata;
    }


    public void setElectionUrl(String electionUrl) {
        this.electionUrl = electionUrl;
    }

    /**
     * The compare must run before electionUrl is overwritten, since it is how a switch to another
     * election is noticed; clearing the held data and stored JSON then keeps the old election out
     * of the fallback. On a first call electionUrl is null and nothing is cleared.
     */
    public void startRetrieveData(){
        if(electionUrl != null && !electionUrl.equals(prefs.getValue().getElectionUrl())){
            electiondata = null;
            prefs.getValue().setElectionJson(null);
        }

        this.electionUrl = prefs.getValue().getElectionUrl();

        new AsyncTask<String, String, String>(){
            @Override
            protected void onPreExecute(){
                taskWorking = true;
                super.onPreExecute();
            }

            // Returns the whole body with a newline after each line, or one of the markers; any
            // IOException, including one from a malformed URL, gives the connection marker.
            @Override
            protected String doInBackground(String... arg) {
                InputStream is = null;
                HttpURLConnection conn = null;
                String result = "";
                try {
                    URL url = new URL(arg[0]);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                        InputStream responseStream = conn.getInputStream();
                        is = responseStream;
                        BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                        String line = "";
                        StringBuilder stringBuilder = new StringBuilder();
                        while ((line = responseStreamReader.readLine()) != null) {
                            stringBuilder.append(line).append("\n");
                        }
                        result = stringBuilder.toString();
                    }else{
                        if(conn.getResponseCode() == 503){
                            result = SERVER_INTERNAL_ERROR;
                        }else{
                            result = SERVER_ERROR;
                        }
                    }
                    if(is != null){
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    result = CONNECTION_ERROR;
                } finally {
                    if(is != null){
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if(conn != null){
                        conn.disconnect();
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {

                SERVERRESULT serverresult = SERVERRESULT.REQUEST_FAILED;

                if(result!=null && result.length()!=0) {
                    //try to parse the json
                    if (result.equals(SERVER_INTERNAL_ERROR)) {
                        // The empty stored JSON fails the isEmpty check below, so after a 503
                        // nothing is parsed from storage, though data already held in memory is
                        // kept.
                        serverresult = SERVERRESULT.SERVER_ERROR_503;
                        //will prevent to load the data
                        prefs.getValue().setElectionJson("");
                    }else if (result.equals(SERVER_ERROR)){
                        serverresult = SERVERRESULT.SERVER_ERROR;
                    } else {
                        ElectionData ed = ElectionData.fromJSON(result);
                        if (ed != null) {
                            serverresult = SERVERRESULT.OK;
                            electiondata = ed;
                            prefs.getValue().setElectionJson(result);
                        }
                    }
                }

                //If it is failed to get ElectionData, try to get value from Preference
                if(electiondata==null) {
                    // Reached only when nothing is held, such as after a URL change or on the
                    // first request; null or empty stored JSON is skipped.
                    if (prefs.getValue().getElectionJson() != null && !prefs.getValue().getElectionJson().isEmpty()) {
                        electiondata = ElectionData.fromJSON(prefs.getValue().getElectionJson());
                    }
                }

                // Posted on every outcome; getElectiondata may hold fallback data even when the
                // result is not OK.
                BusProvider.getBus().post(new ServerResultEvent(serverresult));
                taskWorking = false;
            }

        }.execute(electionUrl);
    }


}
