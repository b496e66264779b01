package com.taldavo.android.member.activity.providers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.util.AccessibilityHelper;

/**
 * Introduces the "first available provider" matchmaker and lets the member start it.
 */
public class MatchmakerIntroFragment extends TrackingFragment {

    /**
     * Implemented by the activity that starts the matchmaker.
     */
    public interface MatchmakerStarterListener {
        void startMatchmaker();
    }

    public static MatchmakerIntroFragment newInstance() {
        return new MatchmakerIntroFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.matchmaker_intro_fragment, container, false);
        final Button startButton = view.findViewById(R.id.matchmaker_intro_start_btn);
        AccessibilityHelper.applyButtonBackground(getContext(), startButton, R.drawable.btn_green_hi_contrast);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MatchmakerStarterListener) getActivity()).startMatchmaker();
            }
        });
        return view;
    }
}
