package com.beldelin.webeoc.mobi.message_webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.databinding.ActivityDisplayViewBinding;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;
import com.beldelin.webeoc.mobi.library.view_model.ViewModelActivity;
import com.beldelin.webeoc.mobi.message_detail.MessageDetailActivity;
import com.beldelin.webeoc.mobi.message_list.MessageListActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DisplayWebViewActivity extends ViewModelActivity
        implements DisplayWebChromeClient.ProgressListener {

    private static final String WEB_VIEW_STATE = "com.beldelin.webeoc.mobi.message_web_view.web_view_state";
    private static final String DISPLAY_VIEW = "com.beldelin.webeoc.mobi.message_webview.url";
    private static final String MESSAGE_ID = "message_id";
    private static final String POSITION_ID = "position_id";

    private ActivityDisplayViewBinding mBinding;
    private ProgressBar mProgressBar;
    private String mUrl;
    private DisplayWebViewViewModel mViewModel;
    private long mMessageID;
    private long mPositionID;

    public static Intent newInstance(String host, String token, Message message, long positionID,
                                     Context context) {
        final Intent intent = new Intent(context, DisplayWebViewActivity.class);

        final Bundle bundle = new Bundle();
        bundle.putString(DISPLAY_VIEW, buildUrlWithToken(host, token, message));
        bundle.putLong(MESSAGE_ID, message.getLocalID());
        bundle.putLong(POSITION_ID, positionID);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra(DISPLAY_VIEW);
        mMessageID = getIntent().getLongExtra(MESSAGE_ID, 0);
        mPositionID = getIntent().getLongExtra(POSITION_ID, 0);

        super.onCreate(savedInstanceState); // it uses mUrl

        // set up layout
        mBinding = setContentView(R.layout.activity_display_view,
                ActivityDisplayViewBinding.class);
        WebView webView = mBinding.webView;

        // initialize web view
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(new DisplayWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);

            }

        });

        mProgressBar = mBinding.progressBar;

        if (savedInstanceState == null)
            webView.loadUrl(mUrl);
        else {
            // restore web view state
            mBinding.webView.restoreState(savedInstanceState.getBundle(WEB_VIEW_STATE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save web view state
        final Bundle webViewState = new Bundle();
        mBinding.webView.saveState(webViewState);
        outState.putBundle(WEB_VIEW_STATE, webViewState);
    }

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable ViewModel.InstanceState savedInstanceState) {
        mViewModel = new DisplayWebViewViewModel(mUrl,
                mMessageID,
                mPositionID,
                savedInstanceState,
                this);
        return mViewModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_message_webview, menu);
        if (!mViewModel.isWebEocFullImxConn1_1Version()) {
            MenuItem mi = menu.findItem(R.id.action_details);
            mi.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent returnIntent = new Intent(this, MessageListActivity.class);
                Bundle extras = new Bundle();
                extras.putLong(Constants.KEY_READ_MESSAGE_ID,
                        mMessageID);
                returnIntent.putExtras(extras);
                setResult(RESULT_OK, returnIntent);
                finish();
                res = true;
                break;

            case R.id.action_details:
                Intent messageDetails =
                        MessageDetailActivity.newInstance(mMessageID, mPositionID, "", this);
                startActivity(messageDetails);
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    public void onUpdateProgress(int progressValue) {
        mProgressBar.setProgress(progressValue);

        if (progressValue == 100) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent(DisplayWebViewActivity.this, MessageListActivity.class);
        Bundle extras = new Bundle();
        extras.putLong(Constants.KEY_READ_MESSAGE_ID,
                mMessageID);
        returnIntent.putExtras(extras);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private static String buildUrlWithToken(String host, String token, Message message) {
        // append endpoint and method info
        Uri.Builder uriBuilder = Uri.parse(host)
                .buildUpon()
                .appendPath("mobi")
                .appendPath((message.getMessagePluginID() > 0) ? "message.ashx" : "view.ashx");

        // append query parameters
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("token", token);
        if (message.getMessagePluginID() > 0) {
            queryParams.put("messageid", Integer.toString(message.getMessagePluginID()));
        } else {
            queryParams.put("viewid", Integer.toString(message.getDisplayViewID()));
            queryParams.put("dataid", Integer.toString(message.getDataID()));
        }

        for (String key : queryParams.keySet()) {
            uriBuilder.appendQueryParameter(key, queryParams.get(key));
        }

        // build uri
        // build url from uri
        Uri uri = uriBuilder.build();

        String urlStr = "";
        try {
            URL url = new URL(uri.toString());
            urlStr = url.toString();
        } catch (MalformedURLException mue) {
            Log.e("openDisplayView", mue.getMessage());
        }
        return urlStr;
    }

}
