/*
 * Hosts one WebView that loads the URL passed in its launch intent, with JavaScript on or off as a
 * second extra asks. A nested WebViewClient shows a blocking progress dialog while a page loads
 * and copies the page title into the activity title when the load ends. It also hands links ending
 * in pdf to PDFTools instead of loading them. The Back key walks the WebView history before
 * leaving, and a close button finishes the activity.
 */
package com.taldavo.android.member.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PDFTools;

/**
 * Show a web view.
 */
public class WebViewActivity extends BaseApplicationFragmentActivity {
  public static final String ENABLE_JAVA_SCRIPT = "enableJavaScript";

  public static final String WEBVIEW_URL = "URL";

  /**
   * Created in onCreate before the client is attached, because the client's page callbacks show
   * and dismiss it.
   */
  private ProgressDialog pDialog;
  private WebView webView;

  private static final String LOG_TAG = WebViewActivity.class.getName();

  private static final String PDF_FILE_TYPE = "pdf";
  private static final String GOOGLE_DOCS_URL = "http://drive.google.com/viewerng/viewer";

  /**
   * Routes link clicks by file extension and ties the progress dialog and the title to page-load
   * events.
   */
  private class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading Called");
      boolean result;
      // The extension comes from the URL path, and the compare below is case-sensitive, so only an
      // exact "pdf" takes the PDF route.
      String fileExt = MimeTypeMap.getFileExtensionFromUrl(url);
      if (PDF_FILE_TYPE.equals(fileExt)) {
        result = handlePDFLink(view, Uri.parse(url));
      } else {
        result = handleFileLink(view, Uri.parse(url));
      }
      LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading returning" + result);
      return result;
    }

    private boolean handleFileLink(WebView view, Uri uri) {
      LogUtil.d(LOG_TAG, "handleFileLink " + uri.toString());
      // Returning false lets the WebView load the URL itself, so every non-PDF link opens in
      // place.
      return false;
    }

    private boolean handlePDFLink(WebView view, Uri uri) {
      LogUtil.d(LOG_TAG, "handlePDFLink " + uri.toString());
      PDFTools.downloadAndOpenPDF(WebViewActivity.this, uri.toString());
      // Returning true tells the WebView not to load the URL, since PDFTools takes it over.
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      pDialog.dismiss();
      WebViewActivity.this.setTitle(view.getTitle());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      pDialog.show();
    }

    /**
     * Same routing as the String overload; the framework calls this one on newer platform levels,
     * so both must stay in step.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading(API24) Called");
      boolean result;
      Uri url = request.getUrl();
      String fileExt = MimeTypeMap.getFileExtensionFromUrl(url.toString());
      if (PDF_FILE_TYPE.equals(fileExt)) {
        result = handlePDFLink(view, url);
      } else {
        result = handleFileLink(view, url);
      }
      LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading returning" + result);
      return result;
    }

  }

  /**
   * Returns 80% of the visible window height, rounded; for a 1920-pixel visible frame that is
   * Math.round(1536.0) = 1536.
   */
  private int getMinimumHeight() {
    Rect r = new Rect();
    this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
    return Math.round(r.height() * 0.8f);
  }

  /**
   * @param context assumed
   * @param url The URL to display
   * @param enableJavaScript Whether JavaScript is enabled in the web view.
   * @return Intent to go to next activity.
   */
  public static Intent makeIntent(Context context, String url, boolean enableJavaScript) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra(WEBVIEW_URL, url);
    intent.putExtra(ENABLE_JAVA_SCRIPT, enableJavaScript);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    setContentView(R.layout.webview);
    ((Button) findViewById(R.id.closeBtn)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    String url = getIntent().getStringExtra(WEBVIEW_URL);
    boolean enableJavaScript = getIntent().getBooleanExtra(ENABLE_JAVA_SCRIPT, false);

    webView = (WebView) findViewById(R.id.webview);
    pDialog = new ProgressDialog(this);
    pDialog.setTitle("");
    pDialog.setMessage("Loading...");
    pDialog.setIndeterminate(false);
    pDialog.setCancelable(false);

    webView.setWebViewClient(new MyWebViewClient());
    // Fixed initial scale of 100 percent, plus pinch zoom, wide viewport and overview mode
    // settings for how pages fit the screen.
    webView.setInitialScale(100);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.setMinimumHeight(getMinimumHeight());
    // JavaScript stays off unless the caller asked for it; a missing extra reads as false.
    webView.getSettings().setJavaScriptEnabled(enableJavaScript);

    // Loading starts after the client is set, so the first page already triggers the progress
    // dialog.
    webView.loadUrl(url);

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Check if the key event was the Back button and if there's history
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    // If it wasn't the Back key or there's no web page history, bubble up
    // to the default
    // system behavior (probably exit the activity)
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

}
