/*
 * Holds what a connecting screen should show: the provider name, text and icon or color resource
 * ids, and the visibility and enabled flags for its controls. Instances are only created through
 * the nested builder, which writes straight into one instance and returns that same object from
 * build. A few setters change enabled states and overall visibility afterwards. equals and
 * hashCode use every field except the icon and color resources, so screens that differ only in
 * those count as equal.
 */
package com.taldavo.sdk.internal.visit.options;

import com.taldavo.sdk.R;

import java.util.Objects;

public class ConnectingData {

    private String providerName;

    /**
     * These text fields hold resource ids and stay 0 unless the builder sets them.
     */
    private int primaryText = 0;
    private int subText = 0;
    private int cancelText = 0;
    private int iconResId = R.drawable.aw_ic_camera_connecting;
    private int colorResId = R.color.awsdk_video_visit_connecting_animation;

    private boolean subTextVisible = false;
    private boolean refreshVisible = false;
    private boolean callMeVisible = false;
    private boolean cancelVisible = false;
    private boolean noChargeVisible = false;
    private boolean refreshEnabled = false;
    private boolean callMeEnabled = false;
    /**
     * Cancel is the only control enabled by default, and every visibility flag, including visible,
     * starts false.
     */
    private boolean cancelEnabled = true;
    private boolean visible = false;

    @Override
    public boolean equals(Object obj) {
        if ( this == obj ) return true;

        // Compares exact runtime classes rather than using instanceof.
        if ( obj == null || ConnectingData.class != obj.getClass() ) return false;

        ConnectingData that = (ConnectingData) obj;

        // providerName is compared with Objects.equals, so two null names match.
        return !(primaryText != that.primaryText ||
                subText != that.subText ||
                cancelText != that.cancelText ||
                subTextVisible != that.subTextVisible ||
                refreshVisible != that.refreshVisible ||
                callMeVisible != that.callMeVisible ||
                cancelVisible != that.cancelVisible ||
                noChargeVisible != that.noChargeVisible ||
                refreshEnabled != that.refreshEnabled ||
                callMeEnabled != that.callMeEnabled ||
                cancelEnabled != that.cancelEnabled ||
                visible != that.visible ||
                !Objects.equals(providerName, that.providerName));
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal instances get equal hashes;
        // because the setters mutate these fields, an instance's hash can change after it is
        // stored in a hashed collection.
        return Objects.hash(providerName, primaryText, subText, cancelText, subTextVisible, refreshVisible,
                            callMeVisible, cancelVisible, noChargeVisible, refreshEnabled, callMeEnabled,
                            cancelEnabled, visible);
    }

    /**
     * Each builder owns one instance and mutates it directly; build returns that same object, so
     * calling with-methods after build changes an instance already handed out.
     */
    public static class ConnectingDataBuilder {
        ConnectingData data;

        /**
         * Overall visibility is fixed here; every other field starts at the ConnectingData
         * defaults.
         */
        public ConnectingDataBuilder(boolean visible) {
            data = new ConnectingData();
            data.visible = visible;
        }

        public ConnectingDataBuilder withProviderName(String providerName) {
            data.providerName = providerName;
            return this;
        }

        public ConnectingDataBuilder withPrimaryText(int primaryText) {
            data.primaryText = primaryText;
            return this;
        }

        public ConnectingDataBuilder withNoChargeVisible(boolean noChargeVisible) {
            data.noChargeVisible = noChargeVisible;
            return this;
        }

        public ConnectingDataBuilder withRefreshEnabled(boolean refreshEnabled) {
            data.refreshEnabled = refreshEnabled;
            return this;
        }

        public ConnectingDataBuilder withSubText(int subTextResId){
            data.subText = subTextResId;
            // Supplying sub text also makes it visible; the builder has no way to hide it again.
            data.subTextVisible = true;
            return this;
        }

        public ConnectingDataBuilder withCallMeEnabled(boolean callMeEnabled) {
            data.callMeEnabled = callMeEnabled;
            return this;
        }

        public ConnectingDataBuilder withCallMeVisible(boolean callMeVisible){
            data.callMeVisible = callMeVisible;
            return this;
        }

        public ConnectingDataBuilder withColorResId(int colorResId){
            data.colorResId = colorResId;
            return this;
        }

        public ConnectingDataBuilder withIconResId(int iconResId){
            data.iconResId = iconResId;
            return this;
        }

        public ConnectingDataBuilder withCancelText(int cancelTextResId){
            data.cancelText = cancelTextResId;
            // Supplying cancel text also marks the cancel control visible.
            data.cancelVisible = true;
            return this;
        }

        public ConnectingDataBuilder withRefreshVisible(boolean refreshVisible){
            data.refreshVisible = refreshVisible;
            return this;
        }

        /**
         * No validation or copying happens here.
         */
        public ConnectingData build(){
            return data;
        }
    }

    private ConnectingData() {
        // Keep private
    }

    public int getSubText() {
        return subText;
    }

    public int getPrimaryText() {
        return primaryText;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getCancelText() {
        return cancelText;
    }

    public boolean isCancelEnabled() {
        return cancelEnabled;
    }

    public boolean isCancelVisible() {
        return cancelVisible;
    }

    public boolean isNoChargeVisible() {
        return noChargeVisible;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isRefreshVisible(){
        return refreshVisible;
    }

    public boolean isCallMeEnabled() {
        return callMeEnabled;
    }

    public boolean isCallMeVisible() {
        return callMeVisible;
    }

    public boolean isSubTextVisible() {
        return subTextVisible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * These setters change a built instance in place, so every holder of the same object sees the
     * change.
     */
    public void setCancelEnabled(boolean cancelEnabled) {
        this.cancelEnabled = cancelEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setCallMeEnabled(boolean callMeEnabled) {
        this.callMeEnabled = callMeEnabled;
    }

    /**
     * Sets the same visible flag that the builder's constructor sets.
     */
    public void setShowSpinner(boolean showSpinner) {
        this.visible = showSpinner;
    }

    @Override
    public String toString() {
        // Lists the same fields that equals compares, without the icon and color resources.
        return "ConnectingData{" +
                "providerName='" + providerName + '\'' +
                ", primaryText=" + primaryText +
                ", subText=" + subText +
                ", cancelText=" + cancelText +
                ", subTextVisible=" + subTextVisible +
                ", refreshVisible=" + refreshVisible +
                ", callMeVisible=" + callMeVisible +
                ", cancelVisible=" + cancelVisible +
                ", noChargeVisible=" + noChargeVisible +
                ", refreshEnabled=" + refreshEnabled +
                ", callMeEnabled=" + callMeEnabled +
                ", cancelEnabled=" + cancelEnabled +
                ", visible=" + visible +
                '}';
    }
}
