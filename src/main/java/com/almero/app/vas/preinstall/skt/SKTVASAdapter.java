/*
 * Builds a checkable list of apps read from resources, with every item checked at first, and turns
 * the checked items into a single download request string. Each row's checkbox stores its list
 * position as its view id. One shared change listener uses that id to update the matching entry in
 * mChecked, then tells the registered listener whether any item is still checked. Icons come
 * either from drawables preloaded in the constructor or from a bitmap loader.
 * VASFeature.useCache() makes that choice in both the constructor and getView, so it must give the
 * same answer both times. setListener must be called before any checkbox changes, because the
 * change listener calls mListener without a null check.
 */
package com.almero.app.vas.preinstall.skt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.almero.app.vas.preinstall.R;
import com.almero.app.vas.preinstall.common.VASFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SKTVASAdapter extends BaseAdapter {
	
	private SKTVASBitmapLoader mSKTVASBitmapLoader = null;
	/**
	 * Filled only when the cache is off, with one drawable per item in list order, so getView can
	 * index it by position.
	 */
	private ArrayList<Drawable> mDrawable = new ArrayList<Drawable>();
	
	private Context context;
	
	private List<SKTVASPreAppListItem.SKTAppInfo> mList;
	
	/**
	 * Runs parallel to mList and has the same length: index i holds the check state of item i.
	 */
	private boolean[] mChecked;
	
	private SKTVASAdapterChangedListener mListener;
	
	public interface SKTVASAdapterChangedListener {
		void onReceive(boolean isCheckedItem);
	} 
	
	public SKTVASAdapter(Context context) {
		this.context = context;
		Resources resource = context.getResources();
		
		SKTVASPreAppListItem list = new SKTVASPreAppListItem();
	    mList = list.getAppInfoList(resource);
	    mChecked = new boolean[mList.size()];
	    // Because every item starts checked, checkCondition returns true until the user unchecks
	    // them all.
	    Arrays.fill(mChecked, true);
	    
	    if (VASFeature.useCache()) {
			mSKTVASBitmapLoader = new SKTVASBitmapLoader();
		} else {
			for (Iterator<SKTVASPreAppListItem.SKTAppInfo> iterator = mList.iterator(); iterator.hasNext();) {
				SKTVASPreAppListItem.SKTAppInfo info = iterator.next();
				mDrawable.add(resource.getDrawable(info.getAppImgResource()));
			}
		}
	}
	
	 /**
	  * Returns true at the first checked entry; returns false when none are checked or the list is
	  * empty.
	  */
	 public boolean checkCondition() {
		 boolean result = false;
		 boolean[] checked = mChecked;
		 for (int i=0, size=checked.length; i<size; ++i) {
			 if (checked[i]) {
				 result = true;
				 break;
			 }
		 }
		 
		 return result;
	 }
	 
	 /**
	  * Example: with three items and pids A and C checked, the result is
	  * "MULTI_DOWNLOAD/2/A/0/0/DPXX/0/CTXX/C/0/0/DPXX/0/CTXX". With nothing checked, it is
	  * "MULTI_DOWNLOAD/0".
	  */
	 public String getUriInfo() {
		 StringBuilder item = new StringBuilder();
		 List<String> pIdList = new ArrayList<String>();
		 for (int i=0, size=mList.size(); i<size; ++i) {
			 if (mChecked[i]) {
				 pIdList.add(mList.get(i).getAppPid());
			 }
		 }
		 
		 // The count written after the prefix is the number of checked items, not the list size.
		 final int count = pIdList.size();
		 item.append("MULTI_DOWNLOAD").append("/").append(count);
		 for (int j=0; j<count; ++j) {
			 // Start delimiter with "/"
			 item.append("/").append(pIdList.get(j));
			 item.append("/0").append("/0").append("/DPXX");
			 item.append("/0").append("/CTXX");
		 }
		 
		 return item.toString();
	 }
	
	public void setListener(SKTVASAdapterChangedListener listerner) {
		mListener = listerner;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewTagHolder tag;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.skt_vas_app_list_item, null); 
			 
			tag = new ViewTagHolder();
			tag.checkBox = (CheckBox)convertView.findViewById(R.id.skt_vas_app_check_box);
			tag.appImage = (ImageView)convertView.findViewById(R.id.skt_vas_app_image);
			tag.appName = (TextView)convertView.findViewById(R.id.skt_vas_app_name);
			
			// The listener is attached only when a row is inflated; recycled rows keep it.
			tag.checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
			
			convertView.setTag(tag);
		} else {
			tag = (ViewTagHolder) convertView.getTag();
		}
		
		if (VASFeature.useCache()) {
			mSKTVASBitmapLoader.setSKTVASBitmap(tag.appImage, context.getResources(), mList.get(position).getAppImgResource());
		} else {
			tag.appImage.setImageDrawable(mDrawable.get(position));
		}
		tag.appName.setText(mList.get(position).getAppName()); 
		
		// The id is set before setChecked so that, if setChecked fires the change listener, the
		// listener writes the row's new position and not the one it showed before being recycled.
		tag.checkBox.setId(position);
		tag.checkBox.setChecked(mChecked[position]);
		
		return convertView;
	}
	
	/**
	 * All rows share this one instance and find their item through buttonView.getId().
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			boolean[] checked = mChecked;
			
			checked[buttonView.getId()] = isChecked;
			
			final int count = checked.length;
			// Reports true at the first checked entry and returns; reports false only after
			// scanning every entry.
			for (int i=0; i<count; ++i) {
				if( checked[i] == true ) {
					mListener.onReceive(true);
					return; 
				}
			}
			
			mListener.onReceive(false);
		}
	};

	private static class ViewTagHolder {
		public CheckBox checkBox;
		public ImageView appImage;
		public TextView appName;
	}
}
