/*
 * Names the two direction strings, send and receive; the annotation exists only in source.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention (RetentionPolicy.SOURCE)
public @interface Present {
    String SEND = "send";
    String RECEIVE = "receive";
}
