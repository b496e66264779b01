/*
 * Shows a full-screen dialog that the user cannot cancel, offering to accept, decline or stop
 * being asked about an ask-me transfer. Each choice is forwarded to the host activity only if it
 * implements ProviderAskMeAutoTransferListener. Decline and stop-asking always close the dialog,
 * but accept closes it only when the activity implements the listener. A dismiss listener on the
 * dialog also forwards onDialogDismissed to that activity.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.fragment.FullScreenDialogFragment;

public class ProviderAskMeAutoTransferFragment extends FullScreenDialogFragment {
    public static final String TAG = "ProviderAskMeAutoTransferFragment";

    /**
     * Takes no arguments and sets no Bundle; the dialog needs no input state.
     */
    public static ProviderAskMeAutoTransferFragment newInstance() {
        return new ProviderAskMeAutoTransferFragment();
    }

    public ProviderAskMeAutoTransferFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.provider_ask_me_auto_transfer, container, false);

        // dismiss is called inside the instanceof check, so without a listening activity tapping
        // accept leaves the dialog open.
        rootView.findViewById(R.id.provider_transfer_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ProviderAskMeAutoTransferListener) {
                    ((ProviderAskMeAutoTransferListener) activity).onAskMeTransferSuggestionAccepted();
                    dismiss();
                }
            }
        });
        // Here and for stop-asking, dismiss runs whether or not the activity listens.
        rootView.findViewById(R.id.provider_transfer_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ProviderAskMeAutoTransferListener) {
                    ((ProviderAskMeAutoTransferListener) activity).onAskMeTransferSuggestionDeclined();
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.provider_transfer_stop_asking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ProviderAskMeAutoTransferListener) {
                    ((ProviderAskMeAutoTransferListener) activity).onAskMeTransferSuggestionStopAsking();
                }
                dismiss();
            }
        });

        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ProviderAskMeAutoTransferListener) {
                    ((ProviderAskMeAutoTransferListener) activity).onDialogDismissed();
                }
            }
        });

        // Back presses and outside taps do not close the dialog, so only the three buttons can
        // close it.
        setCancelable(false);

        return rootView;

    }

    /**
     * Implemented by the host activity; each button maps to one callback, and onDialogDismissed
     * comes from the dialog's dismiss listener.
     */
    public interface ProviderAskMeAutoTransferListener {
        void onAskMeTransferSuggestionAccepted();

        void onAskMeTransferSuggestionDeclined();

        void onAskMeTransferSuggestionStopAsking();

        void onDialogDismissed();
    }


}
