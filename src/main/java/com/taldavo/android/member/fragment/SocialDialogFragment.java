/*
 * Shows a dialog inviting the user to rate the app or share a link about it. The WrapUp passed to
 * newInstance supplies the share link, the share text and whether sharing is enabled.
 * onCreateDialog inflates the layout, wires the three buttons and hides those that don't apply.
 * Rating opens the store page and records a flag in shared preferences; sharing logs an event
 * through the EventTracker and opens the Facebook or Twitter composer; closing finishes the host
 * activity.
 */
package com.taldavo.android.member.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.tracking.EventTracker;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ViewUtils;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class SocialDialogFragment extends DialogFragment {

	private static final String KEY_WRAPUP = "SocialDialogFragment:WrapUp";

	public static SocialDialogFragment newInstance(final WrapUp wrapUp) {
		final SocialDialogFragment fragment = new SocialDialogFragment();
		final Bundle args = new Bundle();
		args.putParcelable(KEY_WRAPUP, wrapUp);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final WrapUp wrapUp = args.getParcelable(KEY_WRAPUP);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SocialAlertDialog);
		// Get the layout inflater
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		final View content = inflater.inflate(R.layout.fragment_social_dialog, null);
		builder.setView(content);

        final TextView text = (TextView) content.findViewById(R.id.fragment_social_dialog_text1);
        final String appName = getString(R.string.app_name);
        // The app name is formatted into the prompt string resource.
        final String textStr = getString(R.string.fragment_share_dialog_love_app, appName);
        text.setText(textStr);
		final Button rateButton = (Button) content.findViewById(R.id.fragment_social_dialog_rate);
		final Button facebookButton = (Button) content.findViewById(R.id.fragment_social_dialog_facebook);
		final Button twitterButton = (Button) content.findViewById(R.id.fragment_social_dialog_twitter);
		final EventTracker eventTracker = MemberAppData.getInstance().getEventTrackerCollection();

		AccessibilityHelper.applyButtonBackground(getContext(), rateButton, R.drawable.btn_green_hi_contrast);

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store URI comes from a format resource filled in with this app's package
				// name.
				final String url = getString(R.string.google_play_market_uri, getActivity().getPackageName());
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// The "rate_app" flag is written to a private preferences file named after the
				// package; commit writes it synchronously before the store is opened.
				SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
				prefs.edit().putBoolean("rate_app", true).commit();
				startActivity(i);
			}
		});
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tracking runs before the share dialog is built, so the event is counted even if
				// sharing is later cancelled.
				eventTracker.trackShareFacebook();
				final ShareDialog shareDialog = new ShareDialog(getActivity());
				shareDialog.show(new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse(wrapUp.getSocialMediaLink()))
						.setContentDescription(wrapUp.getSocialMediaText()).build());
			}
		});

		twitterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				eventTracker.trackShareTwitter();
				try {
					final TweetComposer.Builder composer = new TweetComposer.Builder(getActivity());
					// Text and link are each added only when present, so a WrapUp missing either
					// still opens the composer.
					if (wrapUp.getSocialMediaText() != null) {
						composer.text(wrapUp.getSocialMediaText());
					}
					if (wrapUp.getSocialMediaLink() != null) {
						composer.url(new URL(wrapUp.getSocialMediaLink()));
					}
					composer.show();
				} catch (MalformedURLException e) {
					// A link that is not a valid URL, or a failure while building the composer, is
					// logged and no composer opens; the tracking event has already been sent.
					LogUtil.e(SocialDialogFragment.class.getSimpleName(), e.getMessage(), e);
				} catch (IllegalArgumentException e) {
					LogUtil.e(SocialDialogFragment.class.getSimpleName(), e.getMessage(), e);
				} catch (NullPointerException e) {
					LogUtil.e(SocialDialogFragment.class.getSimpleName(), e.getMessage(), e);
				}
			}
		});

		// Visibility is set after wiring. The rate button follows a boolean resource, Facebook
		// needs sharing enabled and an initialized SDK, and Twitter needs only sharing enabled.
		ViewUtils.setVisibleOrGone(rateButton, getResources().getBoolean(R.bool.rate_app));
		ViewUtils.setVisibleOrGone(facebookButton, wrapUp.isSocialMediaEnabled() && FacebookSdk.isInitialized());
		ViewUtils.setVisibleOrGone(twitterButton, wrapUp.isSocialMediaEnabled());

		builder.setNegativeButton(getString(R.string.misc_close), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Closing ends the whole host activity, not just this dialog.
				getActivity().finish();
			}
		});

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
