/*
 * Holds a request identifier and a member status as two strings, set either through the
 * two-argument constructor or through the setters; the no-argument constructor leaves both null.
 */
package com.taldavo.android.member.entities.vidyoEngagement;

public class VidyoResponse {

    private String requestEid;
    private String memberStatus;

    public VidyoResponse() {
    }

    public VidyoResponse(String requestEid, String memberStatus) {
        this.requestEid = requestEid;
        this.memberStatus = memberStatus;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public String getRequestEid() {
        return requestEid;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setRequestEid(String requestEid) {
        this.requestEid = requestEid;
    }

}
