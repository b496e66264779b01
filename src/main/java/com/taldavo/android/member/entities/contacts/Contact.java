/*
 * A messaging contact whose display name falls back to its first and last names when no display
 * name is set. Setters let code build a contact from other data, such as a provider's names,
 * before it is shown or used.
 */
package com.taldavo.android.member.entities.contacts;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.provider.info.TopicType;

/**
 * Someone the member can exchange secure messages with.
 */
public class Contact extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Contact> CREATOR = new AbsParcelableCreator<>(Contact.class);

    private Identity id;
    private String firstName;
    private String lastName;
    private String displayName;
    private String userType;
    private boolean acceptsSecureMessages;
    private TopicType[] topicTypes;

    /**
     * @return the name to show, or for a contact made from a provider (first and last name only) those names
     */
    public String getDisplayName() {
        // The fallback applies only when displayName is null and at least one name exists; an
        // empty displayName string is returned as it is.
        if (displayName == null && (firstName != null || lastName != null)) {
            // The space appears only when both names are present: A and B give "A B", only A gives
            // "A", only B gives "B".
            return (firstName != null ? firstName : "") + (firstName != null && lastName != null ? " " : "")
                    + (lastName != null ? lastName : "");
        }
        // Reached when displayName is set, or when all three are null, in which case null is
        // returned.
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public Identity getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public TopicType[] getTopicTypes() {
        return topicTypes;
    }

    /**
     * @return the kind of user, such as "PROVIDER"
     */
    public String getUserType() {
        return userType;
    }

    public boolean isAcceptsSecureMessages() {
        return acceptsSecureMessages;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Identity id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTopicTypes(TopicType[] topicTypes) {
        this.topicTypes = topicTypes;
    }
}
