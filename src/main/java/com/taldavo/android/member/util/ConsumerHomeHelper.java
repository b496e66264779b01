package com.taldavo.android.member.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.ShareDependentResponderFragment;

/**
 * Finds the member's home screen: the member's custom web home page when there is one and accessibility mode is
 * off, else the practices and providers screen.
 */
public class ConsumerHomeHelper {

    private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";

    /**
     * @return the intent of the member's home screen
     */
    public static Intent buildIntentForConsumerHome(Context context) {
        Member member = MemberAppData.getInstance().getMemberInfo();
        // A null member, an empty URL or accessibility mode all lead to the providers screen.
        // Accessibility mode does so even when a custom home page is set.
        if (member != null && !TextUtils.isEmpty(member.getCustomConsumerHomepageURL())
                && !AccessibilityHelper.isAccessibilityEnabled(context)) {
            return ConsumerHomeActivity.makeIntent(context, member.getCustomConsumerHomepageURL());
        }
        return new Intent(context, ShowPracticeProvidersActivity.class);
    }

    /**
     * Fetches the member's account again, since the home page may have changed; the activity is told through
     * {@link GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener} and goes home from there.
     */
    public static void fetchUpdatedMemberForConsumerHome(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only one responder is kept under this tag. An earlier one still waiting is removed in
        // the same transaction, so only the newest fetch reports back.
        Fragment oldResponder = fragmentManager.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);
        if (oldResponder != null) {
            transaction.remove(oldResponder);
        }
        transaction.add(GetAccountInfoResponderFragment.newInstance(MemberAppData.getInstance().getAccountKey()),
                ACCOUNT_INFO_RESPONDER_TAG);
        // Allowing state loss lets this run after onSaveInstanceState without an exception, but
        // the added responder may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * When another account asked to share the member's dependents, fetches the dependents not yet shared; the
     * activity is told through {@link ShareDependentResponderFragment.OnShareDependentListener}.
     */
    public static void checkNotificationsForLinkingDependents(FragmentActivity activity) {
        MemberAppData memberAppData = MemberAppData.getInstance();
        if (memberAppData.isNotifyLinkDependent()) {
            // The flag is cleared before the fetch starts, so the check runs once per notification
            // even when the fetch fails.
            memberAppData.setNotifyLinkDependent(false);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment oldResponder =
                    fragmentManager.findFragmentByTag(ShareDependentResponderFragment.SHARE_DEPENDENT_RESPONDER_TAG);
            if (oldResponder != null) {
                transaction.remove(oldResponder);
            }
            transaction.add(ShareDependentResponderFragment.newInstance(true),
                    ShareDependentResponderFragment.SHARE_DEPENDENT_RESPONDER_TAG);
            transaction.commitAllowingStateLoss();
        }
    }
}
