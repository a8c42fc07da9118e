/*
 * Builds the app selection screen: it inflates the layout, fills the list from the adapter, and
 * wires up the skip and next buttons and a reusable network dialog. Next checks connectivity. With
 * no connection it shows a notice, on Wi-Fi it proceeds, and on mobile data it asks for
 * confirmation, using a different message when roaming. Confirming checks the network again, and
 * the negative choice opens Wi-Fi settings. Proceeding sends the checked apps' request string to
 * an external activity, then shows a toast and calls onFinishView. setCallback must be called
 * before either button is used, because both paths call mCallback.
 */
package com.almero.app.vas.preinstall.skt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.almero.app.vas.preinstall.R;
import com.almero.app.vas.preinstall.common.IVASManager;
import com.almero.app.vas.preinstall.common.NetworkDialog;
import com.almero.app.vas.preinstall.common.NetworkManager;
import com.almero.app.vas.preinstall.common.NetworkManager.NET_STATE;

public class SKTVASManager implements IVASManager {
	
	private Context mContext = null;
	private View mRootView = null;
	private NetworkDialog mNetworkDialog = null;
	private Button mNextButton = null;
	
	private SKTVASAdapter mSKTVASAdapter;
	
	private VASViewCallback mCallback;

	public SKTVASManager(Context mContext) {
	    this.mContext = mContext;
	    
	    mRootView = View.inflate(mContext, R.layout.skt_vas_app_layout,null);

	    mSKTVASAdapter = new SKTVASAdapter(mContext);
	    // The adapter's check-state changes drive whether the next button is enabled.
	    mSKTVASAdapter.setListener(mSKTVASAdapterListener);
	    
	    ListView mListView = (ListView)mRootView.findViewById(R.id.skt_app_list_view);
	    mListView.setAdapter(mSKTVASAdapter); 
	    
	    Button skipButton = (Button)mRootView.findViewById(R.id.skip_btn);
	    mNextButton = (Button)mRootView.findViewById(R.id.next_btn);
	    
	    skipButton.setOnClickListener(mSkipClickListener);
	    mNextButton.setOnClickListener(mNextClickListener);
	    
	    mNetworkDialog = new NetworkDialog(mContext, mOnNetworkDialogListener);
	    // Touching outside the dialog does not dismiss it, so the user has to pick a button.
	    mNetworkDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public View getContentView() {
	    return mRootView;
	}
   
	@Override
	public void setCallback(VASViewCallback callback) {
	    mCallback = callback;
	}
	
	/**
	 * The same dialog instance is reused; mode selects whether it shows a positive button only or
	 * both buttons.
	 */
	private void showNetworkDialog(String title, int mode) {		
		if (mNetworkDialog != null) {
			mNetworkDialog.setMode(mode);
			mNetworkDialog.setTitle(title);
			mNetworkDialog.show();
		}
	}
   
   private SKTVASAdapter.SKTVASAdapterChangedListener mSKTVASAdapterListener
   		= new SKTVASAdapter.SKTVASAdapterChangedListener() {
	   
	   	@Override
	   	public void onReceive(boolean isCheckedItem) {
	   		if (isCheckedItem) {
	   			enableNextButton();
	   		} else {
	   			diableNextButton();
	   		}
	   	}
   };
   
   private boolean isRoaming() {
	   TelephonyManager mTM = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	   return mTM.isNetworkRoaming();	   
   }
   
   private void diableNextButton() {
	   Resources resources = mContext.getResources();
	   mNextButton.setBackground(resources.getDrawable(R.drawable.confirm_button_diable_selector));
	   mNextButton.setTextColor(resources.getColor(R.color.confirm_button_text_disable_color));
	   // The button is blocked by clickability and styling only; setEnabled is not called.
	   mNextButton.setClickable(false);
   }
   
   private void enableNextButton() {
	   Resources resources = mContext.getResources();
	   mNextButton.setBackground(resources.getDrawable(R.drawable.confirm_button_selector));
	   mNextButton.setTextColor(resources.getColor(R.color.confirm_button_text_color));
	   mNextButton.setClickable(true);
   }
   
   private View.OnClickListener mNextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each branch calls onCheckNetwork again, so the state is queried up to three times
			// for one click.
			if (onCheckNetwork() == NET_STATE.DISCONNECTED) {
				showNetworkDialog(mContext.getString(R.string.network_noti), NetworkDialog.DIALOG_ONLY_POSITIVE_MODE);
			} else if (onCheckNetwork() == NET_STATE.WIFI_CONNECT) {
				callTStore();
			} else if (onCheckNetwork() == NET_STATE.DATA_CONNECT) {
				if (isRoaming()) {
					showNetworkDialog(mContext.getString(R.string.data_network_roaming_confirm_noti), NetworkDialog.DIALOG_POSITIVE_N_NEGATIVE_MODE);					
				} else {
					showNetworkDialog(mContext.getString(R.string.data_network_confirm_noti), NetworkDialog.DIALOG_POSITIVE_N_NEGATIVE_MODE);		
				}
			}
		}
   };
   
   private View.OnClickListener mSkipClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(mContext, mContext.getString(R.string.skip_toast), Toast.LENGTH_SHORT).show();
			mCallback.onFinishView();
		}
   };
    
    private NetworkDialog.OnNetworkDialogListener 
    		mOnNetworkDialogListener = new NetworkDialog.OnNetworkDialogListener() {
			
			@Override
			public void onPositiveClick() {
				// The network is checked again here because it may have changed while the dialog
				// was open.
				if (onCheckNetwork() == NET_STATE.DISCONNECTED) {
					showNetworkDialog(mContext.getString(R.string.network_noti), NetworkDialog.DIALOG_ONLY_POSITIVE_MODE);
				} else {
					callTStore();
				}				
			}			
			@Override
			public void onNegativeClick() {
				try {
				    Intent mIntent = new Intent(Intent.ACTION_MAIN);
				    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				    // setAction replaces ACTION_MAIN, so this intent opens Wi-Fi settings; if no
				    // activity handles it, the exception is swallowed.
				    mIntent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
				    mContext.startActivity(mIntent);
				} catch (ActivityNotFoundException anfe) {}
			}
		};
		
	/**
	 * Maps the connection state to DISCONNECTED, WIFI_CONNECT or DATA_CONNECT. Any other value counts
	 * as not connected.
	 */
	protected int onCheckNetwork() {
	    // Any state other than Wi-Fi or data leaves this default of DISCONNECTED.
	    int network = NET_STATE.DISCONNECTED;
	    NetworkManager.checkNetworkState(mContext);    
	    switch (NetworkManager.CURRENT_CONNECT_STATE) {
		    case NET_STATE.WIFI_CONNECT:
		    	network = NET_STATE.WIFI_CONNECT;
		    	break;
		    case NET_STATE.DATA_CONNECT:
		    	network = NET_STATE.DATA_CONNECT;
		    	break;
		    default:
		    	break;
	    }
	    
	    return network;
	}
	
	/**
	 * call TStore 
	 */
	private void callTStore() {
		// If no item is checked, nothing happens: no request is sent, no toast is shown and the
		// screen stays open.
		if (mSKTVASAdapter.checkCondition()) {
			try {
				Intent intent = new Intent("COLLAB_ACTION");
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);      
				intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				// getBytes() with no argument encodes the request string in the platform default
				// charset.
				intent.putExtra("com.skt.skaf.COL.URI", mSKTVASAdapter.getUriInfo().getBytes());
				intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {}
			
		    // These steps run even when the target activity is missing, because that exception is
		    // caught above and ignored.
		    Toast.makeText(mContext, mContext.getString(R.string.install_toast), Toast.LENGTH_SHORT).show(); 
		    mCallback.onFinishView();
		}
	}
}
