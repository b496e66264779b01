package com.taldavo.sdk;

/**
 * Storage class for keys that can be sent in to the initializer.
 *
 */
public class InitParamKeys {

    /**
     * The key for the base URL of the RESTful services
     */
    public static int BaseServiceUrl;

    /**
     * The key for the API key for the RESTful services
     */
    public static int ApiKey = 1;

    /**
     * The key for the launch intent data
     */
    public static int LaunchIntentData = 2;

    /**
     * The key for the caller id
     */
    public static int CallerId = 3;
}
