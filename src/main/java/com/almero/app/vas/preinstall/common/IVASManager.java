/*
 * Contract for a provider of a view plus a callback it uses to ask its host to close.
 */
package com.almero.app.vas.preinstall.common;

import android.view.View;

public interface IVASManager {

	public View getContentView();
	
	public void setCallback(VASViewCallback callback);
	
	public interface VASViewCallback{
		public void onFinishView();
	}
}
