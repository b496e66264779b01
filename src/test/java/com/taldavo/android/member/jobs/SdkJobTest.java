package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldavo.android.member.application.MyApplication;
import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.Authentication;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.manager.SDKValidatedCallback;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * A job of the SDK's public calls, made as an app that integrates the SDK makes them: on the AWSDK the running
 * app made and initialized against the server at its start, each call answered through its callback on the
 * main thread.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class SdkJobTest extends JobTest {

    // Every member a test enrolls gets this password, and signIn authenticates with it.
    protected static final String PASSWORD = "Secret123";

    /** One call of the SDK, given the callback it answers. */
    protected interface SdkCall {
        /**
         * Declaring Exception lets lambdas call SDK methods that throw checked exceptions;
         * answer() turns any such exception into a test failure.
         */
        void call(SDKValidatedCallback callback) throws Exception;
    }

    /** What a call answered: a result, an error, a failure, or the fields it refused. */
    protected static final class Answer implements SDKValidatedCallback {
        Object value;
        Object error;
        Throwable failure;
        Map<String, String> invalid;
        boolean done;

        @Override
        public void onResponse(Object value, Object error) {
            // A response may carry both a value and an error; ok() demands that the error be null.
            this.value = value;
            this.error = error;
            done = true;
        }

        @Override
        public void onFailure(Throwable failure) {
            this.failure = failure;
            done = true;
        }

        @Override
        public void onValidationFailure(Map validationReport) {
            invalid = validationReport;
            done = true;
        }
    }

    /** Lets the app finish its start: the splash screen initializes the SDK against the server. */
    @Before
    public void awaitInitializedSdk() {
        long until = System.currentTimeMillis() + 10_000;
        while (!sdk().isInitialized() && System.currentTimeMillis() < until) {
            // Callbacks run on the main thread, so nothing is answered unless its looper is idled.
            idle();
        }
        assertTrue("the app did not initialize its SDK", sdk().isInitialized());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The short sleep lets background work progress between idles instead of spinning.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // This restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }

    /** The SDK of the running app. */
    protected AWSDK sdk() {
        // The SDK belongs to the application, so its state, such as a signed-in member, lasts
        // across calls within a test.
        return ((MyApplication) RuntimeEnvironment.getApplication()).getAWSDK();
    }

    /** Makes the call and lets the app work until it is answered (10 s at most). */
    protected Answer answer(SdkCall call) {
        Answer answer = new Answer();
        try {
            call.call(answer);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        long until = System.currentTimeMillis() + 10_000;
        // If the call answered at once, the loop never runs.
        while (!answer.done && System.currentTimeMillis() < until) {
            idle();
        }
        assertTrue("the SDK did not answer", answer.done);
        return answer;
    }

    /** The result of a call that must succeed. */
    protected <T> T ok(SdkCall call) {
        Answer answer = answer(call);
        // Only error, failure and refusal are checked; a null value is a valid result.
        assertNull("error: " + answer.error, answer.error);
        assertNull("failure: " + answer.failure, answer.failure);
        assertNull("refused: " + answer.invalid, answer.invalid);
        // This is an unchecked cast: a wrong T fails only where the caller uses the value.
        return (T) answer.value;
    }

    /** The error the server answered a call with. */
    protected <E extends SDKError> E error(SdkCall call) {
        Answer answer = answer(call);
        // A thrown failure is not a server error and fails the test.
        assertNull("failure: " + answer.failure, answer.failure);
        assertNotNull("no error; result: " + answer.value, answer.error);
        return (E) answer.error;
    }

    /** The fields the SDK refused before calling the server. */
    protected Map<String, String> invalid(SdkCall call) {
        Answer answer = answer(call);
        assertNotNull("not refused; result: " + answer.value + ", error: " + answer.error, answer.invalid);
        return answer.invalid;
    }

    /** A member who enrolled earlier, signed in through the SDK. */
    protected Consumer signIn(String email) {
        // The member is enrolled on the server first; the Authentication is then exchanged for the
        // Consumer.
        server.memberEnrolledOnWeb(email, PASSWORD, "Dana", "Reyes");
        Authentication authentication = ok(cb -> sdk().authenticate(email, PASSWORD, cb));
        return ok(cb -> sdk().getConsumerManager().getConsumer(authentication, cb));
    }
}
