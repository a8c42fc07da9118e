/*
 * Full-screen host whose content view comes from an SKTVASManager; it closes only when that
 * manager calls onFinishView, asks the window to block keys, and ignores the back key.
 */
package com.almero.app.vas.preinstall;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.almero.app.vas.preinstall.common.IVASManager;
import com.almero.app.vas.preinstall.skt.SKTVASManager;
import com.almero.app.vas.preinstall.util.VASUtil;

public class PreInstallActivity extends Activity implements IVASManager.VASViewCallback{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        IVASManager mVasManager = new SKTVASManager(this);
        mVasManager.setCallback(this);
        setContentView(mVasManager.getContentView());
        
        setOemsFlags(getWindow(), VASUtil.OEM_FLAG_BLOCK_KEYS, VASUtil.OEM_FLAG_BLOCK_KEYS);
    }

	@Override
	public void onFinishView() {
		finish();
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setOemsFlags(Window window, int oemsFlags, int mask) {
        if(window != null) {
            // oemFlags is not a standard SDK field, so where it is absent a NoSuchFieldError is
            // raised and the flag is skipped.
            try {
                WindowManager.LayoutParams attr = window.getAttributes();
                // Clears the masked bits, then copies them from oemsFlags: flags 0110, mask 0011,
                // value 0001 gives 0100|0001 = 0101.
                attr.oemFlags = (attr.oemFlags &~ mask)|(oemsFlags & mask);
                window.setAttributes(attr);
            } catch (NoSuchFieldError e) {
                
            } catch (Exception e) {
            }
        }
    }	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();

		// Returning false without calling super drops the back key, so only onFinishView ends the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
