package com.taldavo.sdk.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.R;

import java.util.UUID;

public class DeviceInfo {

    /**
     * Static, so it is shared by every DeviceInfo instance, and it is null until setUuid is
     * called.
     */
    private static UUID uuid;

    private final Context context;

    public DeviceInfo(final Context context) {
        this.context = context;
    }

    /**
     * Null or empty input gives "". Only the first character is upper-cased, so "pixel" becomes
     * "Pixel" and the rest is left unchanged.
     */
    @VisibleForTesting
    String capitalize(final String model) {
        if (model == null || model.length() == 0) {
            return "";
        }
        final char first = model.charAt(0);
        if (Character.isUpperCase(first)) {
            return model;
        }
        return Character.toUpperCase(first) + model.substring(1);
    }

    /**
     * Current connection type.
     *
     * @return "WiFi" or "Cellular" based on current connectivity.
     */
    public String getConnectionType() {
        // "Cellular" is returned whenever no WiFi network is connected, including when there is no
        // connection at all.
        boolean result = true;
        if (!isWifiConnected()) {
            result = false;
        }
        return result ? "WiFi" : "Cellular";
    }

    /**
     * Gets the app version name.
     *
     * @return The app version.
     */
    public String getAppVersion() {
        return context.getString(R.string.app_version);
    }

    /**
     * Gets the device manufacturer and model name.
     *
     * @return Manufacturer and model name.
     */
    public String getDeviceName() {
        try {
            final String manufacturer = Build.MANUFACTURER;
            final String model = Build.MODEL;
            // Avoids repeating the manufacturer: manufacturer "M" with model "M X1" gives "M X1",
            // and model "x1" gives "M x1". The model is not capitalized in the second branch.
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            }
            else {
                return capitalize(manufacturer) + " " + model;
            }
        }
        catch (final Exception ignored) {
            return "";
        }
    }

    /**
     * Gets the device model.
     *
     * @return The device model.
     */
    public String getModel() {
        final String model = Build.MODEL;
        // The comparison is case-insensitive, so "SDK" maps to "Android Simulator" as well.
        return model.equalsIgnoreCase("sdk") ? "Android Simulator" : model;
    }

    /**
     * Gets the OS version, etc.
     *
     * @return The OS version.
     */
    public String getOsVersion() {
        return "Android Version " + Build.VERSION.RELEASE;
    }

    /**
     * Gets the network class.
     * <p/>
     * Can be one of:
     * <ul>
     * <li>"WAN_UNKNOWN"</li>
     * <li>"WAN_EDGE_OR_1X"</li>
     * <li>"WAN_3G"</li>
     * <li>"WAN_LTE"</li>
     * <li>"WIFI"</li>
     * </ul>
     *
     * @return The network class, based off the current network interface status.
     */
    @SuppressWarnings("deprecation")
    public String getNetworkClass() {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // No active network, or one that is neither WiFi nor mobile, reports "WAN_UNKNOWN".
        final NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "WAN_UNKNOWN";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case 17:
                case 18:
                    return "WAN_3G";
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "WAN_LTE";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case 16:
                    return "WAN_EDGE_OR_1X";
                default:
                    return "WAN_UNKNOWN";
            }
        }
        else {
            return "WAN_UNKNOWN";
        }
    }

    /**
     * Returns the software ABI for the device.
     *
     * @return A String that represents the type of software abi expected on this device.
     * For example: "arm", "x86", "mips"
     */
    public String getPrimaryAbi() {
        // SUPPORTED_ABIS is ordered by preference, so the first entry is the device's preferred
        // ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * Detects whether this device/os pair is configured, through string resources,
     * to use the software video codec.
     *
     * @return True if device/os pair is listed, false otherwise.
     */
    @SuppressWarnings("squid:S134")
    public boolean usesSoftwareCodec() {
        // Each entry has the form "model,sdkInt", for example "X1, 28", which matches Build.MODEL
        // "X1" on API 28. Entries without exactly one comma are skipped. A non-numeric second part
        // throws NumberFormatException. The model must match exactly after trimming.
        final String[] softwareCodecPairs = context.getResources().getStringArray(R.array.awsdk_use_software_codec_device_os_pair);

        // Scanning from the end does not change the result, because any match returns true.
        for (int i = softwareCodecPairs.length - 1; i >= 0; i--) {
            final String deviceOsPair = softwareCodecPairs[i];
            final String[] pairs = deviceOsPair.split(",");
            if (pairs.length != 2) {
                continue;
            }
            final String device = pairs[0];
            final int os = Integer.parseInt(pairs[1].trim());
            if (device.trim().equals(Build.MODEL) && Build.VERSION.SDK_INT == os) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper to determine whether the device is connected to a wifi network.
     *
     * @return {@code true} if there is a wifi connection, false otherwise.
     */
    public boolean isWifiConnected() {
        // Checks every network, not only the active one, so a connected WiFi network counts even
        // while another network is the default.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        if (cm != null) { // the device may not have connectivity enabled!
            final Network[] networks = cm.getAllNetworks();
            for (final Network network : networks) {
                final NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the UUID for the device.
     *
     * @return the UUID for the device.
     */
    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(final UUID uuid) {
        DeviceInfo.uuid = uuid;
    }
}
