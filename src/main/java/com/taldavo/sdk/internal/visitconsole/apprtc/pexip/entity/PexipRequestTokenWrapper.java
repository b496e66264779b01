package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

/**
 * POJO for pexip request token response
 */
public class PexipRequestTokenWrapper extends PexipResponse<PexipRequestToken> {
}
