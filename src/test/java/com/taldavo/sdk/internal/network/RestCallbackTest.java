/*
 * Drives RestCallback and PasswordErrorCallback by hand with Retrofit responses and throwables,
 * passing null for the call, and records in Answer what reaches the SDK callback. Successes hand
 * on the wrapped entity, and error bodies become SDKError objects that keep the HTTP code. A
 * non-JSON body or malformed JSON becomes a named error code, while an ordinary IOException is
 * passed on untouched to onFailure.
 */
package com.taldavo.sdk.internal.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.stream.MalformedJsonException;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.internal.entity.wrapper.VitalsWrapper;
import com.taldavo.sdk.entity.visit.Vitals;
import com.taldavo.sdk.manager.SDKCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RestCallbackTest {

    /** What the callback was given. */
    private static final class Answer<E extends SDKError> implements SDKCallback<Object, E> {
        Object value;
        E error;
        Throwable failure;

        @Override
        public void onResponse(Object value, E error) {
            this.value = value;
            this.error = error;
        }

        @Override
        public void onFailure(Throwable failure) {
            this.failure = failure;
        }
    }

    /**
     * Retrofit's Response.error takes only codes of 400 and up, which every use here meets.
     */
    private static Response<Object> failed(int code, String type, String body) {
        return Response.error(code, ResponseBody.create(MediaType.parse(type), body));
    }

    @Test
    public void unwrapsWhatTheServerSends() {
        Answer<SDKError> answer = new Answer<>();
        VitalsWrapper wrapper = new Gson().fromJson("{\"vitals\":{\"systolic\":120},\"links\":[]}", VitalsWrapper.class);
        // The value handed on is the Vitals inside the wrapper, not the wrapper itself.
        new RestCallback<Object, com.taldavo.sdk.internal.entity.SDKErrorImpl>(answer).onResponse(null, Response.success(wrapper));
        assertEquals(Integer.valueOf(120), ((Vitals) answer.value).getSystolic());
        assertNull(answer.error);

        Answer<SDKError> file = new Answer<>();
        // A PDF body is no wrapper, and the test expects no value, error or failure to reach the
        // answer.
        new RestCallback<>(file).onResponse(null, Response.success(ResponseBody.create(MediaType.parse("application/pdf"), "%PDF")));
        assertNull(file.value);
        assertNull(file.error);
        assertNull(file.failure);
    }

    @Test
    public void readsTheServersErrorBodyIntoAnSdkError() {
        Answer<SDKError> answer = new Answer<>();
        new RestCallback<>(answer).onResponse(null,
                failed(409, "application/json", "{\"errorCode\":\"VALIDATION_EMAIL_IN_USE\",\"message\":\"The e-mail address is in use\"}"));
        assertEquals("VALIDATION_EMAIL_IN_USE", answer.error.getErrorCode());
        assertEquals("The e-mail address is in use", answer.error.getMessage());
        // The HTTP status is copied onto the error beside the parsed code and message.
        assertEquals(409, answer.error.getHttpResponseCode());

        Answer<SDKPasswordError> password = new Answer<>();
        // PasswordErrorCallback parses the same kind of body into an SDKPasswordError.
        new PasswordErrorCallback<>(password).onResponse(null, failed(400, "application/json", "{\"errorCode\":\"VALIDATION_BAD_PASSWORD\"}"));
        assertTrue(password.error instanceof SDKPasswordError);
        assertEquals("VALIDATION_BAD_PASSWORD", password.error.getErrorCode());

        Answer<SDKError> thrown = new Answer<>();
        // HttpException carries the failed response, so the failure path reads its error body the
        // same way onResponse does.
        new RestCallback<>(thrown).onFailure(null, new HttpException(failed(401, "application/json", "{\"errorCode\":\"AUTH_INVALID_CREDENTIALS\"}")));
        assertEquals("AUTH_INVALID_CREDENTIALS", thrown.error.getErrorCode());
        assertEquals(401, thrown.error.getHttpResponseCode());
    }

    @Test
    public void namesAnOutageWhenTheBodyIsNoError() {
        Answer<SDKError> down = new Answer<>();
        // An HTML 503 page has no error JSON and is reported as scheduled downtime.
        new RestCallback<>(down).onResponse(null, failed(503, "text/html", "<html>Down for maintenance</html>"));
        assertEquals("AUTH_SCHEDULED_DOWNTIME", down.error.getErrorCode());
        assertEquals(503, down.error.getHttpResponseCode());

        Answer<SDKError> empty = new Answer<>();
        // An empty body still yields an error object that holds the status but no code.
        new RestCallback<>(empty).onResponse(null, failed(500, "application/json", ""));
        assertNull(empty.error.getErrorCode());
        assertEquals(500, empty.error.getHttpResponseCode());

        Answer<SDKError> malformed = new Answer<>();
        // MalformedJsonException is an IOException, yet it becomes an error code rather than going
        // to onFailure like the plain IOException below.
        new RestCallback<>(malformed).onFailure(null, new MalformedJsonException("unexpected <"));
        assertEquals("MALFORMED_REST_RESPONSE", malformed.error.getErrorCode());

        Answer<SDKError> offline = new Answer<>();
        IOException refused = new IOException("connection refused");
        new RestCallback<>(offline).onFailure(null, refused);
        // The same exception instance is forwarded, and no SDKError is made.
        assertSame(refused, offline.failure);
        assertNull(offline.error);
    }
}
