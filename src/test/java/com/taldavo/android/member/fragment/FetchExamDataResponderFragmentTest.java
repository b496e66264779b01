package com.taldavo.android.member.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.TytoExamData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The exams of the member's device, fetched for the visit: found, or refused by the server. */
@RunWith(RobolectricTestRunner.class)
public class FetchExamDataResponderFragmentTest {

    /** The device screen: it keeps the devices whose exams it is given. */
    public static class Device extends AppCompatActivity implements FetchExamDataResponderFragment.OnFetchExamDataListener {
        final List<String> fetched = new ArrayList<>();

        @Override
        public void onFetchExamData(String deviceIntegrationId, TytoExamData[] examData) {
            fetched.add(deviceIntegrationId);
        }
    }

    /** The fetch, its answers given here rather than fetched. */
    public static class Fetch extends FetchExamDataResponderFragment {
        @Override
        public void sendRequest() {
        }
    }

    private Device screen;
    private Fetch fetch;

    @Before
    public void setUp() {
        InstallationConfiguration config = new InstallationConfiguration();
        config.setCsrPhoneNumber("8005550100");
        MemberAppData.getInstance().setInstallationConfiguration(config);
        screen = Robolectric.buildActivity(Device.class).setup().get();
        fetch = new Fetch();
        screen.getSupportFragmentManager().beginTransaction().add(fetch, "fetch").commitNow();
    }

    @After
    public void tearDown() {
        MemberAppData.invalidate();
    }

    @Test
    public void theExamsAreHandedOnAndARefusedFetchIsShown() {
        fetch.processRestClientResult(200, "{\"deviceIntegrations\":[{\"id\":\"tyto-1\",\"type\":\"Tyto\",\"examData\":[]}]}");
        assertEquals("tyto-1", screen.fetched.get(0));

        fetch.processRestClientResult(500, "{\"olcError\":\"ENG_GENERIC_FAILURE\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.fetched.size());
        assertEquals("The server had a problem. Please try again later.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }
}
