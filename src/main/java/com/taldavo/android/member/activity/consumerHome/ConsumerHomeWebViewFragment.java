/*
 * Shows a configurable home page in a WebView and turns link taps inside it into calls on the
 * hosting activity. newInstance stores the page address in the fragment arguments, onCreate reads
 * it back (falling back to the member's custom homepage address when the stored value is null),
 * and onCreateView configures the WebView, shows a progress dialog and loads that address. The
 * inner client compares each navigation and each error against the stored address. The home page
 * itself loads in place, any other link is routed to the listener by its scheme and content, and
 * failures of the home page itself are reported through handleWebPageLoadErrors. The listener is
 * set in onAttach and cleared in onDetach, so client callbacks check it for null first.
 */
package com.taldavo.android.member.activity.consumerHome;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.LogUtil;

public class ConsumerHomeWebViewFragment extends Fragment {

    /**
     * Argument key written by newInstance and read back by onCreate.
     */
    private static final String CONSUMER_HOME_PAGE_URL_PARAM = "consumerHomePageUrl";
    private static final String LOG_TAG = ConsumerHomeWebViewFragment.class.getName();
    private String consumerHomePageUrl;
    /**
     * Host activity, set in onAttach and nulled in onDetach; WebView callbacks that arrive after
     * detach find it null.
     */
    private OnFragmentInteractionListener listener;

    public ConsumerHomeWebViewFragment() {
    }

    /**
     * The address goes into the arguments Bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static ConsumerHomeWebViewFragment newInstance(String consumerHomePageUrl) {
        ConsumerHomeWebViewFragment consumerHomeWebViewFragment = new ConsumerHomeWebViewFragment();
        Bundle args = new Bundle();
        args.putString(CONSUMER_HOME_PAGE_URL_PARAM, consumerHomePageUrl);
        consumerHomeWebViewFragment.setArguments(args);
        return consumerHomeWebViewFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails at attach time, so every later callback can assume the host implements the
        // listener whenever the field is non-null.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was created without arguments, consumerHomePageUrl stays null and the
        // fallback below is not consulted.
        if (getArguments() != null) {
            consumerHomePageUrl = getArguments().getString(CONSUMER_HOME_PAGE_URL_PARAM);
            if (consumerHomePageUrl == null) {
                consumerHomePageUrl = MemberAppData.getInstance().getMemberInfo().getCustomConsumerHomepageURL();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.consumer_home_webview, container, false);
        final WebView consumerHomeWebView = view.findViewById(R.id.consumer_home_web_view);
        consumerHomeWebView.setWebViewClient(new ConsumerHomeWebViewClient());
        // The value is a percentage, so 100 starts the page unzoomed; the two settings after it
        // let the page's own viewport and overview sizing drive layout.
        consumerHomeWebView.setInitialScale(100);
        consumerHomeWebView.setVerticalScrollBarEnabled(false);
        consumerHomeWebView.getSettings().setLoadWithOverviewMode(true);
        consumerHomeWebView.getSettings().setUseWideViewPort(true);
        consumerHomeWebView.getSettings().setJavaScriptEnabled(true);
        // The progress dialog opened here is torn down only in onPageFinished, using LOG_TAG as
        // the key.
        CustomIndeterminate.initInstance(getContext(), this);
        CustomIndeterminate.showDialog();
        consumerHomeWebView.loadUrl(consumerHomePageUrl);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnFragmentInteractionListener {
        void showFilteredServices(String url);

        void showAllServices(boolean fromContactList);

        void startFirstAvailableFlow(Uri url);

        void handleWebPageLoadErrors();

        void handleNonSupportedViews();
    }

    private class ConsumerHomeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading Called " + urlString);
            boolean consumerHomePageUrlEqualsLoadedUrl = urlString.equals(consumerHomePageUrl);
            if (!consumerHomePageUrlEqualsLoadedUrl) {
                Uri url = Uri.parse(urlString);
                // With no listener the link is still consumed, so the WebView never navigates away
                // from the home page.
                if (listener == null) {
                    return true;
                }
                if (url.toString().startsWith("telehealthlink://")) {
                    if (url.toString().contains("firstAvailableVisit")) {
                        listener.startFirstAvailableFlow(url);
                    } else if (url.toString().contains("allServices")) {
                        listener.showAllServices(false);
                    } else if (!TextUtils.isEmpty(url.getQueryParameter("primaryCategoryId"))) {
                        listener.showFilteredServices(urlString);
                    } else {
                        listener.handleNonSupportedViews();
                    }
                } else {
                    listener.handleNonSupportedViews();
                }
                return true;
            }
            return false;
        }

        /**
         * This signature also reports subresource failures; only a failure whose URL equals the
         * stored address reaches the listener, and the superclass is called only for
         * non-main-frame requests.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.e(LOG_TAG, "error loading the consumer home page - " + error.getErrorCode(), new Exception("error loading the consumer home page"));
            if (listener != null && request.getUrl().toString().equals(consumerHomePageUrl)) {
                listener.handleWebPageLoadErrors();
            }
            if (!request.isForMainFrame()) {
                super.onReceivedError(view, request, error);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            LogUtil.e(LOG_TAG, "http error loading the consumer home page - " + errorResponse.getStatusCode() + " for url - " + request.getUrl(), new Exception("http error loading the consumer home page"));
            if (listener != null && request.getUrl().toString().equals(consumerHomePageUrl)) {
                listener.handleWebPageLoadErrors();
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Signature with a plain failing URL string; the same exact-match rule decides whether the
         * listener hears about it.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.e(LOG_TAG, "error loading the consumer home page - " + errorCode, new Exception("error loading the consumer home page"));
            if (listener != null && failingUrl.equals(consumerHomePageUrl)) {
                listener.handleWebPageLoadErrors();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if(getContext() != null && getContext().getResources().getBoolean(R.bool.internal_build)){
                handler.proceed();
            }else {
                handler.cancel();
            }
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Runs for whichever page finishes, so the progress dialog is removed and the WebView
         * shown once the first load completes.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.e(LOG_TAG, "consumer home page loaded successfully");
            CustomIndeterminate.destroyInstance(LOG_TAG);
            view.setVisibility(View.VISIBLE);
        }
    }

}
