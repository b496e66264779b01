/*
 * Shows a rating dialog after a visit ends and forwards the chosen ratings to the server through a
 * ConsumerRatingsResponderFragment. onCreate reads two installation settings that onCreateDialog
 * then uses: whether the provider rating bar is shown, and whether rating is optional. In optional
 * mode the user sends by pressing OK. In required mode the dialog cannot be cancelled and OK is
 * hidden; each rating change checks whether enough ratings are set, and sends and dismisses as
 * soon as they are.
 */
package com.taldavo.android.member.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AbsAlertDialogFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomRatingBar;
import com.taldavo.android.member.util.LogUtil;

/**
 * Displays a dialog allowing the user to rate the experience of their visit with
 * a provider just after a visit has ended.
 */
public class ConsumerRatingsDialogFragment extends AbsAlertDialogFragment {

    private static final String LOG_TAG = ConsumerRatingsDialogFragment.class.getName();

    private static final String ENGAGEMENT_INFO = "engagementInfo";

    /**
     * Ratings are whole stars, with 0 meaning not yet rated. Both start at zero, and hasDataToSend
     * and sendConsumerRatings treat only values above 0 as given.
     */
    private int ratingProvider;
    private int ratingEngagement;
    private boolean showProviderRatings;
    private boolean engagementRatingsOptional;

    /**
     * Enough ratings exist when every rating that counts is above zero. With provider ratings
     * shown, provider 2 and engagement 0 gives false, while both at least 1 gives true. With
     * provider ratings hidden, only the engagement rating counts.
     */
    private boolean hasDataToSend() {
        return showProviderRatings ? ratingProvider > 0 && ratingEngagement > 0 : ratingEngagement > 0;
    }

    /**
     * Creates a new instance of {@link ConsumerRatingsDialogFragment} with the required parameter
     * values set.
     *
     * @param engagementInfo the {@link EngagementInfo} representing the ended visit
     * @return a new instance of {@link ConsumerRatingsDialogFragment}
     */
    public static ConsumerRatingsDialogFragment newInstance(final EngagementInfo engagementInfo) {
        final ConsumerRatingsDialogFragment fragment = new ConsumerRatingsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void sendConsumerRatings() {
        // Tracking uses a looser test than sending: a single rating above zero is tracked even
        // when hasDataToSend is false and nothing goes to the server.
        if (ratingProvider > 0 || ratingEngagement > 0){
            final EventTrackerCollection eventTracker = MemberAppData.getInstance().getEventTrackerCollection();
            if (eventTracker != null)
                eventTracker.trackVisitRating(ratingProvider, ratingEngagement);
        }

        if (hasDataToSend()) {
            final FragmentManager fm = getFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            final ConsumerRatingsResponderFragment consumerRatingsResponderFragment =
                    (ConsumerRatingsResponderFragment) fm.findFragmentByTag("ConsumerRatingsResponderFragment");
            // An older responder under the same tag is removed in the same transaction that adds
            // the new one, so after commit only the new responder is registered under that tag.
            if (consumerRatingsResponderFragment != null) {
                ft.remove(consumerRatingsResponderFragment);
            }

            // The responder receives the visit from this dialog's arguments together with both
            // ratings. When the provider bar is hidden, ratingProvider is still passed, but it
            // played no part in hasDataToSend.
            final ConsumerRatingsResponderFragment fragment =
                    ConsumerRatingsResponderFragment.newInstance((EngagementInfo)getArguments().getParcelable(ENGAGEMENT_INFO), ratingProvider, ratingEngagement);
            ft.add(fragment, "ConsumerRatingsResponderFragment");
            ft.commit();
            LogUtil.d(LOG_TAG, "sent consumer ratings to server");
        } else {
            LogUtil.d(LOG_TAG, "not sending consumer ratings, no data");
        }
    }

    /**
     * When ratings required, send ratings immediately and dismiss dialog.
     */
    private void sendIfReadyWhenRequired() {
        // In optional mode this does nothing, so changing a bar never sends; only OK does.
        if (!engagementRatingsOptional && hasDataToSend()) {
            sendConsumerRatings();
            // Dismissing right after sending makes this one-shot: the first change that completes
            // the ratings ends the dialog.
            getDialog().dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final InstallationConfiguration installationConfiguration =
                MemberAppData.getInstance().getInstallationConfiguration();
        // These flags must be set here, before onCreateDialog runs, because that method reads both
        // to decide cancelability and which views to hide.
        showProviderRatings = installationConfiguration.isShowProviderRatings();
        engagementRatingsOptional = installationConfiguration.isEngagementRatingsOptional();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.cust_dialog);
        if (!engagementRatingsOptional) {
            // ratings required, so the dialog can't be cancelled
            setCancelable(false);
        }
        dialog.setTitle(R.string.consumer_ratings_description);

        final View rootView = dialog.getLayoutInflater().inflate(R.layout.consumer_ratings_dialog_fragment, null);
        sizeDialogView(dialog, rootView, new CustomAlertDialogBuilderParams());

        final TextView providerRatingLabel = rootView.findViewById(R.id.consumer_ratings_provider_label);
        final CustomRatingBar ratingBarProvider = rootView.findViewById(R.id.consumer_ratingbar_provider);
        final CustomRatingBar ratingBarEngagement = rootView.findViewById(R.id.consumer_ratingbar_engagement);
        final Button okButton = rootView.findViewById(R.id.consumer_ratings_button_ok);
        AccessibilityHelper.applyButtonBackground(getContext(), okButton, R.drawable.btn_green_hi_contrast);

        if (!showProviderRatings) {
            LogUtil.d(LOG_TAG, "not showing provider ratings");
            providerRatingLabel.setVisibility(View.GONE);
            ratingBarProvider.setVisibility(View.GONE);
        }

        if (!engagementRatingsOptional) {
            // we have to rate, so hide buttons.
            LogUtil.d(LOG_TAG, "ratings required, removing buttons");
            // Together with setCancelable(false), hiding OK leaves completing the ratings as the
            // only way to close the dialog in required mode.
            okButton.setVisibility(View.GONE);
        }

        ratingBarProvider.setOnCustomRatingBarChangeListener(new CustomRatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(CustomRatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated toward zero, so 3.5 stars becomes 3.
                ratingProvider = Float.valueOf(rating).intValue();
                LogUtil.d(LOG_TAG, "provider rating set to " + ratingProvider);
                sendIfReadyWhenRequired();
            }
        });

        ratingBarEngagement.setOnCustomRatingBarChangeListener(new CustomRatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(CustomRatingBar ratingBar, float rating, boolean fromUser) {
                ratingEngagement = Float.valueOf(rating).intValue();
                LogUtil.d(LOG_TAG, "engagement rating set to " + ratingEngagement);
                sendIfReadyWhenRequired();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK sends whatever is set. With too few ratings, sendConsumerRatings only logs
                // and skips the request, and the dialog closes either way.
                sendConsumerRatings();
                getDialog().dismiss();
            }
        });

        return dialog;
    }
}
