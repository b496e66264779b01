/*
 * Checks that SDK entities come back whole after Android parceling inside a Bundle. throughBundle
 * puts an entity in a Bundle, writes it to a Parcel, rewinds, reads the Bundle back with this
 * class's loader and takes the entity out. Each test then compares that fresh copy with the
 * original. One entity is a visit parsed from server JSON with a nested member, provider, modality
 * and chat; the other is a dependent consumer carrying an id that the SDK set itself.
 */
package com.taldavo.sdk.internal.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.taldavo.sdk.AWSDKAmWell;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbsParcelableEntityTest {

    private static final String VISIT = "{\"visit\":{\"id\":{\"encryptedId\":\"eng-1001\",\"value\":\"eng-1001\"},"
            + "\"href\":\"http://localhost/restws/api/visit/eng-1001\","
            + "\"links\":[{\"name\":\"endVisit\",\"url\":\"http://localhost/restws/api/visit/eng-1001/end\"}],"
            + "\"member\":{\"id\":{\"encryptedId\":\"mem-1\"},\"firstName\":\"Dana\",\"lastName\":\"Reyes\",\"dob\":\"1985-04-12\"},"
            + "\"assignedProvider\":{\"id\":{\"encryptedId\":\"prov-1\"},\"firstName\":\"Alice\",\"lastName\":\"Moreno\"},"
            + "\"modality\":{\"modalityType\":\"VIDEO\"},\"disposition\":\"InProgress\",\"minutesRemaining\":12,"
            + "\"chatReport\":{\"chatItems\":[{\"message\":\"Hello\",\"ordinal\":1}],\"lastOrdinal\":1}},\"links\":[]}";

    private static <T> T throughBundle(String key, android.os.Parcelable entity) {
        Bundle extras = new Bundle();
        extras.putParcelable(key, entity);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(extras);
        // Rewinding to 0 is needed before reading, since writing leaves the position at the end of
        // the data.
        parcel.setDataPosition(0);
        // The loader lets the Bundle find the entity classes when it unparcels them.
        Bundle read = parcel.readBundle(AbsParcelableEntityTest.class.getClassLoader());
        parcel.recycle();
        // T is inferred at each call site, so the cast to it is unchecked.
        return read.getParcelable(key);
    }

    @Test
    public void aVisitComesThroughABundleWhole() {
        Visit visit = AWSDKAmWell.makeVisitFromJson(VISIT);
        VisitImpl read = throughBundle("awsdkVisit", visit);

        // A distinct object that still compares equal shows the copy was rebuilt from the parcel
        // rather than passed by reference.
        assertNotSame(visit, read);
        assertEquals(visit, read);
        assertEquals("Dana Reyes", read.getConsumer().getFullName());
        assertEquals("Alice Moreno", read.getAssignedProvider().getFullName());
        assertEquals("InProgress", read.getDisposition());
        assertEquals("VIDEO", read.getModality().getModalityType());
        assertEquals(12, read.getMinutesRemaining());
        assertEquals("Hello", read.getChatReport().getChatItems().get(0).getMessage());
        assertEquals("http://localhost/restws/api/visit/eng-1001/end", read.getLink("endVisit").getUrl());
    }

    @Test
    public void keepsWhatTheSdkSetsBesideTheServersFields() {
        ConsumerImpl dependent = new Gson().fromJson("{\"id\":{\"encryptedId\":\"dep-1\"},\"isDependent\":true}", ConsumerImpl.class);
        // The proxy id is not in the JSON; it is set afterwards, and getParentId must still return
        // it after the round trip.
        dependent.setProxyId(new Gson().fromJson("{\"encryptedId\":\"mem-1\"}", Id.class));
        ConsumerImpl read = throughBundle("consumer", dependent);
        assertEquals("mem-1", read.getParentId().getEncryptedId());
        assertEquals("dep-1", read.getId().getEncryptedId());
    }
}
