/*
 * Shows a single web page inside a WebView, taking its address from the fragment arguments that
 * newInstance stores under one key. onCreateView reads the address back, inflates the layout,
 * turns on JavaScript and DOM storage with zoom off, and starts loading. The nested client keeps
 * navigation inside the same WebView and sends load errors and HTTP error responses to the error
 * log.
 */
package com.taldavo.android.member.activity.chat;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.util.LogUtil;

public class AIChatFragment extends TrackingFragment {

    private static final String LOG_TAG = AIChatFragment.class.getName();

    /**
     * Bundle key shared by newInstance, which writes the address, and onCreateView, which reads it
     * back; both must use the same key.
     */
    private static final String AI_CHAT_URL = "aiChatURl";

    private String url;

    /**
     * Passing the address through arguments rather than a constructor lets the framework rebuild
     * the fragment with the same address when it recreates it.
     */
    public static AIChatFragment newInstance(final String url) {
        final AIChatFragment aiChatFragment = new AIChatFragment();
        final Bundle args = new Bundle();
        args.putString(AI_CHAT_URL, url);
        aiChatFragment.setArguments(args);
        return aiChatFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, @SuppressWarnings("unused") final Bundle savedInstanceState) {

        if (getArguments() != null) {
            url = getArguments().getString(AI_CHAT_URL);
        }

        // With no parent container the fragment shows no UI, so no view is built and nothing is
        // loaded, though the url field has already been read above.
        if (container == null) {
            return null;
        }
        final View view = inflater.inflate(R.layout.chat_ai_fragment, container, false);

        final WebView aiWebView = view.findViewById(R.id.chat_ai_webview);
        aiWebView.setWebViewClient(new AIChatWebViewClient());
        // Overview mode together with the wide viewport makes the page lay out at its declared
        // width and then fit the screen.
        aiWebView.getSettings().setLoadWithOverviewMode(true);
        aiWebView.getSettings().setDomStorageEnabled(true);
        aiWebView.getSettings().setUseWideViewPort(true);
        aiWebView.getSettings().setSupportZoom(false);
        aiWebView.getSettings().setDisplayZoomControls(false);
        aiWebView.getSettings().setJavaScriptEnabled(true);
        aiWebView.loadUrl(url);

        return view;
    }

    private class AIChatWebViewClient extends WebViewClient {

        @SuppressWarnings("all")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning false lets this WebView load each clicked link itself instead of handing
            // it to another app.
            return false;
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            if (getContext() != null) {
                if (getContext().getResources().getBoolean(R.bool.internal_build)) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Devices at API 23 and above report load failures through this overload with a request
         * and error object; it logs the numeric error code and then calls the default handling.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            LogUtil.e(LOG_TAG, "error loading the AI Chat page - "
                    + error.getErrorCode(), new Exception("error loading AI chat"));
            super.onReceivedError(view, request, error);
        }

        @TargetApi(23)
        @Override
        public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
            // This fires for any request that gets an HTTP error response, so the logged address
            // may be a subresource rather than the main page; the status code is logged with it.
            LogUtil.e(LOG_TAG, "http error while loading AI Chat - "
                    + errorResponse.getStatusCode()
                    + " for url - " + request.getUrl(), new Exception("http error loading AI chat page"));
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Older overload used by devices below API 23, which deliver load errors here instead of
         * the request-based overload; it logs the same message.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            LogUtil.e(LOG_TAG, "error loading the AI Chat page - "
                    + errorCode, new Exception("error loading AI chat"));
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
