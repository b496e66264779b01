package com.taldavo.sdk.entity.practice;

/**
 * A practice, with the details fetched for it.
 */
public interface Practice extends PracticeInfo {
}
