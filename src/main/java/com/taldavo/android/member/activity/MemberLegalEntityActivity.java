/*
 * Shows legal or disclaimer text in a WebView. The text is fetched by a headless
 * LegalTextResponderFragment, which reports back through onLegalText or onLegalTextError. The two
 * makeIntent overloads set up one of two request modes: by dependent, on-demand specialty and
 * practice, or by legal entity id and disclaimer type. A non-null specialty id selects the first
 * mode in onCreate, sets the first-available title and stops the fetched title from replacing it.
 */
package com.taldavo.android.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.fragment.LegalTextResponderFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Activity for displaying legal text.
 */
public class MemberLegalEntityActivity extends BaseApplicationFragmentActivity implements LegalTextResponderFragment.OnLegalTextListener {

    private static final String LOG_TAG = MemberLegalEntityActivity.class.getName();

    protected static final String DEPENDENT = "dependent";
    protected static final String ONDEMAND_SPECIALTY_ID = "onDemandSpecialtyId";
    protected static final String PRACTICE_ID = "practiceId";
    private static final String LEGAL_TEXT_ERROR_DIALOG_TAG = "legalTextError";
    private static final String LEGAL_ENTITY_ID = "legalEntityId";
    private static final String DISCLAIMER_TYPE = "disclaimerType";
    private Dependent dependent;
    private String onDemandSpecialtyId;
    private String practiceId;
    private String legalEntityId;
    private String disclaimerType;

    public static Intent makeIntent(Context context, Dependent dependent, String specialtyId, String practiceId) {
        Intent intent = new Intent(context, MemberLegalEntityActivity.class);
        // The cast selects the Parcelable overload of putExtra, which getParcelableExtra in
        // onCreate reads back.
        intent.putExtra(DEPENDENT, (Parcelable) dependent);
        intent.putExtra(ONDEMAND_SPECIALTY_ID, specialtyId);
        intent.putExtra(PRACTICE_ID, practiceId);
        return intent;
    }

    public static Intent makeIntent(Context context, String legalEntityId, String disclaimerType) {
        Intent intent = new Intent(context, MemberLegalEntityActivity.class);
        intent.putExtra(LEGAL_ENTITY_ID, legalEntityId);
        intent.putExtra(DISCLAIMER_TYPE, disclaimerType);
        return intent;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "onCreate called");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_disclaimer);

        Intent intent = getIntent();
        // All five extras are read whichever overload built the intent, and those it did not set
        // come back null.
        dependent = intent.getParcelableExtra(DEPENDENT);
        onDemandSpecialtyId = intent.getStringExtra(ONDEMAND_SPECIALTY_ID);
        practiceId = intent.getStringExtra(PRACTICE_ID);
        legalEntityId = intent.getStringExtra(LEGAL_ENTITY_ID);
        disclaimerType = intent.getStringExtra(DISCLAIMER_TYPE);
        if (onDemandSpecialtyId != null) {
            setTitle(getString(R.string.legal_entity_first_available_title));
        }

        // Only on first creation, so recreation does not add a second responder.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment;
            if (onDemandSpecialtyId != null) {
                fragment = LegalTextResponderFragment.newInstance(dependent, onDemandSpecialtyId, practiceId);
            } else {
                fragment = LegalTextResponderFragment.newInstance(legalEntityId, disclaimerType);
            }
            // Added without a container, so the responder has no view of its own and only fetches
            // the text.
            fragmentTransaction.add(fragment, "LegalTextResponderFragment");
            fragmentTransaction.commit();
        }
    }

    // [begin OnLegalTextListener]

    @Override
    public void onLegalText(String title, String text) {
        LogUtil.d(LOG_TAG, "Received the legal text");
        if (this.onDemandSpecialtyId == null) {
            // In legal-entity mode a non-null fetched title replaces the window title; in
            // specialty mode the title set in onCreate stays.
            if (title != null) {
                setTitle(title);
            }
        }
        WebView webview = (WebView) findViewById(R.id.disclaimer_content);
        // The text is loaded as UTF-8 HTML with a null base URL.
        webview.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
    }

    // [end OnLegalTextListener]

    @Override
    public void onLegalTextError() {
        LogUtil.d(LOG_TAG, "Received the error for legal text");
        // The content layout is hidden and the error text is shown in its place.
        findViewById(R.id.disclaimer_layout).setVisibility(View.GONE);
        TextView errorView = (TextView) findViewById(R.id.disclaimer_error);
        errorView.setText(getString(R.string.legal_text_fa_error_message));
        errorView.setVisibility(View.VISIBLE);
    }
}
