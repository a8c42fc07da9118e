/*
 * Sets the radio and each type's info on the application context through Launcher.setNetwork, then
 * reads both NetworkManager.checkNetworkState and getConnectState. The connect flag matches the
 * state from the check just before it, so it is only meaningful after a check. Wi-Fi wins over
 * mobile when both are connected. With the radio off, Wi-Fi info is ignored. A null context or a
 * missing info gives ERROR.
 */
package com.almero.app.vas.preinstall.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;

import com.almero.app.vas.preinstall.Launcher;
import com.almero.app.vas.preinstall.common.NetworkManager.NET_STATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void connectedStates() {
        Launcher.setNetwork(context, true, DetailedState.CONNECTED, DetailedState.CONNECTED);
        // Both networks are connected and WIFI_CONNECT results, so Wi-Fi is checked first.
        assertState(NET_STATE.WIFI_CONNECT, true);
        // Wi-Fi on but not connected falls through to mobile data.
        Launcher.setNetwork(context, true, DetailedState.DISCONNECTED, DetailedState.CONNECTED);
        assertState(NET_STATE.DATA_CONNECT, true);
    }

    @Test
    public void wifiRadioOffIgnoresWifiAndMobileNotConnectedIsDisconnected() {
        // Wi-Fi info says connected, but with the radio off the result is DISCONNECTED.
        Launcher.setNetwork(context, false, DetailedState.CONNECTED, DetailedState.DISCONNECTED);
        assertState(NET_STATE.DISCONNECTED, false);
    }

    @Test
    public void missingContextOrNetworkInfoIsAnError() {
        assertEquals(NET_STATE.ERROR, NetworkManager.checkNetworkState(null));
        // The static field keeps the last result, here the ERROR from the null context.
        assertEquals(NET_STATE.ERROR, NetworkManager.CURRENT_CONNECT_STATE);
        // A missing Wi-Fi info gives ERROR even though mobile is connected.
        Launcher.setNetwork(context, true, null, DetailedState.CONNECTED);
        assertState(NET_STATE.ERROR, false);
        // With the radio off, a missing mobile info still gives ERROR, so a missing info counts
        // whatever the radio says.
        Launcher.setNetwork(context, false, DetailedState.CONNECTED, null);
        assertState(NET_STATE.ERROR, false);
    }

    private void assertState(int expected, boolean connected) {
        assertEquals(expected, NetworkManager.checkNetworkState(context));
        assertEquals(connected, NetworkManager.getConnectState());
    }
}
