// Stands in for the Braze (Appboy) SDK's default navigator, which no registry serves.
// A plain stand-in: it keeps the navigator it is given; Braze actions lead nowhere.
package com.appboy.ui;

import android.content.Context;

import com.appboy.IAppboyNavigator;
import com.appboy.ui.actions.NewsfeedAction;
import com.appboy.ui.actions.UriAction;

public class AppboyNavigator {

    private static IAppboyNavigator appboyNavigator;

    public static void setAppboyNavigator(IAppboyNavigator navigator) {
        appboyNavigator = navigator;
    }

    public static void executeNewsFeedAction(Context context, NewsfeedAction action) {
        // there is no news feed
    }

    public static void executeUriAction(Context context, UriAction action) {
        // Braze links are not followed
    }
}
