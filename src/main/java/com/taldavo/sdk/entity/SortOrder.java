package com.taldavo.sdk.entity;

/**
 * Order of a list returned by the server.
 */
public enum SortOrder {
    ASCENDING("asc"),
    DESCENDING("desc");

    /**
     * This is the lowercase form sent to the server. name() still gives ASCENDING, so build
     * requests with toString.
     */
    private final String value;

    SortOrder(String value) {
        this.value = value;
    }

    /**
     * @return the value sent to the server
     */
    @Override
    public String toString() {
        return value;
    }
}
