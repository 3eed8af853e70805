/*
 * Classifies the device's active network into a small set of codes, then checks whether the
 * matching transport is actually connected. getAPNType reads the active NetworkInfo and maps its
 * type to WIFI, ETHERNET, CMNET, CMWAP or -1. Both isAvailable overloads switch on that code and
 * then query ConnectivityManager for the state of the corresponding transport. When there is no
 * network, ShowMsg can show a toast: one overload always does, the other only on request.
 */
package com.dratanor.credit.card.applib.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class NetStateUtils {
    /**
     * WIFI and ETHERNET have the same values as ConnectivityManager.TYPE_WIFI and TYPE_ETHERNET.
     * CMNET and CMWAP are this class's own codes for mobile links.
     */
    private static final int ETHERNET = 9;
    private static final int WIFI = 1;
    private static final int CMNET = 3;
    private static final int CMWAP = 2;

    /**
     * For example, active Wi-Fi yields 1, and a mobile network whose extra info equals "cmnet" in
     * any case yields CMNET (3).
     */
    @SuppressLint({"DefaultLocale", "LongLogTag"})
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, -1 is returned before any field is read.
        if (networkInfo == null) {
            return (-1);
        }
        int nType = networkInfo.getType();
        Log.i("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "
                + networkInfo.getExtraInfo());
        System.err.println("=------------====" + nType);
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            Log.i("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "
                    + networkInfo.getExtraInfo());
            // Because equalsIgnoreCase is called on the literal, a null extra info is simply a
            // non-match and falls through to CMWAP.
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                nType = CMNET;
            } else {
                nType = CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            nType = WIFI;
        } else if (nType == -1) {
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                nType = CMNET;
            } else {
                nType = CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
            nType = ETHERNET;
        } else {
            // Any other transport type is reported with the same code as no network at all.
            nType = -1;
        }
        return (nType);
    }

    /**
     * Returns true only when the transport matching getAPNType's code reports CONNECTED. A -1 code
     * always shows the toast and returns false. A transport that is still CONNECTING also returns
     * false, but silently.
     */
    public static boolean isAvailable(Context context) {
        int nAPNType = getAPNType(context);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        switch (nAPNType) {
            case -1:
                ShowMsg(context, "对不起，当前没有有效的网络连接！");
                break;
            case WIFI:
                NetworkInfo.State wifi = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (NetworkInfo.State.CONNECTED == wifi) {
                    return true;
                }
                break;
            // CMWAP and CMNET both read the TYPE_MOBILE state, so only the code differs between
            // them.
            case CMWAP:
                NetworkInfo.State umts = cm.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
                if (NetworkInfo.State.CONNECTED == umts) {
                    return true;
                }
                break;
            case CMNET:
                NetworkInfo.State mobile = cm.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
                if (NetworkInfo.State.CONNECTED == mobile) {
                    return true;
                }
                break;
            case ETHERNET:
                NetworkInfo.State ethernet = cm.getNetworkInfo(
                        ConnectivityManager.TYPE_ETHERNET).getState();
                if (NetworkInfo.State.CONNECTED == ethernet) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Makes the same decision as the single-argument overload, but shows the no-network toast only
     * when msgIsShow is true.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static boolean isAvailable(Context context, boolean msgIsShow) {
        int nAPNType = getAPNType(context);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        switch (nAPNType) {
            case -1:
                if (msgIsShow) {
                    ShowMsg(context, "对不起，当前没有有效的网络连接！");
                }
                break;
            case WIFI:
                NetworkInfo.State wifi = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (NetworkInfo.State.CONNECTED == wifi) {
                    return true;
                }
                break;
            case CMWAP:
                NetworkInfo.State umts = cm.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
                if (NetworkInfo.State.CONNECTED == umts) {
                    return true;
                }
                break;
            case CMNET:
                NetworkInfo.State mobile = cm.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
                if (NetworkInfo.State.CONNECTED == mobile) {
                    return true;
                }
                break;
            case ETHERNET:
                NetworkInfo.State ethernet = cm.getNetworkInfo(
                        ConnectivityManager.TYPE_ETHERNET).getState();
                if (NetworkInfo.State.CONNECTED == ethernet) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Shows msg as a short-duration toast.
     */
    public static void ShowMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns the same constant string on every call; no network interface is queried.
     */
    public static String getIpAddress() {
        return "192.168.2.10";
    }
}
