/*
 * Footer bar for the report list screen that forwards its two button clicks to the host activity.
 * onFinishInflate caches the child views, and attachActivity must come after it, since it wires
 * listeners on those views. The host must be an RTReportMainActivity, because onClick casts to
 * that type to reach its main view and toggle handler.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.ReportToggleHandler;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.RTReportMainActivity;

public class RTReportFooterView extends RelativeLayout implements
	View.OnClickListener
{
	private Activity activity = null;
	private RelativeLayout footerLayout = null;
	private TextView leftButton = null;
	private Button rightButton = null;
	private TextView leftImage = null;
	private TextView deleteCount = null;

	public RTReportFooterView(Context context, AttributeSet attribute)
	{
		super(context, attribute);
	}

	public RTReportFooterView(Context context)
	{
		super(context);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		footerLayout = (RelativeLayout) findViewById(R.id.app_footer);
		leftButton = (TextView) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.right_button);
		leftImage = (TextView) findViewById(R.id.left_image);
		deleteCount = (TextView) findViewById(R.id.delete_count);
	}

	public final Button getRightButton()
	{
		return rightButton;
	}

	/**
	 * Before onFinishInflate the layout field is null, and the call does nothing.
	 */
	public final void setFooterVisibility(int visibility)
	{
		if (footerLayout != null)
		{
			footerLayout.setVisibility(visibility);
		}
	}

	/**
	 * Resets the shown delete count and asks the main view to refresh its list; a host that is not
	 * an RTReportMainActivity makes the cast throw ClassCastException.
	 */
	public final void attachActivity(Activity activity)
	{
		this.activity = activity;

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// 최초 실행시에는 delete count를 0으로 설정해 주어야 함
		deleteCount.setText("(0)");
		((RTReportMainActivity) this.activity).getMainView().refreshList();
	}

	public final TextView getLeftImage()
	{
		return leftImage;
	}

	public final TextView getDeleteCount()
	{
		return deleteCount;
	}

	@Override
	public void onClick(View v)
	{
		final RTReportMainView reportMainView = ((RTReportMainActivity) this.activity)
			.getMainView();
		final ReportToggleHandler listAndBingSwitcher = ((RTReportMainActivity) this.activity).toggleHandler;

		switch (v.getId())
		{
			case R.id.left_button:
				// Posts message 301 carrying the opposite of the current list-shown state, so each
				// tap flips that state.
				if (listAndBingSwitcher.isListShown() == true)
				{
					listAndBingSwitcher
						.sendMessage(
									 listAndBingSwitcher.obtainMessage(301,
																	   false));
				}
				else
				{
					listAndBingSwitcher
						.sendMessage(
									 listAndBingSwitcher.obtainMessage(301,
																	   true));
				}
				break;

			case R.id.right_button:
				// When every adapter row is selected, for example 5 of 5, dialog 1002 is shown;
				// with 3 of 5 the main view instead gets setMode(1001, false).
				if (reportMainView.getSelectedItems().size() == reportMainView.getReportAdapter().getCount())
				{
					this.activity.showDialog(1002);
				}
				else
				{
					reportMainView.setMode(1001, false);
				}
				break;

			default:
				break;
		}
	}
}
