package com.taldavo.android.member.activity;

import androidx.fragment.app.Fragment;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.EventTrackerCollection;

/**
 * A {@link Fragment} that reports its screen to the event trackers each time it is shown.
 */
public class TrackingFragment extends Fragment {

    /**
     * onStart covers the first show and any return to this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        trackScreen();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        // A fragment shown again with FragmentTransaction.show() gets no new onStart, so it is
        // tracked here; a hide is not tracked.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            trackScreen();
        }
    }

    private void trackScreen() {
        final EventTrackerCollection trackers = MemberAppData.getInstance().getEventTrackerCollection();
        if (trackers != null) {
            trackers.trackScreen(this);
        }
    }
}
