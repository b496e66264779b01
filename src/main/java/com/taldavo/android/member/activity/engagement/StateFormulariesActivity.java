/*
 * Shows a state-specific pharmacy formulary screen. The title comes from a localized format string
 * filled with the member's state code, and the body is HTML text passed in by the starting intent.
 */
package com.taldavo.android.member.activity.engagement;

import android.os.Bundle;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Locale;

/**
 * Handles display of State Specific Pharmacy Contract information
 *
 */
public class StateFormulariesActivity extends BaseApplicationFragmentActivity {

	private static final String LOG_TAG = StateFormulariesActivity.class.getName();

	/**
	 * Intent extra key for the HTML message shown in the body. The caller must supply the message
	 * under this exact key.
	 */
	private static final String FORMULARY_MESSAGE = "formularyMessage";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		LogUtil.d(LOG_TAG, "onCreate Called");

		super.onCreate(savedInstanceState);
		final MemberAppData appData = MemberAppData.getInstance();
		if (this.getSupportActionBar() != null) {
			this.getSupportActionBar().setDisplayShowHomeEnabled(false);
		}
		final Locale locale = Utils.getSupportedLocale(this);
		// The locale from Utils is passed to String.format, so the state code is formatted under
		// that locale rather than through the no-locale overload.
		setTitle((String.format(locale, getString(R.string.choose_pharmacy_formularies_title), appData.getStateCode())));
		final String formularyMessage = getIntent().getStringExtra(FORMULARY_MESSAGE);
		// The layout must be set before the findViewById call below, or the message view would not
		// be found.
		setContentView(R.layout.state_formularies);
		final TextView textview = findViewById(R.id.state_formularies_message);
		textview.setText(Utils.fromHtml(formularyMessage));
	}
}
