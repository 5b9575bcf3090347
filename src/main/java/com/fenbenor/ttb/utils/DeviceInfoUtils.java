/*
 * Reads device facts and returns an empty string instead of throwing when they cannot be found.
 */
package com.fenbenor.ttb.utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfoUtils {

    public static String getAppVersion(Context context) {
        try {
            // A failed package lookup gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The first non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A four-byte raw address means IPv4, so IPv6 ones are skipped; interfaces and
                    // addresses are checked in the order the system lists them.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
