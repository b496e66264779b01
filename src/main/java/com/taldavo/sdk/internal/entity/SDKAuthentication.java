package com.taldavo.sdk.internal.entity;

/**
 * The server's answer to the validation of the client key; its links are the SDK's base links.
 */
public class SDKAuthentication extends AbsSDKEntity {

    /**
     * Adds no fields; the href and links from AbsSDKEntity are all it holds.
     */
    public static final AbsParcelableEntity.EntityCreator<SDKAuthentication> CREATOR = new AbsParcelableEntity.EntityCreator<>(SDKAuthentication.class);
}
