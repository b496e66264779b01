package com.taldavo.android.member.host;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/**
 * Android's search manager, as far as the app asks it: the searchable info an activity declares in the manifest
 * ({@code android.app.searchable} meta-data), which a search box needs to send its query to that activity
 * (Robolectric's own has none).
 */
@Implements(SearchManager.class)
public class SearchManagerHost extends ShadowSearchManager {

    @Implementation
    @Override
    protected SearchableInfo getSearchableInfo(ComponentName componentName) {
        Context app = RuntimeEnvironment.getApplication();
        try {
            ActivityInfo activity = app.getPackageManager().getActivityInfo(componentName,
                    PackageManager.GET_META_DATA);
            // Null when the activity declares no android.app.searchable meta-data; such an
            // activity has no searchable info.
            XmlResourceParser xml = activity.loadXmlMetaData(app.getPackageManager(), "android.app.searchable");
            if (xml == null) {
                return null;
            }
            try {
                // getActivityMetaData is not public API, so it is called by reflection with the
                // exact parameter types it declares.
                return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                        ClassParameter.from(Context.class, app), ClassParameter.from(XmlPullParser.class, xml),
                        ClassParameter.from(ComponentName.class, componentName));
            } finally {
                // Closed even when parsing throws, so the parser is never left open.
                xml.close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown component has no searchable info either; it is not an error to the
            // caller.
            return null;
        }
    }
}
