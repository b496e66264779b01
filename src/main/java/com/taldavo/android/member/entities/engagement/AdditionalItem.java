package com.taldavo.android.member.entities.engagement;

/**
 * An additional item of a visit's wrap-up.
 */
public class AdditionalItem {
}
