/*
 * Usage section with day, week and month rows, each a label and a progress bar. onFinishInflate
 * finds the views, resets the three bars to zero, and when the configuration locale's
 * display-language name matches one of three listed spellings, shrinks the three labels to 8 dp so
 * they fit.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DisplayUtil;

import jp.quatenex.lineantivirus.android.R;

public class lv_AppDetailBasicInfoView extends LinearLayout {

	/**
	 * Label and bar fields are kept for later updates; the other views found here are only locals.
	 */
	public TextView lastRunningDayText = null;
	public ProgressBar dayUsageBar = null;
	public TextView lastRunningWeekText = null;
	public ProgressBar weekUsageBar = null;
	public TextView lastRunningMonthText = null;
	public ProgressBar monthUsageBar = null;

	public lv_AppDetailBasicInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		TextView lastupdateDateText = (TextView) this
		.findViewById(R.id.last_update_date_text);
		TextView lastrunningDateText = (TextView) this
		.findViewById(R.id.last_running_date_text);
		LinearLayout basicLastUpdate = (LinearLayout) this
		.findViewById(R.id.basic_last_update_layout);
		this.lastRunningDayText = (TextView) this
		.findViewById(R.id.last_running_day);
		this.dayUsageBar = (ProgressBar) this
		.findViewById(R.id.network_day_usage_progressBar);
		TextView dayUsageMb = (TextView) this
		.findViewById(R.id.network_usage_day_mb);
		this.lastRunningWeekText = (TextView) this
		.findViewById(R.id.last_running_week);
		this.weekUsageBar = (ProgressBar) this
		.findViewById(R.id.network_week_usage_progressBar);
		TextView weekUsageMb = (TextView) this
		.findViewById(R.id.network_usage_week_mb);
		this.lastRunningMonthText = (TextView) this
		.findViewById(R.id.last_running_month);
		this.monthUsageBar = (ProgressBar) this
		.findViewById(R.id.network_month_usage_progressBar);
		TextView monthUsageMb = (TextView) this
		.findViewById(R.id.network_month_usage_mb);
		// Bars start empty until something sets a value.
		weekUsageBar.setProgress(0);
		monthUsageBar.setProgress(0);
		dayUsageBar.setProgress(0);
		// getDisplayLanguage returns the language name localized to the default locale, which is
		// why several spellings are compared.
		String language = this.getResources().getConfiguration().locale
				.getDisplayLanguage();
		if (true == language.equalsIgnoreCase("English")
				|| true == language.equalsIgnoreCase("영어")
				|| true == language.equalsIgnoreCase("en")) {
			lastRunningDayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) DisplayUtil.dpToPx(8, getContext()));
			lastRunningWeekText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) DisplayUtil.dpToPx(8, getContext()));
			lastRunningMonthText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) DisplayUtil.dpToPx(8, getContext()));
		}
	}
}
