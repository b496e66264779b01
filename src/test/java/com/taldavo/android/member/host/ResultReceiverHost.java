package com.taldavo.android.member.host;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A result sent to a {@link ResultReceiver} in this process, as Android delivers it: on the thread of the
 * receiver's handler when it has one (Robolectric's own calls the receiver at once, on the sender's thread).
 */
@Implements(ResultReceiver.class)
public class ResultReceiverHost {

    @RealObject
    private ResultReceiver receiver;

    @Implementation
    protected void send(int resultCode, Bundle resultData) {
        // onReceiveResult is protected, so it is reached by reflection; the lambda captures the
        // result so it can run now or later.
        Runnable deliver = () -> ReflectionHelpers.callInstanceMethod(receiver, "onReceiveResult",
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
        // The receiver's own handler, if it was built with one; a null handler means delivery
        // happens at once, on the caller's thread.
        Handler handler = ReflectionHelpers.getField(receiver, "mHandler");
        if (handler != null) {
            handler.post(deliver);
        } else {
            deliver.run();
        }
    }
}
