/*
 * Gives the tests two ways in. launch() asks the package manager which activity of this app's own
 * package answers a launcher intent, then has Robolectric build that activity through its full
 * start-up. setNetwork() switches the Wi-Fi radio and puts made-up NetworkInfo into the shadow
 * ConnectivityManager for both the Wi-Fi and mobile types. The app's network checks read this
 * state when they run, so it must be set before the action that triggers them.
 */
package com.almero.app.vas.preinstall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the app as a launcher does and sets the network that it reads. */
public final class Launcher {

    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // If no activity in the package answers the launcher intent, resolveActivity gives null
        // and reading activityInfo throws NullPointerException.
        ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // Naming the component makes the intent explicit, so the activity receives the same intent
        // a launcher would send.
        intent.setClassName(info.packageName, info.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The row's tick: the adapter gives it the row's position as its id, so it is found by place. */
    public static CheckBox tick(View row) {
        // This depends on the tick being the row's first child. Any layout change that moves it
        // breaks every caller.
        return (CheckBox) ((ViewGroup) row).getChildAt(0);
    }

    /** A null state leaves that network's info missing. */
    public static void setNetwork(Context context, boolean wifiRadioOn, DetailedState wifi, DetailedState mobile) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiRadioOn);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types are written on every call, so the state of an earlier call never carries over
        // to the next one.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(wifi, ConnectivityManager.TYPE_WIFI));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(mobile, ConnectivityManager.TYPE_MOBILE));
    }

    private static NetworkInfo info(DetailedState state, int type) {
        if (state == null) {
            return null;
        }
        // Only CONNECTED counts; CONNECTING, for example, gives an info that is neither available
        // nor connected.
        boolean connected = state == DetailedState.CONNECTED;
        // The arguments are the detailed state, the type, subtype 0, the available flag and the
        // coarse state. Availability follows the connected flag.
        return ShadowNetworkInfo.newInstance(state, type, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
