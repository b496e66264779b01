package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

/**
 * POJO for pexip sdp response
 */
public class PexipWebRTCCallsWrapper extends PexipResponse<PexipWebRTCCalls> {
}
