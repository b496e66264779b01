package com.taldavo.android.member.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.LocaleSpan;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;

import java.util.Locale;

/**
 * Static helpers that switch colours, backgrounds and spoken labels. Accessibility mode needs both
 * the installation feature flag and the user preference.
 */
public class AccessibilityHelper {

    protected static final String LOG_TAG = AccessibilityHelper.class.getName();

    protected static final String ACCESSIBILITY_ENABLED = "accessibilityModeEnabled";

    /**
     * The alternative background is used only while accessibility mode is on; otherwise the
     * primary one is used.
     */
    public static void applyButtonBackground(Context context, Button button, @DrawableRes int primaryResId, @DrawableRes int alternativeResId) {
        if (isAccessibilityEnabled(context)) {
            button.setBackgroundResource(alternativeResId);
        } else {
            button.setBackgroundResource(primaryResId);
        }
    }

    /**
     * Outside accessibility mode this leaves the button's current background untouched.
     */
    public static void applyButtonBackground(Context context, Button button, @DrawableRes int primaryResId) {
        if (isAccessibilityEnabled(context)) {
            button.setBackgroundResource(primaryResId);
        }
    }

    /**
     * Retrieve accessible color
     */
    public static int getColor(String color) {
        // A null colour returns 0, which as an ARGB int is fully transparent.
        if (color == null) return 0;
        String accessibleColor;
        // Matching ignores case. Any colour not listed, including one without a leading '#', falls
        // to the default blue. The default's position among the cases does not matter.
        switch (color.toUpperCase()) {
            case "#FC57AC":
                accessibleColor = "#C21A78";
                break;
            default:
                accessibleColor = "#0054A8";
                break;
            case "#AF54C6":
                accessibleColor = "#88309F";
                break;
            case "#7467C2":
                accessibleColor = "#51449B";
                break;
            case "#1274C6":
                accessibleColor = "#0053A1";
                break;
            case "#00CFFF":
                accessibleColor = "#00709F";
                break;
            case "#07E8CD":
                accessibleColor = "#007C63";
                break;
            case "#30A039":
                accessibleColor = "#006A00";
                break;
            case "#6ED82A":
                accessibleColor = "#007A00";
                break;
            case "#FFBE08":
                accessibleColor = "#9C5E00";
                break;
            case "#FF9700":
                accessibleColor = "#AF4C00";
                break;
            case "#DE0000":
                accessibleColor = "#CE0000";
                break;
        }
        // accessibleColor is always one of the literals above, so parsing cannot fail here.
        return Color.parseColor(accessibleColor);
    }

    /**
     * Set app accessibility mode.
     *
     * @param context - application or activity context.
     * @param enable - true if app runs in accessibility mode, false otherwise.
     */
    public static void setAccessibilityMode(Context context, boolean enable) {
        Utils.writeSharedPreferenceBoolean(context, ACCESSIBILITY_ENABLED, enable);
    }

    /**
     * Checks if the user has set the accessibility mode preference.
     */
    public static boolean isAccessibilityModeSet(Context context) {
        // This is true once any value has been written, even false, so it separates "never chosen"
        // from "chosen off".
        return Utils.hasSharedPreferenceValue(context, ACCESSIBILITY_ENABLED);
    }

    /**
     * Checks if Accessibility feature enabled in App configuration.
     */
    public static boolean isAccessibilityFeatureEnabled() {
        return MemberAppData.getInstance().getInstallationConfiguration().isEnableMobileAccessibilitySupport();
    }

    /**
     * Checks if the app running in accessibility mode according to app configuration and user preferences.
     *
     * @param context - application or activity context.
     * @return true if app running in accessibility mode.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        // A missing preference counts as off, and the feature flag is checked first.
        return isAccessibilityFeatureEnabled() &&
                Utils.getSharedPreferenceBoolean(context, ACCESSIBILITY_ENABLED, false);
    }

    /**
     * Checks if touch exploration is enabled on the device.
     */
    public static boolean isTouchExplorationEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager.isTouchExplorationEnabled();
    }

    /**
     * Sets description to the component as extra action for Accessibility Services.
     */
    public static void setActionDescription(View component, @StringRes final int descriptionStringRes) {
        // This replaces any delegate already on the view. The string is resolved each time node
        // info is built, so the click action's label follows the current resources.
        ViewCompat.setAccessibilityDelegate(component, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence description = host.getResources().getText(descriptionStringRes);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat editActionCompat =
                        new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK, description);
                info.addAction(editActionCompat);
            }
        });
    }

    /**
     * Requests focus on the view after the time delay in milliseconds.
     */
    public static void requestFocusOnView(View component, long milliseconds) {
        // Without touch exploration nothing is scheduled and focus is left alone.
        if (isTouchExplorationEnabled(component.getContext())) {
            component.postDelayed(() -> {
                component.requestFocus();
                component.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }, milliseconds);
        }
    }

    /**
     * Sets content description for a component if it uses Accessibility Services.
     * Skip setting of the contentDescription for Android O & NULL text for <code>viewForText</code>
     */
    public static void setViewContentDescription(View componentToBeLabeled, String text) {
        if (componentToBeLabeled != null) {
            // On O and later, and for empty text, the description is always cleared, so no stale
            // label remains.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !TextUtils.isEmpty(text)) {
                componentToBeLabeled.setContentDescription(text);
            } else {
                componentToBeLabeled.setContentDescription(null);
            }
        }
    }

    /**
     * Sets content description for a component in accordance to the <code>viewForText</code>.
     * @param viewForText - component, which has text, which describes <code>componentToBeLabeled</code>. For example, EditText's Hint.
     * @param componentToBeLabeled - component to be accessibility values in a pair to <code>viewForText</code>.
     */
    public static void setViewContentDescription(EditText viewForText, View componentToBeLabeled) {
        if (componentToBeLabeled != null) {
            // The hint is copied only while the field holds text. Empty fields and O or later
            // clear the description.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !TextUtils.isEmpty(viewForText.getText())) {
                componentToBeLabeled.setContentDescription(viewForText.getHint());
            } else {
                componentToBeLabeled.setContentDescription(null);
            }
        }
    }

    /**
     * Sets content description for a {@link View} to an {@link EditText} in accordance to the <code>editText</code>.
     * @param editText - component, which has text, which describes <code>viewForEditText</code>. For example, EditText's Hint.
     * @param viewForEditText - component to be accessibility values in a pair to <code>editText</code>.
     */
    public static void initViewContentDescription(EditText editText, View viewForEditText) {
        // With no view to label, nothing is set and no watcher is added.
        if (viewForEditText != null) {
            setViewContentDescription(editText, viewForEditText);
            // keep the description in sync with the text on pre-Android-O devices
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Each call adds another watcher, so repeated calls on the same field run the
                // update repeatedly.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The description is re-evaluated on every edit, so it follows the field
                        // emptying or filling.
                        setViewContentDescription(editText, viewForEditText);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });
            }
        }
    }

    /**
     * Formatted String contains only digits delimited by spaces.
     */
    public static String getSpaceSeparatedString(CharSequence phoneNumber) {
        // Only digits are kept, and each is followed by a space unless it sits at the last index,
        // e.g. "12-3" gives "1 2 3". Null or empty input gives "".
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(phoneNumber)) {
            for (int x = 0; x < phoneNumber.length(); x++) {
                if (Character.isDigit(phoneNumber.charAt(x))) {
                    result.append(phoneNumber.charAt(x));
                    if (x != phoneNumber.length() - 1) result.append(' ');
                }
            }
        }

        return result.toString();
    }

    public static SpannableString getWelcomeMessage(Context context, Practice practice) {
        SpannableString welcomeMessage = new SpannableString(practice.getWelcomeMessage());
        // Mark the welcome message of one specific practice on one specific server as Spanish
        if (practice.getId().getPersistentId().equals("XanuI3WD/wGLQKvyDm9R/anhs2h15PkZ6X5fXSAAva4=") &&
                Utils.getOnlineCareBaseUrl(context).equalsIgnoreCase("https://telehealth.example")) {
            // The es-US locale spans the whole message, so text handling such as spoken output
            // treats it as Spanish.
            Locale locale = new Locale("es", Locale.US.getCountry());
            welcomeMessage.setSpan(new LocaleSpan(locale), 0, welcomeMessage.length(), 0);
        }
        return welcomeMessage;
    }

}
