/*
 * Ad-network section of the detail screen. onFinishInflate makes the section label visible. A list
 * item click builds a new PermissionHelpDialog for the clicked position, attaches itemClickHandler
 * as its presenter, titles it with the permission help string and shows it.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.PermissionHelpDialog;

import app.scan.ItemClickListener;
import app.ui.permission.PermissionDialogState;

import jp.quatenex.lineantivirus.android.R;

public class lv_AppDetailADNetworkInfoView extends LinearLayout implements AdapterView.OnItemClickListener {
	
	public static final int DEFAULT_FLAG = 0;
	
	public PermissionHelpDialog helpDialog = null;
	public final ItemClickListener itemClickHandler = new ItemClickListener(17, this);
	
	public lv_AppDetailADNetworkInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		
		ListView list = (ListView) this.findViewById(R.id.adnetwork_list);
		TextView emptyText = (TextView) this.findViewById(R.id.emptyText);
		LinearLayout adnetwork_lbl = (LinearLayout) this.findViewById(R.id.adnetwork_label_layout);
		// The label layout is forced visible regardless of its layout default.
		adnetwork_lbl.setVisibility(View.VISIBLE);
		LinearLayout adnetwork_detail_header = (LinearLayout) this.findViewById(R.id.rt_adnetwork_deateil_layout);
		RelativeLayout adnetwork_header_layout = (RelativeLayout) this.findViewById(R.id.rt_adnetwork_layout);
		LinearLayout adnetwork_detail_list_empty = (LinearLayout) this.findViewById(R.id.adnetwork_list_empty);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		/**
		 *  show dialog
		 * */
		PermissionHelpDialog dialog = this.helpDialog = new PermissionHelpDialog(getContext(), position);
		PermissionDialogState state = (PermissionDialogState) dialog.state;
		// The presenter is set before show() so the dialog has its handler once visible.
		state.presenter = this.itemClickHandler;
		state.dialog.setTitle(R.string.permission_help);
		this.helpDialog.show();
	}
}
