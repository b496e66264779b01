package com.taldavo.android.member.activity.engagement;

import android.widget.CompoundButton;

/**
 * Implemented by the visit screen whose steps offer to share the member's health summary with the provider.
 */
public interface HealthSummaryListener {

    /**
     * The member chose to share the health summary: fetch it.
     */
    void requestHealthSummary();

    /**
     * The member unchecked sharing the health summary.
     *
     * @param buttonView the check box that was unchecked
     */
    void onHealthSummaryUnChecked(CompoundButton buttonView);
}
