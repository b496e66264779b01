/*
 * Runs queued HTTP requests on the JobIntentService worker thread with OkHttp and returns the
 * outcome through the ResultReceiver carried in each Intent. onHandleWork calls buildRequest,
 * which reads the verb code, URL and parameters from the Intent, picks a query string, form, JSON
 * or multipart body, and adds a Bearer or Basic Authorization header. The helpers urlWithQuery,
 * formBody and multipartBody all flatten Bundle values through values(). The receiver gets the
 * HTTP status as the result code and the raw body bytes under REST_RESULT, or status 0 with no
 * body when building or running the request throws.
 */
package com.taldavo.android.member.restws;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.taldavo.android.member.util.HttpUtils;
import com.taldavo.android.member.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Performs the web service requests built by the rest client responder fragments, one at a time on a
 * worker thread, and sends the HTTP status and the response body back through the request's
 * {@link ResultReceiver} (status 0 when no response came).
 * <br/>
 * HTTP verb codes: 1 = GET, 2 = POST, 3 = PUT, 4 = DELETE, 5 = multipart POST with the file named by
 * the file name extra, 8 = PUT with a JSON body, 9 = GET of an absolute URL without authentication.
 */
public class RestClientService extends JobIntentService {

    private static final String LOG_TAG = RestClientService.class.getName();

    /**
     * Every request shares this job id, so all work goes into one JobIntentService queue.
     */
    private static final int JOB_ID = 400;

    private static final String EXTRA_PARAMS = "com.taldavo.android.restws.EXTRA_PARAMS"; // NON-NLS
    private static final String EXTRA_JSON_PARAM = "com.taldavo.android.restws.EXTRA_JSON_PARAM"; // NON-NLS
    private static final String EXTRA_FILENAME_PARAM = "com.taldavo.android.restws.EXTRA_FILENAME_PARAM"; // NON-NLS
    private static final String EXTRA_HTTP_VERB = "com.taldavo.android.restws.EXTRA_HTTP_VERB"; // NON-NLS
    private static final String RESULT_RECEIVER = "com.taldavo.android.restws.RESULT_RECEIVER"; // NON-NLS
    private static final String EXTRA_HTTP_BEARERAUTH_TOKEN = "com.taldavo.android.restws.EXTRA_HTTP_BEARERAUTH_TOKEN"; // NON-NLS
    private static final String EXTRA_HTTP_BASICAUTH_USER = "com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_USER"; // NON-NLS
    private static final String EXTRA_HTTP_BASICAUTH_PASSWORD = "com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_PASSWORD"; // NON-NLS
    /**
     * Key under which the raw response bytes are put in the result Bundle.
     */
    private static final String REST_RESULT = "com.taldavo.android.restws.REST_RESULT"; // NON-NLS

    private static final int GET = 1;
    private static final int POST = 2;
    private static final int PUT = 3;
    private static final int DELETE = 4;
    private static final int MULTIPART = 5;
    private static final int JSON = 8;
    private static final int GET_WITHOUT_AUTH = 9;

    /**
     * Used for JSON bodies; FILE_TYPE is for an uploaded file whose type can't be found.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8"); // NON-NLS
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream"); // NON-NLS

    /**
     * Queues a request.
     *
     * @param context the context
     * @param work the request: its data is the URL, its extras hold the verb, the parameters and the result receiver
     */
    public static void enqueueWork(@NonNull final Context context, @NonNull final Intent work) {
        enqueueWork(context, RestClientService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        // A request without a receiver is still sent, but its result is discarded.
        final ResultReceiver receiver = intent.getParcelableExtra(RESULT_RECEIVER);
        int status = 0;
        byte[] body = null;
        try {
            final Request request = buildRequest(intent);
            final OkHttpClient client = HttpUtils.getHttpClient(getApplicationContext(), false);
            // try-with-resources closes the response, and the body is read fully into memory
            // before that happens.
            try (Response response = client.newCall(request).execute()) {
                status = response.code();
                final ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    body = responseBody.bytes();
                }
            }
        } catch (IOException | RuntimeException e) {
            // IOException covers network and file failures; RuntimeException covers, for example,
            // IllegalArgumentException from HttpUrl.get for a malformed URL. Both are reported as
            // status 0 with no body.
            LogUtil.e(LOG_TAG, "request to " + intent.getData() + " failed", e);
            status = 0;
            body = null;
        }

        if (receiver != null) {
            final Bundle resultData = new Bundle();
            // The Bundle is sent even when empty, so a receiver must treat a missing REST_RESULT
            // as no body.
            if (body != null) {
                resultData.putByteArray(REST_RESULT, body);
            }
            receiver.send(status, resultData);
        }
    }

    private Request buildRequest(final Intent intent) throws IOException {
        // A missing verb defaults to GET, and any unknown code falls into the default branch as
        // GET too.
        final int verb = intent.getIntExtra(EXTRA_HTTP_VERB, GET);
        final Bundle params = intent.getBundleExtra(EXTRA_PARAMS);
        final String json = intent.getStringExtra(EXTRA_JSON_PARAM);
        final Request.Builder builder = new Request.Builder();

        switch (verb) {
            case POST:
                // POST and PUT send the JSON string when one is given and ignore the params;
                // otherwise the params become a form body.
                builder.url(intent.getDataString()).post(json != null ? RequestBody.create(JSON_TYPE, json) : formBody(params));
                break;
            case PUT:
                builder.url(intent.getDataString()).put(json != null ? RequestBody.create(JSON_TYPE, json) : formBody(params));
                break;
            case DELETE:
                builder.url(urlWithQuery(intent.getDataString(), params)).delete();
                break;
            case MULTIPART:
                builder.url(intent.getDataString()).post(multipartBody(params, intent.getStringExtra(EXTRA_FILENAME_PARAM)));
                break;
            case JSON:
                // Unlike PUT, this verb always sends JSON, so EXTRA_JSON_PARAM must be set.
                builder.url(intent.getDataString()).put(RequestBody.create(JSON_TYPE, json));
                break;
            case GET_WITHOUT_AUTH:
                // Returns before the Authorization headers below, so this GET carries no
                // credentials even if they are in the Intent.
                return builder.url(urlWithQuery(intent.getDataString(), params)).get().build();
            case GET:
            default:
                builder.url(urlWithQuery(intent.getDataString(), params)).get();
                break;
        }

        final String token = intent.getStringExtra(EXTRA_HTTP_BEARERAUTH_TOKEN);
        final String user = intent.getStringExtra(EXTRA_HTTP_BASICAUTH_USER);
        final String password = intent.getStringExtra(EXTRA_HTTP_BASICAUTH_PASSWORD);
        // A bearer token wins over Basic credentials; Basic is used only when both user and
        // password are present.
        if (token != null) {
            builder.header("Authorization", "Bearer " + token); // NON-NLS
        } else if (user != null && password != null) {
            builder.header("Authorization", Credentials.basic(user, password)); // NON-NLS
        }
        return builder.build();
    }

    private static HttpUrl urlWithQuery(final String url, final Bundle params) {
        final HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                // Each value of a key is its own query parameter: key ids with String[]{"a","b"}
                // gives ?ids=a&ids=b, while a null value adds nothing.
                for (String value : values(params.get(key))) {
                    builder.addQueryParameter(key, value);
                }
            }
        }
        return builder.build();
    }

    private static RequestBody formBody(final Bundle params) {
        final FormBody.Builder builder = new FormBody.Builder();
        // Null params give an empty form body rather than no body, since OkHttp's post and put
        // need a body.
        if (params != null) {
            for (String key : params.keySet()) {
                for (String value : values(params.get(key))) {
                    builder.add(key, value);
                }
            }
        }
        return builder.build();
    }

    private RequestBody multipartBody(final Bundle params, final String fileParam) throws IOException {
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasParts = false;
        if (params != null) {
            for (String key : params.keySet()) {
                final Object value = params.get(key);
                if (value == null) {
                    continue;
                }
                // The entry whose key equals the file name extra is uploaded as a file read from
                // its Uri, which may be stored as a Uri or as its string form.
                if (key.equals(fileParam)) {
                    final Uri fileUri = value instanceof Uri ? (Uri) value : Uri.parse(value.toString());
                    String type = getContentResolver().getType(fileUri);
                    // The type falls back from the content resolver to the file extension, then to
                    // application/octet-stream.
                    if (type == null) {
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
                    }
                    final MediaType mediaType = type != null ? MediaType.parse(type) : FILE_TYPE;
                    builder.addFormDataPart(key, fileUri.getLastPathSegment(), RequestBody.create(mediaType, readFile(fileUri)));
                } else {
                    for (String item : values(value)) {
                        builder.addFormDataPart(key, item);
                    }
                }
                hasParts = true;
            }
        }
        // OkHttp's MultipartBody.Builder throws when it has no parts, so an empty form body is
        // sent instead.
        if (!hasParts) {
            return new FormBody.Builder().build();
        }
        return builder.build();
    }

    /**
     * Reads the whole file into memory in 8 KB chunks; a null stream from the resolver becomes an
     * IOException, which onHandleWork reports as status 0.
     */
    private byte[] readFile(final Uri fileUri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(fileUri)) {
            if (in == null) {
                throw new IOException("cannot open " + fileUri);
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    /**
     * Turns a Bundle value into the strings to send: null gives none, a String[] is used as is, a
     * Collection is converted item by item with String.valueOf, and anything else becomes one
     * string, so a Boolean true is sent as true.
     */
    private static String[] values(final Object value) {
        if (value == null) {
            return new String[0];
        }
        if (value instanceof String[]) {
            return (String[]) value;
        }
        if (value instanceof Collection) {
            final Collection<?> items = (Collection<?>) value;
            final String[] strings = new String[items.size()];
            int i = 0;
            for (Object item : items) {
                strings[i++] = String.valueOf(item);
            }
            return strings;
        }
        return new String[] { String.valueOf(value) };
    }
}
