/*
 * Downloads a PDF on a background thread into an attachments directory under the app's files
 * directory. Back on the UI thread, it opens the file with a PDF viewer through a FileProvider
 * URI, or passes the original URL to any app that can view it if the download failed. Only the
 * intent launching runs on the main thread.
 */
package com.taldavo.android.member.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Opens PDF documents linked from web pages: the document is downloaded into the app's attachments directory and
 * handed to an app that shows PDFs.
 */
public class PDFTools {

    private static final String LOG_TAG = PDFTools.class.getName();
    private static final String PDF_MIME_TYPE = "application/pdf";
    private static final String DEFAULT_FILE_NAME = "document.pdf";

    public static void downloadAndOpenPDF(final Activity activity, final String pdfUrl) {
        final OkHttpClient client = HttpUtils.getHttpClient(activity.getApplicationContext(), false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(activity, client, pdfUrl);
                // Activities must be started on the UI thread. A null file stands for any failure,
                // whether a bad response or an exception, so the browser fallback covers both.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            openPDF(activity, file);
                        } else {
                            openInBrowser(activity, pdfUrl);
                        }
                    }
                });
            }
        }).start();
    }

    private static File download(Activity activity, OkHttpClient client, String pdfUrl) {
        String fileName = Uri.parse(pdfUrl).getLastPathSegment();
        // The file is named after the last path segment only when that segment ends in .pdf,
        // ignoring case, and holds no separator. For example, /files/report.PDF keeps report.PDF,
        // while /view?id=3 becomes document.pdf. An earlier download with the same name is
        // overwritten.
        if (fileName == null || !fileName.toLowerCase().endsWith(".pdf") || fileName.contains(File.separator)) {
            fileName = DEFAULT_FILE_NAME;
        }
        File directory = new File(activity.getFilesDir(), "attachments");
        directory.mkdirs();
        File file = new File(directory, fileName);
        Request request = new Request.Builder().url(pdfUrl).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-success status or a missing body returns null, so the caller falls back to the
            // browser.
            if (!response.isSuccessful() || response.body() == null) {
                LogUtil.w(LOG_TAG, "could not download " + pdfUrl + ": " + response.code());
                return null;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The whole body is read into memory before it is written to the file.
                out.write(response.body().bytes());
            }
            return file;
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.w(LOG_TAG, "could not download " + pdfUrl, e);
            return null;
        }
    }

    private static void openPDF(Activity activity, File file) {
        // The authority is the package name plus .provider, and it must match a FileProvider whose
        // paths cover the attachments directory. The read grant lets the viewer open the content
        // URI.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, PDF_MIME_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app handles PDFs, the Play Store option dialog is shown instead.
            MessageUtils.showAlertDialogWithOptionForPlayStore(activity);
        }
    }

    private static void openInBrowser(Activity activity, String pdfUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl)));
        } catch (ActivityNotFoundException e) {
            // If no app can open the URL, the failure is only logged and the user sees nothing.
            LogUtil.w(LOG_TAG, "no app to open " + pdfUrl, e);
        }
    }
}
