/*
 * Checks that launch parameters read every repeated "feature" and the "visitId" from a launch
 * link's query and keep them through a Parcel. A link with no query to read, or null, yields
 * nothing.
 */
package com.taldavo.sdk.internal.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKLaunchParamsImplTest {

    @Test
    public void readsTheFeaturesAndVisitOfTheLaunchLink() {
        SDKLaunchParamsImpl params = new SDKLaunchParamsImpl(
                Uri.parse("taldavo://launch?feature=APPOINTMENT&feature=VIDEO&visitId=eng-1001"));
        assertTrue(params.hasFeature("APPOINTMENT"));
        assertTrue(params.hasFeature("VIDEO"));
        assertFalse(params.hasFeature("CHAT"));
        assertEquals("eng-1001", params.getVisitId());

        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewind so CREATOR reads the parcel back from its start.
        parcel.setDataPosition(0);
        SDKLaunchParamsImpl kept = SDKLaunchParamsImpl.CREATOR.createFromParcel(parcel);
        assertTrue(kept.hasFeature("VIDEO"));
        assertEquals("eng-1001", kept.getVisitId());

        // A mailto link is opaque, so its query text is not read as parameters and the feature is
        // not found.
        SDKLaunchParamsImpl opaque = new SDKLaunchParamsImpl(Uri.parse("mailto:dana@example.com?feature=APPOINTMENT"));
        assertFalse(opaque.hasFeature("APPOINTMENT"));
        assertNull(opaque.getVisitId());
        assertFalse(new SDKLaunchParamsImpl(null).hasFeature("APPOINTMENT"));
    }
}
