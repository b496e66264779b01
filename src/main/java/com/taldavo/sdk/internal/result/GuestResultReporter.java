/*
 * Result reporter for guests. Its bundle holds only the result code and the two base flags. It
 * adds three guest outcomes with codes 2000 to 2002, under the same rule that the first code set
 * is kept.
 */
package com.taldavo.sdk.internal.result;

import android.os.Bundle;

import com.taldavo.sdk.internal.viewmodel.GuestViewModel;

public class GuestResultReporter extends ConferenceResultReporter<GuestViewModel> {

	private final static String TAG = "com.taldavo.sdk.internal.e.l.e";

	private GuestResultReporter(GuestViewModel viewModel) {
		super(viewModel);
	}

	public static GuestResultReporter create(GuestViewModel viewModel) {
		return new GuestResultReporter(viewModel);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected Bundle createResultBundle() {
		return new Bundle();
	}

	public void reportGuestLeft() {
		setResultCode(2001);
	}

	public void reportGuestJoined() {
		setResultCode(2000);
	}

	public void reportGuestDeclined() {
		setResultCode(2002);
	}
}
