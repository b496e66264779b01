package com.taldavo.android.member.activity.providers;

import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;

/**
 * Told when a button of the provider's profile is pressed.
 */
public interface OnProviderInfoButtonClickedListener {

    void onTalkNowClicked();

    void onMessageClicked(Provider provider, ProviderInfo providerInfo);
}
