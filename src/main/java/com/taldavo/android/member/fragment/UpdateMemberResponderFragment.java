package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * A fragment which handles results from the Update Member Info Service
 * 
 *
 */
public class UpdateMemberResponderFragment extends RestClientResponderFragment
{
    private static final String LOG_TAG = "com.taldavo.android.member.fragment.UpdateMemberResponderFragment";
    private static final String UPDATE_MEMBER_PATH = "/restws/api/member/";
    /**
     * These constants are used both as argument keys and as field names in the request map.
     */
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String APPOINTMENT_REMINDER_TEXTS_ENABLED = "appointmentReminderTextsEnabled";
    private static final String ACCESSIBILITY_MDOE_ENABLED = "accessibilityModeEnabled";
    /**
     * The tag #UPDATE_MEMBER_RESPONDER_TAG used with this fragment by the controlling activity.
     */
    public static final String UPDATE_MEMBER_RESPONDER_TAG = "UpdateMemberResponder";

    /**
     * The listener interface for receiving the response callback.
     * 
     */
    public interface onUpdateMemberListener
    {
        /**
         * The response was successful.
         */
        void onUpdateMemberResponse();

        /**
         * The response had an error.
         */
        void onUpdateMemberResponseError();
    }

    /**
     * The appointment reminder texts flag sent with the request, if any.
     */
    Boolean sendAppointmentTextReminders = null;

    /**
     * The phone number sent with the request, if any.
     */
    String phoneNumber = null;

    /**
     * The accessibility mode flag sent with the request, if any.
     */
    Boolean accessibilityModeEnabled = null;

    public UpdateMemberResponderFragment()
    {
        // Required empty public constructor
    }

    /**
     * Factory method which creates a new {@link UpdateMemberResponderFragment}.
     * 
     * @return A new instance of fragment {@link UpdateMemberResponderFragment}.
     */
    public static UpdateMemberResponderFragment newInstance(
        final String phoneNumber, final Boolean sendAppointmentTextReminders, final Boolean accessibilityModeEnabled)
    {
        UpdateMemberResponderFragment fragment = new UpdateMemberResponderFragment();
        Bundle args = new Bundle();
        // The phone number is always stored, even when null. sendRequest checks the key first and
        // then skips a null value.
        args.putString(PHONE_NUMBER, phoneNumber);

        // Bundle only holds primitive booleans, so a null flag is encoded by leaving the key out.
        // sendRequest tests containsKey to tell "not sent" from false.
        if (sendAppointmentTextReminders != null) {
            args.putBoolean(APPOINTMENT_REMINDER_TEXTS_ENABLED, sendAppointmentTextReminders);
        }

        if (accessibilityModeEnabled != null){
            args.putBoolean(ACCESSIBILITY_MDOE_ENABLED, accessibilityModeEnabled);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Gets the callback listener, which is the parent activity. If the activity does not implement the required
     * listener interface, an exception is thrown.
     * 
     * @return The listener.
     */
    public onUpdateMemberListener getListener() {
        return (onUpdateMemberListener) getActivity();
    }

    /**
     * Handle the result of the rest call.
     * 
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#handleRestClientResult(int,
     *      java.lang.String)
     */
    @Override
    public void handleRestClientResult(int statusCode, String result)
    {
        if ((statusCode == HttpURLConnection.HTTP_OK) && (result != null))
        {
            // The fields read below are set only in sendRequest, so the request must have been
            // sent from this instance. A field still null leaves the member's stored value
            // unchanged.
            final MemberAppData memberAppData = MemberAppData.getInstance();
            // capture appt reminder flag from request values and store in member data
            final Member member = memberAppData.getMemberInfo();

            // Only values that were actually sent are copied into the cached member, which then
            // matches what the server accepted.
            if (sendAppointmentTextReminders != null)
            {
                member.setAppointmentReminderTextsEnabled(sendAppointmentTextReminders);
            }

            if (phoneNumber != null)
            {
                member.setPhoneNumber(phoneNumber);
            }

            if (accessibilityModeEnabled != null){
                member.setAccessibilityModeEnabled(accessibilityModeEnabled);

                // The member flag is stored in any case. The device-wide mode is switched only
                // when the fragment still has a context and the feature is enabled.
                if(getContext() != null && AccessibilityHelper.isAccessibilityFeatureEnabled()) {
                    AccessibilityHelper.setAccessibilityMode(getContext(),accessibilityModeEnabled);
                }
            }

            getListener().onUpdateMemberResponse();
            // Returning here keeps the error callback from also firing.
            return;
        }

        // Any other status, and a 200 with a null body, goes to the listener's error callback.
        // This fragment never calls handleRestClientError.
        getListener().onUpdateMemberResponseError();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // ensure parent has implemented listener interface
        getListener();
    }

    /*
     * (non-Javadoc)
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#sendRequest()
     */
    @Override
    public void sendRequest()
    {

        final MemberAppData memberAppData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String accountKey = memberAppData.getAccountKey();
        // Without an account key nothing is sent and no callback fires.
        if (accountKey == null)
        {
            return;
        }

        String deviceToken = memberAppData.getDeviceToken();
        String memberId = memberAppData.getMemberInfo().getId().getEncryptedId();

        // For example "/restws/api/member/" + <encryptedId>. The changed fields go in the map, not
        // the path.
        final String path = UPDATE_MEMBER_PATH + memberId;

        // build optional request map based on args
        final Bundle args = getArguments();
        Bundle map = new Bundle();

        // add phone number if sent
        if (args.containsKey(PHONE_NUMBER))
        {
            // Copied into the field so that handleRestClientResult can apply the same value to the
            // cached member.
            phoneNumber = args.getString(PHONE_NUMBER);

            // A key that is present but holds null sends nothing, and the member's phone number is
            // left as it is.
            if (phoneNumber != null)
            {
                map.putString(PHONE_NUMBER, phoneNumber);
            }
        }

        // add text reminder flag if sent
        if (args.containsKey(APPOINTMENT_REMINDER_TEXTS_ENABLED))
        {
            // getBoolean's false default never applies, because the key's presence was checked
            // above.
            sendAppointmentTextReminders = args.getBoolean(APPOINTMENT_REMINDER_TEXTS_ENABLED);
            map.putBoolean(APPOINTMENT_REMINDER_TEXTS_ENABLED, sendAppointmentTextReminders);
        }

        // add accessibility mode flag if sent
        if (args.containsKey(ACCESSIBILITY_MDOE_ENABLED))
        {
            accessibilityModeEnabled = args.getBoolean(ACCESSIBILITY_MDOE_ENABLED);
            map.putBoolean(ACCESSIBILITY_MDOE_ENABLED, accessibilityModeEnabled);
        }


        requestData(baseUrl, path, 3, accountKey, deviceToken, map);
    }

}
