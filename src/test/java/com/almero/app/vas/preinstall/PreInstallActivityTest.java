/*
 * Before each test, a new activity is started and its resources, list, adapter and next button are
 * kept in fields. Each test changes the ticks through the rows' own checkboxes and the network
 * through Launcher.setNetwork, then presses a button. The results are read from Robolectric
 * shadows: the next started intent, the latest toast, the latest dialog and whether the activity
 * is finishing. The network is read when a button is pressed, so each test sets it first.
 */
package com.almero.app.vas.preinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almero.app.vas.preinstall.common.NetworkDialog;
import com.almero.app.vas.preinstall.skt.SKTVASAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric gives each test a new application, so the toasts, dialogs and intents the shadows
 * report come from the current test only.
 */
@RunWith(RobolectricTestRunner.class)
public class PreInstallActivityTest {

    private Activity activity;
    private Resources res;
    private ListView list;
    private SKTVASAdapter adapter;
    private Button next;

    @Before
    public void launch() throws Exception {
        activity = Launcher.launch();
        res = activity.getResources();
        list = (ListView) activity.findViewById(R.id.skt_app_list_view);
        // The cast ties these tests to SKTVASAdapter, because its getUriInfo is read directly.
        adapter = (SKTVASAdapter) list.getAdapter();
        next = (Button) activity.findViewById(R.id.next_btn);
    }

    @Test
    public void launcherOpensEveryAppTickedWithNextEnabled() {
        // Row i is checked against entry i of both arrays, so the adapter must keep the arrays'
        // order.
        String[] names = res.getStringArray(R.array.skt_app_name);
        TypedArray icons = res.obtainTypedArray(R.array.skt_app_image);
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            View row = adapter.getView(i, null, list);
            assertTrue(Launcher.tick(row).isChecked());
            assertEquals(names[i], ((TextView) row.findViewById(R.id.skt_vas_app_name)).getText().toString());
            Drawable icon = ((ImageView) row.findViewById(R.id.skt_vas_app_image)).getDrawable();
            // Icons are compared by the resource id they were made from; a missing array entry
            // gives 0 and fails the check.
            assertEquals(icons.getResourceId(i, 0), shadowOf(icon).getCreatedFromResId());
        }
        assertTrue(next.isClickable());
    }

    @Test
    public void nextIsDisabledOnlyWhileNoAppIsTicked() {
        // Wi-Fi is connected here, so a press that the activity did act on would start an
        // activity. The null check further down then proves the press was ignored.
        Launcher.setNetwork(activity, true, DetailedState.CONNECTED, DetailedState.DISCONNECTED);
        // Every row but the last is unticked, which shows a single ticked app keeps next
        // clickable.
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            setTicked(i, false);
        }
        assertTrue(next.isClickable());
        setTicked(adapter.getCount() - 1, false);
        assertFalse(next.isClickable());
        // With nothing ticked, the request holds just the prefix and a count of 0.
        assertEquals("MULTI_DOWNLOAD/0", adapter.getUriInfo());
        assertEquals(res.getColor(R.color.confirm_button_text_disable_color), next.getCurrentTextColor());
        assertEquals(R.drawable.confirm_button_diable_selector, shadowOf(next.getBackground()).getCreatedFromResId());
        // tap goes through touch dispatch, which honours clickable=false; performClick calls the
        // listener anyway. The checks after both calls therefore show the click handler itself
        // does nothing while no app is ticked.
        tap(next);
        next.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Position 3 becomes PID0004, since positions map to one-based ids. Each ticked app adds
        // six slash-separated fields after the count.
        setTicked(3, true);
        assertTrue(next.isClickable());
        assertEquals("MULTI_DOWNLOAD/1/PID0004/0/0/DPXX/0/CTXX", adapter.getUriInfo());
        assertEquals(res.getColor(R.color.confirm_button_text_color), next.getCurrentTextColor());
        assertEquals(R.drawable.confirm_button_selector, shadowOf(next.getBackground()).getCreatedFromResId());
    }

    @Test
    public void recycledRowsKeepTheirOwnTicks() {
        View row = adapter.getView(0, null, list);
        // Clicking the tick on row 0 unticks app 0 in the adapter.
        Launcher.tick(row).performClick();
        // The same view is rebound to position 5 and shows 5's own tick, which is still set.
        assertTrue(Launcher.tick(adapter.getView(5, row, list)).isChecked());
        // Rebound to position 0, it shows 0 as unticked. Ticks are kept per position in the
        // adapter, not in the reused view.
        assertFalse(Launcher.tick(adapter.getView(0, row, list)).isChecked());
    }

    @Test
    public void skipShowsItsToastAndCloses() {
        activity.findViewById(R.id.skip_btn).performClick();
        assertEquals(res.getString(R.string.skip_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextOnWifiHandsTheTickedAppsToTheStore() {
        Launcher.setNetwork(activity, true, DetailedState.CONNECTED, DetailedState.DISCONNECTED);
        for (int i = 0; i < adapter.getCount(); i++) {
            setTicked(i, false);
        }
        // Ticks are set as 2 then 0, yet the request lists PID0001 before PID0003. The request
        // follows list order, not the order of ticking, and starts with the count 2.
        setTicked(2, true);
        setTicked(0, true);
        next.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("COLLAB_ACTION", intent.getAction());
        assertEquals("com.skt.skaf.A000Z00040.A000Z00040", intent.getComponent().getClassName());
        // The request travels as a byte array extra, which new String decodes with the default
        // charset.
        assertEquals("MULTI_DOWNLOAD/2/PID0001/0/0/DPXX/0/CTXX/PID0003/0/0/DPXX/0/CTXX",
                new String(intent.getByteArrayExtra("com.skt.skaf.COL.URI")));
        assertEquals("A000Z00040", intent.getStringExtra("com.skt.skaf.COL.REQUESTER"));
        assertEquals(res.getString(R.string.install_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextWithNoStoreInstalledStillToastsAndCloses() {
        Launcher.setNetwork(activity, true, DetailedState.CONNECTED, DetailedState.DISCONNECTED);
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. The asserts show the activity survives this, still toasts and
        // finishes.
        shadowOf(activity.getApplication()).checkActivities(true);
        next.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(res.getString(R.string.install_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextOfflineShowsTheNoticeThatOnlyCloses() {
        // With the radio off and both networks disconnected, the notice has only its positive
        // button, and that button just closes it.
        Launcher.setNetwork(activity, false, DetailedState.DISCONNECTED, DetailedState.DISCONNECTED);
        next.performClick();
        NetworkDialog dialog = shownDialog(R.string.network_noti);
        assertEquals(View.GONE, dialog.findViewById(R.id.network_noti_info_negative_btn).getVisibility());
        dialog.findViewById(R.id.network_noti_info_positive_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextOnMobileDataAsksThenGoesOn() {
        // When only mobile data is connected, both buttons are shown, and the positive one carries
        // on to the COLLAB_ACTION intent.
        Launcher.setNetwork(activity, false, DetailedState.DISCONNECTED, DetailedState.CONNECTED);
        next.performClick();
        NetworkDialog dialog = shownDialog(R.string.data_network_confirm_noti);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.network_noti_info_negative_btn).getVisibility());
        dialog.findViewById(R.id.network_noti_info_positive_btn).performClick();
        assertEquals("COLLAB_ACTION", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roamingNoticeThenNetworkGoneShowsTheNoNetworkNotice() {
        Launcher.setNetwork(activity, false, DetailedState.DISCONNECTED, DetailedState.CONNECTED);
        // The roaming flag selects the roaming notice in place of the plain data notice.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
        next.performClick();
        NetworkDialog dialog = shownDialog(R.string.data_network_roaming_confirm_noti);
        // The network is dropped while the notice is open. The no-network notice that follows
        // shows the positive button checks the network again rather than going straight ahead.
        Launcher.setNetwork(activity, false, DetailedState.DISCONNECTED, DetailedState.DISCONNECTED);
        dialog.findViewById(R.id.network_noti_info_positive_btn).performClick();
        shownDialog(R.string.network_noti);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mobileDataNegativeButtonOpensWifiSettings() {
        Launcher.setNetwork(activity, false, DetailedState.DISCONNECTED, DetailedState.CONNECTED);
        next.performClick();
        shownDialog(R.string.data_network_confirm_noti).findViewById(R.id.network_noti_info_negative_btn).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backKeyDoesNotClose() {
        // The back key is sent down then up through the decor view, as a real key press would be.
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Running the posted work first means the activity would already be finishing if the back
        // key had closed it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    /** Ticks or unticks a row through its own tick, as the list binds it. */
    private void setTicked(int position, boolean ticked) {
        // Each call gets a fresh row for the position. The click happens only when the state
        // differs, because performClick toggles, so calling twice with the same value changes
        // nothing.
        View row = adapter.getView(position, null, list);
        if (Launcher.tick(row).isChecked() != ticked) {
            Launcher.tick(row).performClick();
        }
    }

    private NetworkDialog shownDialog(int notice) {
        // The cast throws if the activity's latest dialog is some other kind, and the text check
        // confirms which notice it is.
        NetworkDialog dialog = (NetworkDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(res.getString(notice),
                ((TextView) dialog.findViewById(R.id.network_noti_info)).getText().toString());
        return dialog;
    }

    /** A finger's tap, which honours the view's clickable flag as performClick does not. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events hit point (1,1) inside the view and share one down time, so the view treats
        // them as a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The view posts its click on ACTION_UP rather than running it at once, so the click only
        // happens once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
