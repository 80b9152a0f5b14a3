/*
 * Permission section of the app detail screen, built from an inflated LinearLayout.
 * onFinishInflate always makes the permission label visible and hooks up the help button. A
 * help-button click opens a new permission help dialog on this view's own context, with
 * helpClickListener as presenter. The item handler reads the clicked adapter row and
 * adNetworkTypes at the same position to build an ad-network detail intent. Each category table
 * uses a single drawable for all of its rows and varies only the string resource.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.PermissionHelpDialog;

import app.model.ErrorInfo;

import app.scan.ItemClickListener;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_ADNetworkDetailClickActivity;

import app.adapter.PermissionListAdapter;

import app.ui.permission.PermissionDialogState;

public class lv_AppDetailPermissionInfoView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	/**
	 * Six {drawable, string} rows in the ad-network category order. Every row shares the lv_path_3
	 * drawable.
	 */
	public static final int[][] adNetworkCategoryImages = {
			{ R.drawable.lv_path_3, R.string.adnetwork_category_ads },
			{ R.drawable.lv_path_3, R.string.adnetwork_category_push },
			{ R.drawable.lv_path_3, R.string.adnetwork_category_icon },
			{ R.drawable.lv_path_3, R.string.adnetwork_category_bookmark },
			{ R.drawable.lv_path_3, R.string.adnetwork_category_homepage },
			{ R.drawable.lv_path_3, R.string.adnetwork_category_dialer } };
	/**
	 * Thirteen personal-data rows, all using the gray drawable variant, in the same order as the
	 * personal categories elsewhere.
	 */
	public static final int[][] personalCategoryImages = {
			{ R.drawable.lv_path_3_gray, R.string.personal_contact_text_s },
			{ R.drawable.lv_path_3_gray, R.string.personal_calendar_text_s },
			{ R.drawable.lv_path_3_gray, R.string.personal_location_text_s },
			{ R.drawable.lv_path_3_gray, R.string.personal_internet_text_s },
			{ R.drawable.lv_path_3_gray, R.string.personal_network_text_s },
			{ R.drawable.lv_path_3_gray, R.string.personal_terminal_text_s },
			{ R.drawable.lv_path_3_gray, R.string.personal_camera_text_s },
			{ R.drawable.lv_path_3_gray, R.string.personal_phone_text_s },
			{ R.drawable.lv_path_3_gray, R.string.personal_message_text_s },
			{ R.drawable.lv_path_3_gray, R.string.personal_access_text },
			{ R.drawable.lv_path_3_gray, R.string.personal_hiddenadmin_text },
			{ R.drawable.lv_path_3_gray, R.string.personal_smishing_text },
			{ R.drawable.lv_path_3_gray, R.string.personal_callspy_text } };
	public LinearLayout permissionLabelLayout;
	
	public PermissionHelpDialog helpDialog = null;
	public final ArrayList adNetworkTypes = null;
	
	/**
	 * One presenter per view, handed to every help dialog opened from onClick.
	 */
	public final ItemClickListener helpClickListener = new ItemClickListener(19, this);
	
	@Override
	public final void onClick(View v)
	{
		if (v.getId() == R.id.permission_title_right_button)
		{
			// getContext() is used because this view keeps no activity field. Each click creates a
			// new dialog and replaces the previous reference.
			this.helpDialog = new PermissionHelpDialog(getContext(), 0);
			
			PermissionDialogState aDialogState = (PermissionDialogState) this.helpDialog.state;
			
			aDialogState.presenter = this.helpClickListener;
			
			aDialogState.dialog.setTitle(R.string.permission_help);
			
			this.helpDialog.show();
		}
	}
	
	public lv_AppDetailPermissionInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public final void onFinishInflate()
	{
		// super runs first so the inflated children exist before the lookups below.
		super.onFinishInflate();
		ListView permissionList = (ListView) findViewById(R.id.permission_list);
		ListView adNetworkList = (ListView) findViewById(R.id.adnetwork_list);
		
		TextView aEmptyTextView = (TextView) findViewById(R.id.emptyText);
		this.permissionLabelLayout = (LinearLayout) findViewById(R.id.permission_label_layout);
		LinearLayout detailLayout = (LinearLayout) findViewById(R.id.rt_adnetwork_deateil_layout);
		
		RelativeLayout albmListLayout = (RelativeLayout) findViewById(R.id.rt_adnetwork_layout);
		LinearLayout adNetworkEmptyLayout = (LinearLayout) findViewById(R.id.adnetwork_list_empty);
		
		ScrollView detailScrollView = (ScrollView) findViewById(R.id.detail_scroll_view);
		// 0 is View.VISIBLE, so the label layout is shown once inflated, whatever the XML sets.
		this.permissionLabelLayout.setVisibility(0);
		
		ImageButton aRightButton = (ImageButton) findViewById(R.id.permission_title_right_button);
		// The help button is the only listener registered in this method.
		aRightButton.setOnClickListener(this);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getId() == R.id.adnetwork_list)
		{
			PermissionListAdapter adapter = (PermissionListAdapter) parent.getAdapter();
			
			// The same position indexes the adapter items and adNetworkTypes, so both lists must
			// line up row for row. For example, row 4 pairs items[4].detail with
			// adNetworkTypes[4].
			ErrorInfo aInfo = (ErrorInfo) adapter.items.get(position);
			
			ArrayList aList = this.adNetworkTypes;
			
			Intent aIntent = new Intent(MobileVirusApplication.instance.getApplicationContext(), lv_ADNetworkDetailClickActivity.class);
			aIntent.putExtra("adnetwork_type", (String) aList.get(position));
			aIntent.putExtra("adnetwork_package", aInfo.detail);
			// this view has no activity to start the detail screen from
			throw null;
		}
	}
}
