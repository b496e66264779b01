package com.taldavo.android.member.entities.authenticate;

import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.entities.member.UnenrolledMember;

/**
 * The result of a member's authentication: the account key and device token that authorize
 * further requests, and what the member still has to do.
 */
public class AuthInfo {

    /**
     * No setters exist, so these fields are filled only by reflection, such as Gson
     * deserialization.
     */
    private String accountKey;
    private String deviceToken;
    /**
     * Null unless the response carries a member; check before use.
     */
    private UnenrolledMember member;
    /**
     * Plain booleans, so each flag is false when the response omits it.
     */
    private boolean completeEnrollment;
    private boolean missingLegalResidency;
    private boolean updatedDisclaimer;
    private Disclaimer memberDisclaimer;

    public String getAccountKey() {
        return accountKey;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * @return the member whose enrollment has still to be completed
     */
    public UnenrolledMember getMember() {
        return member;
    }

    public Disclaimer getMemberDisclaimer() {
        return memberDisclaimer;
    }

    /**
     * @return true if the member's enrollment has still to be completed
     */
    public boolean isCompleteEnrollment() {
        return completeEnrollment;
    }

    public boolean isMissingLegalResidency() {
        return missingLegalResidency;
    }

    /**
     * @return true if the member has to accept updated terms of use
     */
    public boolean isUpdatedDisclaimer() {
        return updatedDisclaimer;
    }
}
