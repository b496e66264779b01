/*
 * Holds human-readable labels as string constants, such as "Terms of Use" for TOU. SOURCE
 * retention drops the annotation itself at compile time, while its constants stay usable as
 * ordinary compile-time strings.
 */
package com.taldavo.android.member.tracking;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PropertiesInfoButtonDescription {

    String HEALTH_SUMMARY = "Health Summary";
    String INVITE_GUEST = "Invite Guest";
    String CC_SECURITY_CODE = "Credit Card Security Code";
    String INSURANCE_EXAMPLE = "Insurance Example";
    String PHARMACY_STATE_LIMITATIONS = "Pharmacy State Prescribing Limitations";
    String TOU = "Terms of Use";
    String SSN = "Social Security Number";
    String PRIVACY_POLICY = "Privacy Policy";
    String ATTACH_PHOTO = "Attach a Photo";
    String SERVICE_KEY = "Service Key";
    String HIPAA_CONVERSATION_SHARING = "HIPAA Conversation Sharing";
}
