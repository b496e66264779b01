/*
 * Shows the terms-of-use HTML in a WebView. On a fresh start it adds a headless responder
 * fragment. That fragment reports back through handle with the fetched disclaimer, or through
 * handleError, which hides the content layout and shows an error message instead.
 */
package com.taldavo.android.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.fragment.MemberDisclaimerResponderFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Presents the Terms of Use
 */
public class MemberTermsOfUseActivity extends BaseApplicationFragmentActivity implements MemberDisclaimerResponderFragment.GetDisclaimerListener
{
    private static final String LOG_TAG = MemberTermsOfUseActivity.class.getName();

    private static final String MEMBER_DISCLAIMER_RESPONDER_FRAGMENT = "MemberDisclaimerResponderFragment";


    public static Intent makeIntent(Context context)
    {
        return new Intent(context, MemberTermsOfUseActivity.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        LogUtil.d(LOG_TAG, "onCreate called");

        super.onCreate(bundle);

        setContentView(R.layout.member_disclaimer);

        // Only on a fresh start: after recreation the fragment manager restores the tagged
        // responder, so adding it again would leave two responders attached.
        if (bundle == null)
        {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Create the responder fragment
            final MemberDisclaimerResponderFragment disclaimerFragment = new MemberDisclaimerResponderFragment();
            // Added with a tag but no container id, so the fragment puts no view into the layout.
            fragmentTransaction.add(disclaimerFragment, MEMBER_DISCLAIMER_RESPONDER_FRAGMENT);

            // commitAllowingStateLoss lets the commit go through even if the activity state was
            // already saved; the transaction is then not part of any restored state.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void handle(final Disclaimer disclaimer)
    {
        final WebView disclaimerContent = findViewById(R.id.disclaimer_content);
        // With null base and history URLs the disclaimer's content is loaded as inline UTF-8 HTML
        // with no base page, so relative links inside it have nothing to resolve against.
        disclaimerContent.loadDataWithBaseURL(null, disclaimer.getContent(), "text/html", "UTF-8", null);
    }

    @Override
    public void handleError()
    {
        LogUtil.d(LOG_TAG, "Received the error for Terms of Use");

        final View layout = findViewById(R.id.disclaimer_layout);
        final View error = findViewById(R.id.disclaimer_error);

        layout.setVisibility(View.GONE);
        // The cast requires the disclaimer_error id in member_disclaimer to be a TextView, or this
        // throws ClassCastException.
        final TextView errorView = (TextView) error;
        errorView.setText(getString(R.string.tell_us_about_yourself_tou_error_message));
        errorView.setVisibility(View.VISIBLE);
    }
}
