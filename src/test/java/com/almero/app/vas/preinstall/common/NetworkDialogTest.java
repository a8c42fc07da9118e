/*
 * Builds a NetworkDialog in each mode, clicks positive then negative, and records each listener
 * call as a letter. The expected strings show that positive reaches the listener only in the
 * two-button mode, while negative reaches it in every mode. performClick ignores visibility, so a
 * button the mode hides still runs its handler.
 */
package com.almero.app.vas.preinstall.common;

import static org.junit.Assert.assertEquals;

import com.almero.app.vas.preinstall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkDialogTest {

    /**
     * The listener appends to this field, and clicksIn clears it first so each mode starts empty.
     */
    private String clicks = "";

    @Test
    public void positiveReachesTheListenerOnlyWithBothButtonsNegativeAlways() {
        assertEquals("PN", clicksIn(NetworkDialog.DIALOG_POSITIVE_N_NEGATIVE_MODE));
        assertEquals("N", clicksIn(NetworkDialog.DIALOG_ONLY_POSITIVE_MODE));
        assertEquals("N", clicksIn(NetworkDialog.DIALOG_ONLY_NEGATIVE_MODE));
    }

    private String clicksIn(int mode) {
        clicks = "";
        NetworkDialog dialog = new NetworkDialog(RuntimeEnvironment.getApplication(),
                new NetworkDialog.OnNetworkDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        clicks += "P";
                    }

                    @Override
                    public void onNegativeClick() {
                        clicks += "N";
                    }
                });
        // create() inflates the layout, so the buttons can be found without showing the dialog;
        // the mode is set afterwards.
        dialog.create();
        dialog.setMode(mode);
        // Positive is pressed first, so "PN" also proves the order in which the calls arrived.
        dialog.findViewById(R.id.network_noti_info_positive_btn).performClick();
        dialog.findViewById(R.id.network_noti_info_negative_btn).performClick();
        return clicks;
    }
}
