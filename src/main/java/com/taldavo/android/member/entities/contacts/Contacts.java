package com.taldavo.android.member.entities.contacts;

/**
 * The contacts the member can send a secure message to.
 */
public class Contacts {

    /**
     * May be null; the getter hands out the array itself.
     */
    private Contact[] contacts;

    public Contact[] getContacts() {
        return contacts;
    }
}
