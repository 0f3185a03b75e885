/*
 * Keeps one shared offer-wall configuration (app id, secret key, user id, up to three sub ids,
 * scheme and development flags) and turns it into background HTTP requests through
 * OfferWallRequest. Opening the wall fetches JSON whose "response" URL is handed to MainActivity
 * in an Intent, while the conversions request reads the "response" array. Both paths report
 * results as string event codes to the private four-argument offerWallCallback, which maps each
 * code to one listener method. setConfig must run before either request, and the listener must be
 * set before results arrive or they are dropped.
 */
package com.veldavex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferWall {

    /**
     * When null, every event passed to offerWallCallback is discarded.
     */
    private OfferWallListener mOfferwallListener;
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static OfferWall offerWall;
    private String appId;
    private String secretKey;
    private String userId;
    private String subid1;
    private String subid2;
    private String subid3;
    private String finalResponse;
    private Boolean isDev = false;
    /**
     * True selects the plain HTTP scheme for requests and is also passed to MainActivity as the
     * "is_http" extra.
     */
    private boolean is_use_unsecured_schema = false;

    /**
     * Synchronized so two threads calling this for the first time cannot each create an instance.
     */
    public static synchronized OfferWall getInstance() {
        if (offerWall == null) {
            offerWall = new OfferWall();
        }
        return offerWall;
    }

    public boolean isInitialized() {
        // Sub ids are optional. Empty strings count as set, because only null is checked.
        return !(appId == null || secretKey == null || userId == null);
    }

    public OfferWall setConfig(String appId, String secretKey, String userId, String subid1, String subid2, String subid3) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
        this.subid1 = subid1;
        this.subid2 = subid2;
        this.subid3 = subid3;
        return this;
    }

    /**
     * The omitted sub id is reset to null so a value from an earlier, longer call does not carry
     * over.
     */
    public OfferWall setConfig(String appId, String secretKey, String userId, String subid1, String subid2) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
        this.subid1 = subid1;
        this.subid2 = subid2;
        this.subid3 = null;
        return this;
    }

    public OfferWall setConfig(String appId, String secretKey, String userId, String subid1) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
        this.subid1 = subid1;
        this.subid2 = null;
        this.subid3 = null;
        return this;
    }

    /**
     * All three sub ids are cleared here, so the requests are built with no sub ids.
     */
    public OfferWall setConfig(String appId, String secretKey, String userId) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
        this.subid1 = null;
        this.subid2 = null;
        this.subid3 = null;
        return this;
    }

    /**
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
     * It takes effect on the next request, because settings are pushed at request time.
     */
    public void useHttpSchema(Boolean useHttp) {
        this.is_use_unsecured_schema = useHttp;
    }

    public void useForDevelopment(Boolean isDev) {
        this.isDev = isDev;
    }

    /**
     * Stored on the shared OfferWallRequest, not in this object.
     */
    public void setDevDomain(String domain) {
        OfferWallRequest.getInstance().set_dev_domain(domain);
    }

    public void showOfferWall(final Activity activity) throws Exception {
        if (activity == null) {
            // A null activity is reported to the listener as INIT_FAIL instead of throwing.
            offerWallCallback("INIT_FAIL", 0, 0, "Error: NULL Activity or Context");
            return;
        }
        if (getInstance().isInitialized()) {
            final OfferWallRequest ot_request = OfferWallRequest.getInstance();
            // Settings and sub ids must be pushed onto the shared request object before the URL is
            // built from it.
            ot_request.set_request_settings(is_use_unsecured_schema, isDev);
            ot_request.set_sub_ids(subid1, subid2, subid3);
            final String url = ot_request.buildInitUrl(appId, secretKey, userId);
            // The flag is captured now, so a later useHttpSchema call cannot change the extra this
            // request sends.
            final Boolean url_schema = is_use_unsecured_schema;
            try {
                // The request runs off the calling thread, so every listener call inside run
                // arrives on this worker thread, not the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String response = OfferWallRequest.callGetRequestURL(url);
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject object = new JSONObject(response);

                                if (object.toString().isEmpty()) {
                                    offerWallCallback("INIT_FAIL", "Invalid JSON response");
                                } else {
                                    // getString throws when "response" is missing or null, which
                                    // lands in the catch below as a server-access failure.
                                    String responseUrl = object.getString("response");

                                    if (responseUrl.isEmpty())
                                        offerWallCallback("INIT_FAIL", "The request did not succeed, unable to parse the response");
                                    else if (URLUtil.isValidUrl(responseUrl)) {
                                        // Only a reply that URLUtil accepts as a URL opens the
                                        // activity. The app id, secret key and user id travel with
                                        // it as extras.
                                        Intent intent = new Intent(activity, MainActivity.class);
                                        intent.putExtra("ot_url", responseUrl);
                                        intent.putExtra("is_http", url_schema);
                                        intent.putExtra("app_id", appId);
                                        intent.putExtra("secret_key", secretKey);
                                        intent.putExtra("user_id", userId);
                                        // Starting the activity sends no INIT_SUCCESS event.
                                        ContextCompat.startActivity(activity, intent, new Bundle());
                                    } else {
                                        offerWallCallback("INIT_FAIL", "The request did not succeed, unable to parse the response");
                                    }
                                }
                            } else {
                                offerWallCallback("INIT_FAIL", "Sorry, something went wrong, please try again later");
                            }
                        } catch (Exception ex) {
                            // Covers network errors, malformed JSON and missing keys from the
                            // worker thread.
                            offerWallCallback("INIT_FAIL", "There was an error while accessing the server. Please try again.");
                        }
                    }
                }).start();

            } catch (Exception ex) {
                // Only failures while creating or starting the thread reach here. Errors inside
                // run are caught above.
                offerWallCallback("INIT_FAIL", "Connection failed. There was an error connecting to our servers.");
            }
        } else {
            offerWallCallback("INIT_FAIL", "OfferWall SDK not initialized");
        }
    }

    public void getUserWallCredits() {
        // -1 is the sentinel for "no date", which sends a null date to the URL builder.
        getUserWallCredits(-1);
    }

    public void getUserWallCredits(final long date) {
        final OfferWallRequest ot_request = OfferWallRequest.getInstance();
        ot_request.set_request_settings(is_use_unsecured_schema, isDev);
        ot_request.set_sub_ids(subid1, subid2, subid3);

        // For example, -1 builds the URL with a null date, while 1000 passes validation and is
        // sent as the string "1000".
        if (date == -1) request_GetUserWallCredits(ot_request, ot_request.buildUserConversions(appId, secretKey, userId, null));
        else if (!validateDate(date)) {
            // Only a value later than the current time is rejected here.
            offerWallCallback("USER_CONVERSIONS_ERROR","Invalid Date! Date format should be yyyy-MM-dd");
        } else {
            request_GetUserWallCredits(ot_request, ot_request.buildUserConversions(appId, secretKey, userId, String.valueOf(date)));
        }
    }

    private void request_GetUserWallCredits(OfferWallRequest ot_request, final String url){
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String response = OfferWallRequest.callGetRequestURL(url);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = new JSONObject(response);

                            if (object.toString().isEmpty()) {
                                // Each error path uses its own suffix on the message, so a report
                                // shows which branch failed.
                                offerWallCallback("USER_CONVERSIONS_ERROR","Invalid Response. Response is empty.0x1a");
                            } else {
                                // getJSONArray throws when "response" is not an array, and that
                                // error is reported from the catch below. The array is turned into
                                // a string here and parsed again in the dispatcher.
                                offerWallCallback("USER_CONVERSIONS", object.getJSONArray("response").toString());
                            }
                        } else {
                            offerWallCallback("USER_CONVERSIONS_ERROR","Invalid Response. Response is empty.0x1b");
                        }
                    } catch (Exception ex) {
                        offerWallCallback("USER_CONVERSIONS_ERROR","Invalid Response. Response is empty.0x1c");
                    }
                }
            }).start();

        } catch (Exception ex) {
            offerWallCallback("USER_CONVERSIONS_ERROR","Invalid Response. Response is empty.0x1d");
        }
    }


    public static boolean validateDate(long date){
        // Compares raw epoch milliseconds with the clock, so a value equal to now is accepted, and
        // so is any earlier or negative value.
        if (date > System.currentTimeMillis()) return false;
        return true;
    }

    public void setOfferWallListener(OfferWallListener mOfferwallListener) {
        this.mOfferwallListener = mOfferwallListener;
    }

    public OfferWallListener getOfferWallListener() {
        return mOfferwallListener;
    }

    /**
     * Sends an event with no message and zero credits.
     */
    protected void offerWallCallback(String event) {
        offerWallCallback(event, 0, 0, null);
    }

    protected void offerWallCallback(String event, String message) {
        offerWallCallback(event, 0, 0, message);
    }

    /**
     * Used for credit events, which carry amounts but no message.
     */
    protected void offerWallCallback(String event, double credits, double spent) {
        offerWallCallback(event, credits, spent, null);
    }

    private void offerWallCallback(String event, double credits, double spent, String message) {
        // With no listener the event is dropped, not queued, so it cannot be delivered later.
        if (mOfferwallListener == null)
            return;

        // Codes not listed below cause no listener call.
        switch (event) {
            case "INIT_SUCCESS":
                mOfferwallListener.onOfferWallInitSuccess();
                break;
            case "INIT_FAIL":
                mOfferwallListener.onOfferWallInitFail(message);
                break;
            case "LOAD_FAIL":
                mOfferwallListener.onOfferLoadFail(message);
                break;
            case "OPENED":
                mOfferwallListener.onOfferWallOpened();
                break;
            case "OFFER_CLICKED":
                mOfferwallListener.onOfferWallOfferClicked(message);
                break;
            case "AD_CREDITED":
                mOfferwallListener.onOfferWallCredited(credits, spent);
                break;
            case "CLOSED":
                mOfferwallListener.onOfferWallClosed();
                break;
            case "USER_CONVERSIONS":
                JSONArray jArray;
                try {
                    // The message is parsed back into an array. A null or malformed message goes
                    // to the error callback.
                    jArray = new JSONArray(message);
                    mOfferwallListener.onOfferWallGetUserCredits(jArray);
                } catch (Exception e) {
                    mOfferwallListener.onOfferWallGetUserCreditsError("Error on Getting User Conversions. Please try again later.");
                }
                break;
            case "USER_CONVERSIONS_ERROR":
                mOfferwallListener.onOfferWallGetUserCreditsError(message);
                break;
        }

    }
}
