// Stands in for the Maps SDK's status-details message; the callers only hold a field of this type.
package com.google.android.m4b.maps.proto;

public final class StatusDetails {
}
