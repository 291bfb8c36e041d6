package com.beldelin.webeoc.mobi.message_webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the web view's loading progress on to the screen that shows it.
 */
class DisplayWebChromeClient extends WebChromeClient {

    interface ProgressListener {
        void onUpdateProgress(int progressValue);
    }

    private final ProgressListener mListener;

    DisplayWebChromeClient(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mListener.onUpdateProgress(newProgress);
    }
}
