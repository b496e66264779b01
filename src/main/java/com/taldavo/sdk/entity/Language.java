package com.taldavo.sdk.entity;

/**
 * A language a provider may speak.
 */
public interface Language extends SDKEntity {

    String getName();
}
