package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

/**
 * POJO for pexip refresh token response
 */
public class PexipRefreshTokenWrapper extends PexipResponse<PexipToken> {
}
