/*
 * Custom FrameLayout for an optimizer result screen. Once its XML children are inflated, it looks
 * up three ImageView check marks (clipboard, app cache and RAM optimization) by id and keeps them
 * in fields. It implements the click listener interface with an empty handler.
 */
package jp.quatenex.lineantivirus.android.ui.optimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.settings.activity.OptimizerSettingActivity;

public class OptimizerResultView extends FrameLayout implements View.OnClickListener {

	private OptimizerSettingActivity settingActivity = null;
	private Context context = null;
	
	private ImageView clipboardCheck = null;
	private ImageView appCacheCheck = null;
	private ImageView ramOptCheck = null;
	
	/**
	 * The two-argument constructor is the form the layout inflater calls for views declared in
	 * XML. Child lookups are left until inflation finishes.
	 */
	public OptimizerResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Children exist only after inflation completes, so the lookups run here and not in the
		// constructor. A field stays null if the layout lacks that id.
		clipboardCheck = (ImageView)findViewById(R.id.optimizer_setting_clipboard_check);
		appCacheCheck = (ImageView)findViewById(R.id.optimizer_setting_appcache_check);
		ramOptCheck = (ImageView)findViewById(R.id.optimizer_setting_ramopt_check);
	}

	@Override
	public void onClick(View v) {
		
	}

}
