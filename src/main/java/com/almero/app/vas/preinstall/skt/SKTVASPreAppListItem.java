/*
 * Reads three parallel resource arrays (icon, name, pid) into a list of app records, one per entry
 * in the name array, kept in array order. The list is then used for rows and for the download
 * request.
 */
package com.almero.app.vas.preinstall.skt;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.almero.app.vas.preinstall.R;

import java.util.ArrayList;
import java.util.List;

public class SKTVASPreAppListItem {
	
	public List<SKTAppInfo> getAppInfoList(Resources resources) {
		TypedArray arrAppImage = resources.obtainTypedArray(R.array.skt_app_image);
        String[] arrAppName = resources.getStringArray(R.array.skt_app_name);
        String[] arrAppPid = resources.getStringArray(R.array.skt_app_pid);
        // The name array sets the length, so the icon and pid arrays must have at least as many
        // entries; an icon entry that is not a resource gives -1.
        int nLen = arrAppName.length;  
        List<SKTAppInfo> list = new ArrayList<SKTAppInfo>();
        for (int i = 0; i < nLen; i++) {
        	 list.add(new SKTAppInfo(
        			  arrAppName[i],
        			  arrAppImage.getResourceId(i, -1),
        			  arrAppPid[i]));
        }
        // The TypedArray is recycled only after the loop, because it must not be read once
        // recycled.
        arrAppImage.recycle();
        
        return list;
	}
	
	public static class SKTAppInfo {
		String appName;
		int appImgResource;
		String appPid;
		
		public SKTAppInfo(String appName, int appImgResource, String appPid) {
			this.appName = appName;
			this.appImgResource = appImgResource;
			this.appPid = appPid;
		}

		public String getAppName() {
			return appName;
		}
		
		public String getAppPid() {
			return appPid;
		}

		public int getAppImgResource() {
			return appImgResource;
		}
	}
}
