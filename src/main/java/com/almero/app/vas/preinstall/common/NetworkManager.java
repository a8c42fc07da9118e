/*
 * Reports connectivity by checking Wi-Fi first, then mobile data. Each call to checkNetworkState
 * also stores its result in a shared static field, and getConnectState reads that field without
 * querying the system. getConnectState therefore reflects only the last check.
 */
package com.almero.app.vas.preinstall.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkManager {

    private static final String TAG = "NetworkManager";

    private final static NetworkManager INSTANCE = new NetworkManager();

    /**
     * Starts as DISCONNECTED, so getConnectState returns false until a check has run.
     */
    public static int CURRENT_CONNECT_STATE = NET_STATE.DISCONNECTED;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * True only for WIFI_CONNECT or DATA_CONNECT; ERROR and DISCONNECTED both give false.
     */
    public static boolean getConnectState() {
        boolean isConnect = false;
        switch (CURRENT_CONNECT_STATE) {
            case NET_STATE.WIFI_CONNECT:
            case NET_STATE.DATA_CONNECT:
                isConnect = true;
            break;
        }
        return isConnect;
    }

    /**
     * @param context
     * @return current network connect state
     */
    public static int checkNetworkState(Context context) {
        // Stays ERROR for a null context or a missing ConnectivityManager.
        int state = NET_STATE.ERROR;
        if (context == null) {
            Log.e(TAG, "activity is null");
            CURRENT_CONNECT_STATE = state;
        } else {

            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr == null) {
                Log.e(TAG, "ConnectivityManager is null");
                CURRENT_CONNECT_STATE = state;
                return state;
            }

            NetworkInfo networkInfo = conMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Stays 0 when the Wi-Fi service is missing. 0 is not WIFI_STATE_ENABLED, so the Wi-Fi
            // branch is skipped.
            int wifiMgrState = 0;
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null){
                wifiMgrState = wifi.getWifiState();
            }
            
            // If Wi-Fi is enabled but not connected, the check falls through to mobile data.
            if (wifiMgrState == WifiManager.WIFI_STATE_ENABLED) {
                
                // With Wi-Fi enabled, a null Wi-Fi info returns ERROR at once without trying
                // mobile.
                if (networkInfo == null) {
                    Log.e(TAG, "ConnectivityManager is null");
                    CURRENT_CONNECT_STATE = NET_STATE.ERROR;
                    return NET_STATE.ERROR;
                }
                
                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    state = NET_STATE.WIFI_CONNECT;
                    CURRENT_CONNECT_STATE = NET_STATE.WIFI_CONNECT;
                    return state;
                }
            }
            
            networkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            
            // If there is no mobile network info, ERROR is recorded, and the initial ERROR in
            // state is returned.
            if (networkInfo == null) {
                Log.e(TAG, "ConnectivityManager is null");
                CURRENT_CONNECT_STATE = NET_STATE.ERROR;
            } else {
                if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    state = NET_STATE.DATA_CONNECT;
                    CURRENT_CONNECT_STATE = NET_STATE.DATA_CONNECT;
                } else {
                    state = NET_STATE.DISCONNECTED;
                    CURRENT_CONNECT_STATE = NET_STATE.DISCONNECTED;
                }
            }
        }
        return state;
    }

    /**
     * Int codes instead of an enum. Only the two positive values count as connected.
     */
    public static final class NET_STATE {
        public static final int ERROR = -1;
        public static final int DISCONNECTED = 0;
        public static final int WIFI_CONNECT = 1;
        public static final int DATA_CONNECT = 2;
    }
}
