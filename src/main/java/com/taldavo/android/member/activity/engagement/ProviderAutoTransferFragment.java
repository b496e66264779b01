/*
 * Shows a full-screen offer that cannot be cancelled, asking the member to move from one provider
 * to another, and reports the choice to the host activity through ProviderAutoTransferListener.
 * All state lives in the arguments bundle. newInstance fills it, the two setters change it later,
 * and updateViews redraws the view from it whenever a view exists. Accept reports the provider and
 * quick-transfer flag stored at that moment, while decline and stop asking notify the host and
 * then dismiss.
 */
package com.taldavo.android.member.activity.engagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.FullScreenDialogFragment;

/**
 * Offers to transfer the member from the provider that is not available to another provider who is.
 */
public class ProviderAutoTransferFragment extends FullScreenDialogFragment {
    public static final String TAG = "ProviderAutoTransferFragment";

    /**
     * The arguments bundle is the only store of the offer, so values put under these keys outlive
     * the view and are restored with the fragment's arguments.
     */
    private static final String ORIGINAL_PROVIDER = "originalProvider";
    private static final String TRANSFER_TO_PROVIDER = "transferToProvider";
    private static final String QUICK_TRANSFER = "quickTransfer";
    private static final String ORIGINAL_PROVIDER_NAME = "originalProviderName";
    private static final String TRANSFER_TO_PROVIDER_INFO = "transferToProviderInfo";

    /**
     * Null whenever no view exists, so updateViews does nothing then. A setter called at that time
     * only updates the arguments, and its values appear on the next onCreateView.
     */
    private View rootView;

    public static ProviderAutoTransferFragment newInstance(Provider originalProvider, Provider transferToProvider,
                                                           boolean quickTransfer, String originalProviderName) {
        ProviderAutoTransferFragment fragment = new ProviderAutoTransferFragment();
        Bundle args = new Bundle();
        args.putParcelable(ORIGINAL_PROVIDER, originalProvider);
        args.putParcelable(TRANSFER_TO_PROVIDER, transferToProvider);
        args.putBoolean(QUICK_TRANSFER, quickTransfer);
        args.putString(ORIGINAL_PROVIDER_NAME, originalProviderName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor the framework uses to recreate the fragment. Arguments must
     * come from newInstance, since updateViews reads them without a null check.
     */
    public ProviderAutoTransferFragment() {

    }

    private void updateViews() {
        if (rootView == null) {
            return;
        }
        // The message uses the passed original name and falls back to the original provider's full
        // name. That fallback is evaluated before getString runs, so the original provider must be
        // in the arguments even when a name was given.
        Bundle args = getArguments();
        Provider transferToProvider = args.getParcelable(TRANSFER_TO_PROVIDER);
        ProviderInfo providerInfo = args.getParcelable(TRANSFER_TO_PROVIDER_INFO);

        ((TextView) rootView.findViewById(R.id.provider_transfer_message)).setText(
                getString(R.string.provider_auto_transfer_message, args.getString(ORIGINAL_PROVIDER_NAME,
                        ((Provider) args.getParcelable(ORIGINAL_PROVIDER)).getFullName())));
        ((TextView) rootView.findViewById(R.id.provider_transfer_name)).setText(transferToProvider.getFullName());
        ((TextView) rootView.findViewById(R.id.provider_transfer_specialty)).setText(
                transferToProvider.getSpecialty() != null ? transferToProvider.getSpecialty().getTitle() : null);
        rootView.findViewById(R.id.provider_transfer_quick).setVisibility(
                args.getBoolean(QUICK_TRANSFER) ? View.VISIBLE : View.GONE);

        TextView ratingText = rootView.findViewById(R.id.provider_transfer_rating);
        // The rating row shows only when info exists and its rating is above zero. For example, a
        // rating of 4 is shown through the rating string resource, while missing info or a rating
        // of 0 hides the row.
        if (providerInfo != null && providerInfo.getRating() > 0) {
            ratingText.setText(getString(R.string.provider_auto_transfer_rating, providerInfo.getRating()));
            ratingText.setVisibility(View.VISIBLE);
        } else {
            ratingText.setVisibility(View.GONE);
        }
    }

    /**
     * Offers another provider instead, when the one offered first is no longer available.
     */
    public void setNewTransferToProvider(Provider transferToProvider, boolean quickTransfer) {
        Bundle args = getArguments();
        // The provider is replaced in place, so the same dialog stays on screen. Removing the
        // stored info keeps the previous provider's rating from showing beside the new one until
        // fresh info arrives.
        args.putParcelable(TRANSFER_TO_PROVIDER, transferToProvider);
        args.putBoolean(QUICK_TRANSFER, quickTransfer);
        args.remove(TRANSFER_TO_PROVIDER_INFO);
        updateViews();
    }

    /**
     * Shows the details (rating) of the offered provider once they are known.
     */
    public void setTransferToProviderInfo(ProviderInfo providerInfo) {
        getArguments().putParcelable(TRANSFER_TO_PROVIDER_INFO, providerInfo);
        updateViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.provider_auto_transfer, container, false);

        // Provider and flag are read at click time, so a provider swapped in by
        // setNewTransferToProvider is the one reported. Unlike the other two buttons, this handler
        // does not dismiss the dialog itself.
        rootView.findViewById(R.id.provider_transfer_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ProviderAutoTransferListener) {
                    ((ProviderAutoTransferListener) activity).onTransferAccepted(
                            (Provider) getArguments().getParcelable(TRANSFER_TO_PROVIDER),
                            getArguments().getBoolean(QUICK_TRANSFER));
                }
            }
        });
        rootView.findViewById(R.id.provider_transfer_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ProviderAutoTransferListener) {
                    ((ProviderAutoTransferListener) activity).onTransferDeclined();
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.provider_transfer_stop_asking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ProviderAutoTransferListener) {
                    ((ProviderAutoTransferListener) activity).onTransferStopAsking();
                }
                dismiss();
            }
        });

        // Back presses and outside touches do not close the dialog, so the member has to pick one
        // of the three buttons.
        setCancelable(false);
        // Draws the stored state into the new view, including any values set while no view
        // existed.
        updateViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    public interface ProviderAutoTransferListener {
        void onTransferAccepted(Provider transferToProvider, boolean quickTransfer);

        void onTransferDeclined();

        void onTransferStopAsking();
    }
}
