/*
 * Checks isVersionSupportedBySet, which takes the app's version and a set string of single
 * versions and ranges and throws IllegalArgumentException for anything it cannot read.
 */
package com.taldavo.android.member.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Whether this app's version is among the versions a link or the server names (A1.2.3, ranges, lists). */
public class VersionUtilsTest {

    @Test
    public void aVersionIsInASetOfSingleVersionsAndOpenOrClosedRanges() {
        assertTrue(VersionUtils.isVersionSupportedBySet("A1.0.0", "A1.0.0"));
        assertTrue(VersionUtils.isVersionSupportedBySet("A1.0.0", "A0.9.0-A1.0.0"));
        // Parts compare as numbers, so 1.10.0 is above 1.2.0; a trailing dash leaves the range
        // open above.
        assertTrue(VersionUtils.isVersionSupportedBySet("A1.10.0", "A1.2.0-"));
        // A leading dash leaves it open below, and both ends of a range count as inside.
        assertTrue(VersionUtils.isVersionSupportedBySet("A1.0.0", "-A1.0.1"));
        // Comma-separated entries match when any one of them does.
        assertTrue(VersionUtils.isVersionSupportedBySet("A3.0.0", "A1.0.0-A1.9.9,A3.0.0-"));
        assertFalse(VersionUtils.isVersionSupportedBySet("A1.0.0", "A2.0.0-"));
        assertFalse(VersionUtils.isVersionSupportedBySet("A1.0.0", "A1.0.1-A1.9.9"));
    }

    @Test
    public void malformedVersionsAndOtherComponentsAreRefused() {
        // A version needs the A prefix and three parts, I-prefixed entries are refused, and a lone
        // dash is not a range.
        assertThrows(IllegalArgumentException.class, () -> VersionUtils.isVersionSupportedBySet("1.0", "A1.0.0-"));
        assertThrows(IllegalArgumentException.class, () -> VersionUtils.isVersionSupportedBySet("A1.0.0", "A1.0"));
        assertThrows(IllegalArgumentException.class, () -> VersionUtils.isVersionSupportedBySet("A1.0.0", "I1.0.0-"));
        assertThrows(IllegalArgumentException.class, () -> VersionUtils.isVersionSupportedBySet("A1.0.0", "-"));
    }
}
