package com.taldavo.android.member.activity.providers;

import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.provider.info.EstimatedVisitCost;
import com.taldavo.android.member.util.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base for provider lists whose items show the estimated cost of a visit with the provider. The cost of
 * each provider is asked for once, through the activity, the first time the provider's item is shown; the
 * requests are posted to a handler, so that they are sent after the list items are laid out.
 */
public abstract class ProviderWithEstimatedCostListFragment extends ProviderListFragment
        implements ShowPracticeProvidersActivity.EstimatedCostListener {

    // the estimated costs received so far by provider id, null when the cost could not be estimated
    private final Map<String, EstimatedVisitCost> visitCosts = new HashMap<>();
    // the providers whose cost has been asked for
    private final Set<String> requestedVisitCosts = new HashSet<>();
    /**
     * Posted requests run on the looper of the thread that creates the fragment, after the current
     * item binding is done.
     */
    private final Handler handler = new Handler();

    /**
     * Drops the cost requests not sent yet; called before the list gets new providers.
     */
    protected void clearHandler() {
        // Passing null removes every pending post from this handler, so no request for an old
        // provider is sent.
        handler.removeCallbacksAndMessages(null);
        // Ids whose post was just dropped, or whose answer has not come yet, are forgotten so
        // showing the item again asks anew. Ids with a received answer stay marked.
        requestedVisitCosts.retainAll(visitCosts.keySet());
    }

    /**
     * Shows the estimated visit cost of a provider in a list item, asking for it if it is not known yet.
     *
     * @param practice the practice of the provider
     * @param holder the view holder of the list item
     * @param providerId the id of the provider
     * @param position the position of the list item
     * @param ignoreCostScriptCalculation passed on to the cost request
     */
    public void handleVisitCostView(final Practice practice, final ProviderViewHolder holder, final Identity providerId,
                                    final int position, final boolean ignoreCostScriptCalculation) {
        if (holder.visitCostLayout == null) {
            return;
        }
        if (practice == null || practice.isHideProviderVisitCostEstimate() || providerId == null) {
            holder.visitCostLayout.setVisibility(View.GONE);
            return;
        }

        final String id = providerId.getEncryptedId();
        // containsKey, not get: a null value means the answer came and no cost could be estimated,
        // which hides the area instead of showing the spinner again.
        if (visitCosts.containsKey(id)) {
            final EstimatedVisitCost cost = visitCosts.get(id);
            holder.visitCostProgressBar.setVisibility(View.GONE);
            if (cost == null) {
                holder.visitCostLayout.setVisibility(View.GONE);
            } else {
                holder.visitCostLayout.setVisibility(View.VISIBLE);
                holder.visitCopayText.setVisibility(View.VISIBLE);
                holder.visitCost.setText(Utils.getVisitCostText(getContext(), practice.isAcceptInsuranceEnabled(),
                        cost.getMemberCost()));
                holder.visitCost.setVisibility(View.VISIBLE);
            }
        } else {
            // Cost unknown: the area shows only the progress bar until updateVisitCost refreshes
            // the list.
            holder.visitCostLayout.setVisibility(View.VISIBLE);
            holder.visitCopayText.setVisibility(View.GONE);
            holder.visitCost.setVisibility(View.GONE);
            holder.visitCostProgressBar.setVisibility(View.VISIBLE);
            // add is false when the id was already asked for, so rebinding the item while the
            // answer is pending posts nothing new.
            if (requestedVisitCosts.add(id)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the post runs, not when it is queued.
                        if (listener != null) {
                            listener.requestEstimatedCost(id, ProviderWithEstimatedCostListFragment.this, position,
                                    ignoreCostScriptCalculation);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void updateVisitCost(final EstimatedVisitCost cost, final String virtualId, final int requestId) {
        // A null cost is stored too, so the key exists and the item stops waiting. The key must
        // equal the encrypted id used in handleVisitCostView for the item to pick it up.
        visitCosts.put(virtualId, cost);
        // Without a view there is nothing to refresh; the cost is still kept for when the list is
        // shown again.
        if (getView() != null) {
            final BaseAdapter adapter = (BaseAdapter) getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
