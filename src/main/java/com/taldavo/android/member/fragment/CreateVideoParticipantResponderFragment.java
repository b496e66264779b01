/*
 * Creates a video participant for a video invitation using anonymous credentials and reports the
 * result to the hosting activity. The invitation id, email and name stored by newInstance become
 * the POST body, and nothing is sent when the invitation id is empty. Camera and microphone are
 * declared as required permissions through getRequiredPermissions; when one of them is denied, a
 * dialog offers to open the app's system settings. Responses become either the created
 * participant, a parsed RestClientError for the listener, or the inherited generic error handling.
 */
package com.taldavo.android.member.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.entities.participant.VideoParticipantWrapper;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * <p>Responder fragment to handle creation of video participant.</p>
 */
public class CreateVideoParticipantResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = CreateVideoParticipantResponderFragment.class.getName();

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String EMAIL = "email";
    /**
     * Argument key for the invitation id; in the request body the same value is sent under ID.
     */
    private static final String VIDEO_INIVITE_ID = "VIDEO_INIVITE_ID";
    /**
     * Both permissions are returned by getRequiredPermissions, and onPermissionsDenied has a
     * dialog text for each of them.
     */
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final String PARTICIPANT_PATH = "/restws/api/videoParticipant/";

    public static CreateVideoParticipantResponderFragment newInstance(String videoInviteId, String email, String name) {
        CreateVideoParticipantResponderFragment fragment = new CreateVideoParticipantResponderFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(VIDEO_INIVITE_ID, videoInviteId);
        bundle.putString(EMAIL, email);
        bundle.putString(NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Make sure that the activity (or a container activity) has registered as a listener
        getListener();
    }

    @Override
    protected String[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS;
    }

    @Override
    protected void onPermissionsDenied(String permission) {
        final Activity activity = getActivity();
        // No dialog is shown once the host is gone or finishing, since both the dialog and the
        // settings intent need a live activity.
        if ((activity == null)
                || activity.isFinishing()) {
            return;
        }

        final String tag = "permissions_denied_dialog";
        String titleText = null;
        String messageText = null;
        // Only camera and record-audio denials have texts. For any other permission messageText
        // stays null and no dialog appears.
        if (Manifest.permission.CAMERA.equals(permission)) {
            titleText = getString(R.string.camera_permission_denied_title);
            messageText = getString(R.string.camera_permission_denied_text);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            titleText = getString(R.string.audio_permission_denied_title);
            messageText = getString(R.string.audio_permission_denied_text);
        }
        if (messageText != null) {
            // Show the permissions dialog
            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            // The single positive button leads to settings; the negative callback does nothing.
            params.buildOneButtonDialog(messageText, R.string.permissions_settings_button, true);
            if (titleText != null) {
                params.setTitleText(titleText);
            }

            CustomAlertDialogFragment.showDialog(this, tag, params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onPositiveClick(int extra) {
                    // Opens this app's details page through a package: URI. If no activity handles
                    // that intent, it falls back to the general application settings list. The
                    // denied permission is then cleared.
                    try {
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                    }
                    // Clear the denied permission
                    clearDeniedPermission();
                }

                @Override
                public void onNegativeClick(int extra) {

                }
            });
        }
    }

    @Override
    public void handleRestClientResult(int resultCode, String response) {
        // A 201 needs a body: the participant is unwrapped from VideoParticipantWrapper, and the
        // raw response is passed along too. A 201 with no body falls through to the generic
        // handler.
        if (resultCode == 201 && response != null) {
            final Gson gson = new Gson();
            LogUtil.i(getTag(), "Received video participant");
            VideoParticipantWrapper videoParticipantWrapper = gson.fromJson(response, VideoParticipantWrapper.class);
            getListener().onVideoParticipantCreated(videoParticipantWrapper.getVideoParticipant(), response);
        } else if (resultCode == 400
                || resultCode == 403) {
            // 400 and 403 bodies are parsed as RestClientError. Gson returns null for a null body,
            // which routes the response to the generic handler.
            RestClientError restClientError = new Gson().fromJson(response, RestClientError.class);
            if (restClientError != null) {
                getListener().onVideoParticipantCreatedError(restClientError);
            } else {
                handleRestClientError(resultCode, response);
            }
        } else {
            handleRestClientError(resultCode, response);
        }
    }

    @Override
    public void sendRequest() {
        final Bundle args = getArguments();

        final String videoInviteId = args.getString(VIDEO_INIVITE_ID);
        final String email = args.getString(EMAIL);
        final String name = args.getString(NAME);
        // Authenticates with fixed anonymous credentials from string resources instead of the
        // member's account key and device token.
        final String authorization = getString(R.string.online_care_anon_user);
        final String key = getString(R.string.online_care_anon_password);
        final Bundle body = new Bundle();
        // The invitation id is required; email and name are sent as given, even when null.
        if (!TextUtils.isEmpty(videoInviteId)) {
            body.putString(ID, videoInviteId);
            body.putString(EMAIL, email);
            body.putString(NAME, name);
            // 2 = POST
            requestData(Utils.getOnlineCareBaseUrl(getActivity()),
                    PARTICIPANT_PATH,
                    2,
                    authorization,
                    key,
                    body);
        } else {
            // The listener is not called in this case.
            LogUtil.i(LOG_TAG, "Request not sent, since video invitation id either null or empty");
        }
    }

    /**
     * Get the listener as the parent activity.
     *
     * @return - The hosting activity as OnVideoParticipantCreatedListener.
     */
    public OnVideoParticipantCreatedListener getListener() {
        // Casts the host activity without a check, so a host missing the interface throws
        // ClassCastException; onActivityCreated calls this early to surface that.
        return (OnVideoParticipantCreatedListener) getActivity();
    }

    /**
     * Listener that the fragment activity must implement to know when the video participant has been created.
     */
    public interface OnVideoParticipantCreatedListener {
        void onVideoParticipantCreated(final VideoParticipant videoParticipant, final String response);

        void onVideoParticipantCreatedError(final RestClientError restClientError);
    }
}
