package com.beldelin.webeoc.mobi.library.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.webeoc.mobi.library.ImxUtil;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.database.SharedPreferenceKeys;
import com.beldelin.webeoc.mobi.library.volley.VolleyResponseListener;
import com.beldelin.webeoc.mobi.library.volley.VolleySingleton;
import com.beldelin.webeoc.mobi.library.volley.WebEocResultRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for handling all communications to the
 * provided WebEOC server.
 * <p/>
 * Responses are not handled here; they are passed to the supplied listeners.
 */
public class WebEocApi {
    private static final String PREVIOUS_TEXT_NOTIFICATION_ID = "previousTextNotificationId";
    private static final String VIEW_ID = "viewId";
    private static final String PREVIOUS_NOTIFICATION_ID = "previousNotificationId";
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_DESCRIPTION = "deviceDescription";
    /**
     * Read afresh by every request method, so setAccount affects only requests built after it.
     */
    private Account mAccount;
    private final Context mContext;

    public WebEocApi(Account account, Context context) {
        this.mAccount = account;
        this.mContext = context;
    }

    /**
     * Sets account settings. You would do this if you plan
     * on reusing an already instantiated WebEocApi.
     *
     * @param account account settings to change to.
     */
    public void setAccount(Account account) {
        this.mAccount = account;
    }


    /**
     * Make an asynchronous call to the ImxConnect server
     * that will return the positions available for the
     * supplied credentials.
     *
     * @param listener implemented by the listener for
     *                 fetching positions
     */
    public void getPositions(VolleyResponseListener listener) {
        // Set up the headers
        Map<String, String> headers = new HashMap<>();
        Map<String, String> postValues = new HashMap<>();
        if (mAccount.getUsername() != null) {
            headers.put(HttpHeaders.USERNAME, mAccount.getUsername());

        }
        if (mAccount.getPassword() != null) {
            headers.put(HttpHeaders.PASSWORD, mAccount.getPassword());

        }
        if (mAccount.getDomain() != null && !mAccount.getDomain().isEmpty()) {
            headers.put(HttpHeaders.DOMAIN, mAccount.getDomain());
        }

        // Username and password are left out only when null, so an empty password is still sent.
        // Domain is left out when null or empty.
        WebEocResultRequest request = new WebEocResultRequest(getUrl(ApiMethod.GET_POSITIONS), headers, postValues,
                listener, mContext);
        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(mContext).addToRequestQueue(request, mAccount);
    }

    /**
     * Makes call to ImxConnect server to provision or de-provision
     * this device.
     *
     * @param deProvision boolean for removing an already provisioned device
     * @param listener    implemented by the listener for the de-provisioning call
     */
    public void doProvisioning(boolean deProvision, VolleyResponseListener listener) {
        // Set up the headers
        Map<String, String> headers = new HashMap<>();
        Map<String, String> postValues = new HashMap<>();
        if (mAccount.getUsername() != null) {
            headers.put(HttpHeaders.USERNAME, mAccount.getUsername());

        }
        if (mAccount.getPassword() != null) {
            headers.put(HttpHeaders.PASSWORD, mAccount.getPassword());

        }
        if (mAccount.getDomain() != null && !mAccount.getDomain().isEmpty()) {
            headers.put(HttpHeaders.DOMAIN, mAccount.getDomain());
        }
        // Sent with every provisioning call. Leaving out DEPROVISION means provision.
        headers.put(HttpHeaders.IMX_CONNECT_VERSION, "1.1.0.0");
        if (deProvision) {
            headers.put(HttpHeaders.DEPROVISION, "true");
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The device id and description are made once, when this device is first provisioned.
        if (sharedPreferences.getString(SharedPreferenceKeys.DEVICE_ID, "").isEmpty()) {
            sharedPreferences.edit().putString(SharedPreferenceKeys.DEVICE_ID, UUID.randomUUID().toString())
                    .putString(SharedPreferenceKeys.DEVICE_DESCRIPTION, Build.MANUFACTURER + " " + Build.MODEL).commit();
        }
        // The stored id and description are sent as form values.
        postValues.put(DEVICE_ID, sharedPreferences.getString(SharedPreferenceKeys.DEVICE_ID, ""));
        postValues.put(DEVICE_DESCRIPTION, sharedPreferences.getString(SharedPreferenceKeys.DEVICE_DESCRIPTION, ""));

        // This JSON object is not passed to the request; only postValues is sent.
        JSONObject post = new JSONObject();
        try {
            post.put(DEVICE_ID, sharedPreferences.getString(SharedPreferenceKeys.DEVICE_ID, ""));
            post.put(DEVICE_DESCRIPTION, sharedPreferences.getString(SharedPreferenceKeys.DEVICE_DESCRIPTION, ""));

        } catch (JSONException e) {
            Log.d("provision", e.getMessage());
        }
        // Make request
        WebEocResultRequest request = new WebEocResultRequest(getUrl(ApiMethod.PROVISION_DEVICE), headers, postValues,
                listener, mContext);
        VolleySingleton.getInstance(mContext).addToRequestQueue(request, mAccount);
    }

    /**
     * Call the ImxConnect server to get a session token.
     * This token will be used by all future notification
     * requests as well as getSsoToken.
     *
     * @param listener implemented by the listener for fetching a session token
     */
    public void getSessionToken(VolleyResponseListener listener) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        Map<String, String> headers = new HashMap<>();
        Map<String, String> postValues = new HashMap<>();
        // No domain header is sent here, unlike getPositions and doProvisioning.
        if (mAccount.getUsername() != null) {
            headers.put(HttpHeaders.USERNAME, mAccount.getUsername());

        }
        if (mAccount.getPassword() != null) {
            headers.put(HttpHeaders.PASSWORD, mAccount.getPassword());

        }
        headers.put(HttpHeaders.IMX_CONNECT_VERSION, "1.1.0.0");
        // Each title is wrapped in double quotes and joined with commas. Titles A and B give
        // "A","B". With no positions, the header is an empty string.
        List<String> quotedPositions = new ArrayList<>();
        for (Position pos : mAccount.getPositions()) {
            quotedPositions.add("\"" + pos.getTitle() + "\"");
        }
        String csvPositions = TextUtils.join(",", quotedPositions);
        headers.put(HttpHeaders.POSITION, csvPositions);

        // The device id header is sent only when a non-empty id is stored.
        if (!(sharedPreferences.getString(SharedPreferenceKeys.DEVICE_ID, "").isEmpty())) {
            headers.put(HttpHeaders.DEVICE_ID, sharedPreferences.getString(SharedPreferenceKeys.DEVICE_ID, ""));
        }
        // The push id header is always present; "N/A" stands in when no push id is stored.
        if (!(sharedPreferences.getString(SharedPreferenceKeys.PUSH_DEVICE_ID, "").isEmpty())) {
            headers.put(HttpHeaders.PUSH_DEVICE_ID, sharedPreferences.getString(SharedPreferenceKeys.PUSH_DEVICE_ID, "N/A"));

        } else {
            headers.put(HttpHeaders.PUSH_DEVICE_ID, "N/A");
        }
        WebEocResultRequest request = new WebEocResultRequest(getUrl(ApiMethod.GET_TOKEN), headers, postValues,
                listener, mContext);
        VolleySingleton.getInstance(mContext).addToRequestQueue(request, mAccount);
    }

    /**
     * Call the ImxConnect server to get a single sign on token(SSO).
     * This token will allow users to login to the WebEOC app without
     * having to manually enter their login credentials.
     *
     * @param position the position to request the token for
     * @param listener implemented by the listener for fetching a SSO token
     */
    public void getSsoToken(String position, VolleyResponseListener listener) {
        Map<String, String> headers = new HashMap<>();
        Map<String, String> postValues = new HashMap<>();
        // Without a session token, neither header is sent, including the position, but the request
        // is still queued.
        if (mAccount.getSessionToken() != null) {
            headers.put(HttpHeaders.SESSION_TOKEN, mAccount.getSessionToken());
            headers.put(HttpHeaders.POSITION, position);

        }
        WebEocResultRequest request = new WebEocResultRequest(getUrl(ApiMethod.GET_SSO_TOKEN), headers, postValues,
                listener, mContext);
        VolleySingleton.getInstance(mContext).addToRequestQueue(request, mAccount);
    }

    /**
     * Call the ImxConnect server to get a list of notifications. The
     * previous notification ids received from the server are sent along
     * when present.
     *
     * @param previousNotificationIds previously fetched notification ids
     * @param listener                implemented by the listener for
     *                                fetching notifications
     */
    public void getNotification(final String previousNotificationIds,
                                VolleyResponseListener listener) {
        // Set up the headers
        Map<String, String> headers = new HashMap<>();

        // The header is left out when there is no token, and the request is still sent.
        if (mAccount.getSessionToken() != null) {
            headers.put(HttpHeaders.SESSION_TOKEN, mAccount.getSessionToken());
        }
        // Set up any post parameters
        Map<String, String> postValues = new HashMap<>();
        // Sent only when ImxUtil.isEmptyOrNull reports false for the ids.
        if (!ImxUtil.isEmptyOrNull(previousNotificationIds)) {
            postValues.put(PREVIOUS_NOTIFICATION_ID, previousNotificationIds);
        }
        // Add parameters of the POST request
        WebEocResultRequest request = new WebEocResultRequest(getUrl(ApiMethod.GET_NOTIFICATION), headers, postValues,
                listener, mContext);
        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(mContext).addToRequestQueue(request, mAccount);
    }

    /**
     * Call the ImxConnect server and get permission for the
     * supplied view id.
     *
     * @param viewId   the id provided in the notification for permissions
     * @param listener implemented by the listener for fetching view permissions
     */
    public void getViewPermission(int viewId, VolleyResponseListener listener) {
        // Set up the headers
        Map<String, String> headers = new HashMap<>();
        if (mAccount.getSessionToken() != null) {
            headers.put(HttpHeaders.SESSION_TOKEN, mAccount.getSessionToken());
        }
        // Set up any post parameters
        Map<String, String> postValues = new HashMap<>();
        // Sent as a decimal string, so 42 becomes "42".
        postValues.put(VIEW_ID, Integer.toString(viewId));

        WebEocResultRequest request = new WebEocResultRequest(getUrl(ApiMethod.GET_VIEW_PERMISSION), headers, postValues,
                listener, mContext);
        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(mContext).addToRequestQueue(request, mAccount);
    }

    /**
     * Call the ImxConnect server to get notification text. The previous
     * text notification id is sent along when present.
     *
     * @param notificationTextToken   token provided from the notification
     * @param previousTextNotificationId previous notification text ids
     * @param listener             implemented by the listener for
     *                             fetching notifications
     */
    public void getNotificationText(String notificationTextToken,
                                    @Nullable String previousTextNotificationId, VolleyResponseListener listener) {
        // Set up the headers
        Map<String, String> headers = new HashMap<>();
        // Set up any post parameters
        Map<String, String> postValues = new HashMap<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The device id header is always sent, as "" when none is stored.
        headers.put(HttpHeaders.NOTIFICATION_TEXT_TOKEN, notificationTextToken);
        headers.put(HttpHeaders.DEVICE_ID, sharedPreferences.getString(SharedPreferenceKeys.DEVICE_ID, ""));
        // Null and empty are both treated as no previous id, and the field is left out.
        if (previousTextNotificationId != null &&
                !previousTextNotificationId.isEmpty()) {
            postValues.put(PREVIOUS_TEXT_NOTIFICATION_ID, previousTextNotificationId);
        }
        // Add parameters of the POST request
        WebEocResultRequest request = new WebEocResultRequest(getUrl(ApiMethod.GET_NOTIFICATION_TEXT), headers, postValues,
                listener, mContext);
        // Access the RequestQueue through your singleton class.
        VolleySingleton.getInstance(mContext).addToRequestQueue(request, mAccount);
    }

    /**
     * Build the url that will be used for making requests
     * in this class.
     *
     * @param apiMethod the url reference from the end of the api url
     * @return URL that will be used for requests to the server
     */
    private String getUrl(ApiMethod apiMethod) {
        URL url = null;
        try {
            Uri uri;
            Uri.Builder uriBuilder = Uri.parse(mAccount.getUrl()).buildUpon();
            uriBuilder.appendEncodedPath(apiMethod.url);
            uri = uriBuilder.build();
            url = new URL(uri.toString());
        } catch (Exception e) {
            Log.e("WebEOC Api", e.toString(), e);
        }
        return url == null ? "" : url.toString();
    }

}
