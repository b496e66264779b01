/*
 * Displays the suppress-charge header and body messages carried by an EngagementInfo, then hands
 * control back to the host activity when OK is tapped. The info comes in through the newInstance
 * arguments and is read in onCreate. On recreation it comes from the saved state, and otherwise
 * from the arguments. onSaveInstanceState writes it back under the same key, so a recreated
 * fragment still has it. The host activity must implement OnHealthPlanTimeOutListener, because the
 * button callback casts the activity to that interface.
 */
package com.taldavo.android.member.activity.engagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.AccessibilityHelper;

public class HealthPlanSuppressChargeInfoFragment extends Fragment {

    private static final String LOG_TAG = HealthPlanSuppressChargeInfoFragment.class.getName();
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    /**
     * Set in onCreate and dereferenced in onCreateView, so it must be non-null by the time the
     * view is built.
     */
    private EngagementInfo engagementInfo;

    public static HealthPlanSuppressChargeInfoFragment newInstance(final EngagementInfo info) {
        final HealthPlanSuppressChargeInfoFragment fragment = new HealthPlanSuppressChargeInfoFragment();

        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the current host activity on every call rather than caching it; a host that does not
     * implement the interface throws ClassCastException at the moment of the click.
     */
    public OnHealthPlanTimeOutListener getListener() {
        return (OnHealthPlanTimeOutListener) getActivity();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so after recreation the value comes from
        // the last onSaveInstanceState rather than the original newInstance call.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
            }
        } else {
            engagementInfo = savedInstanceState.getParcelable(ENGAGEMENT_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.health_plan_suppress_charge_fragment,
                                           container,
                                           false);
        final TextView headerMessage = view.findViewById(R.id.suppressChargeHeader);
        final TextView bodyMessage = view.findViewById(R.id.suppressChargeBody);

        final Button button = view.findViewById(R.id.btnOk);

        // Both texts come straight from engagementInfo, so a missing info object fails here rather
        // than showing empty text.
        headerMessage.setText(engagementInfo.getSuppressChargeHeaderMessage());
        bodyMessage.setText(engagementInfo.getSuppressChargeBodyMessage());
        AccessibilityHelper.applyButtonBackground(getContext(),
                                                  button,
                                                  R.drawable.btn_green_hi_contrast);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment does not remove itself; what happens next is left entirely to the
                // host activity's callback.
                getListener().onHealthPlanTimeoutContinue();
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same key as the arguments, so onCreate reads either bundle with one lookup.
        outState.putParcelable(ENGAGEMENT_INFO, engagementInfo);
    }

    /**
     * Implemented by the host activity and looked up through getListener when the OK button is
     * pressed.
     */
    public interface OnHealthPlanTimeOutListener {
        void onHealthPlanTimeoutContinue();
    }
}
