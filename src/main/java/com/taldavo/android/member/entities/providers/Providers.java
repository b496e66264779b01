package com.taldavo.android.member.entities.providers;

/**
 * The providers of a provider type.
 */
public class Providers {
}
