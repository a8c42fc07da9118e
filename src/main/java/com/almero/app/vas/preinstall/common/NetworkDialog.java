/*
 * Alert dialog with a custom layout holding a message and up to two buttons. setMode chooses which
 * buttons and divider are visible, and the chosen mode also decides whether a positive click
 * reaches the listener. Each click hides the dialog before any listener call.
 */
package com.almero.app.vas.preinstall.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.almero.app.vas.preinstall.R;

public class NetworkDialog extends AlertDialog {

    private TextView mTitle = null;
    
    private Button mPositiveButton = null;
    private Button mNegativeButton = null;
    private ImageView mDivider = null;
    
    public static final int DIALOG_POSITIVE_N_NEGATIVE_MODE = 0;
    public static final int DIALOG_ONLY_POSITIVE_MODE = 1;
    public static final int DIALOG_ONLY_NEGATIVE_MODE = 2;

    private OnNetworkDialogListener mListener = null;
    
    /**
     * Public and mutable; the click handlers read it at click time, so changing it directly skips
     * the visibility update done in setMode.
     */
    public int CURR_DIALOG_MODE = DIALOG_POSITIVE_N_NEGATIVE_MODE;
    
    public NetworkDialog(Context context, int theme) {
        super(context, theme);
    }

    public NetworkDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    /**
     * Only this constructor inflates the layout and sets the view fields that setTitle and setMode
     * use.
     */
    public NetworkDialog(Context context, OnNetworkDialogListener listener){
        super(context);
        mListener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.network_dialog_layout, null);
        mTitle = (TextView)v.findViewById(R.id.network_noti_info);
        mPositiveButton = (Button)v.findViewById(R.id.network_noti_info_positive_btn);
        mNegativeButton = (Button)v.findViewById(R.id.network_noti_info_negative_btn);
        mDivider = (ImageView)v.findViewById(R.id.network_noti_info_divider);
        mPositiveButton.setOnClickListener(mPositiveClickListener);
        mNegativeButton.setOnClickListener(mNegativeClickListener);
        setView(v);
        // Runs after the buttons are found, since setMode changes their visibility.
        setMode(CURR_DIALOG_MODE);
    }
    
    public void setTitle(String msg){
        mTitle.setText(msg);
    }
    
    /**
     * An unknown mode is stored but leaves the visibility unchanged. For example, mode 5 stops
     * positive clicks from reaching the listener.
     */
    public void setMode(int mode){
    	CURR_DIALOG_MODE = mode;
    	switch(CURR_DIALOG_MODE){
    		case DIALOG_POSITIVE_N_NEGATIVE_MODE:
    			mPositiveButton.setVisibility(View.VISIBLE);
    			mNegativeButton.setVisibility(View.VISIBLE);
    			mDivider.setVisibility(View.VISIBLE);
    			break;
    		case DIALOG_ONLY_POSITIVE_MODE:
    			mPositiveButton.setVisibility(View.VISIBLE);
    			mNegativeButton.setVisibility(View.GONE);
    			mDivider.setVisibility(View.GONE);
    			break;
    		case DIALOG_ONLY_NEGATIVE_MODE:
    			mPositiveButton.setVisibility(View.GONE);
    			mNegativeButton.setVisibility(View.VISIBLE);
    			mDivider.setVisibility(View.GONE);
    			break;
    			
    	}
    }
    
    private View.OnClickListener mPositiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	hide();
          	// The listener hears a positive click only in two-button mode; in positive-only mode
          	// the click just hides the dialog.
          	if(null != mListener && CURR_DIALOG_MODE == DIALOG_POSITIVE_N_NEGATIVE_MODE){ 	
          		mListener.onPositiveClick();
        	}
        }
    };
    
    private View.OnClickListener mNegativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// hide() leaves the dialog undismissed so it can be shown again. A negative click
        	// reaches the listener in every mode.
        	hide();
        	if(null != mListener){
        		mListener.onNegativeClick();
        	}
        }
    };
    
    public interface OnNetworkDialogListener{
        public void onPositiveClick();
        public void onNegativeClick();
    }

}
