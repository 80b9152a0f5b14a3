/*
 * Shows the first service terms reminder, and the caller tells its two exits apart by result code:
 * closing gives 0 and confirming gives 1, each with an empty Intent.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;

public class lv_ServiceTermsRemindFirstActivity extends VaccineBaseActivity implements View.OnClickListener
{
	@Override
	public void onClick(final View view)
	{
		final Intent intent = new Intent();
		final int id = view.getId();
		// 0 equals Activity.RESULT_CANCELED and 1 equals Activity.RESULT_FIRST_USER; any other
		// view id is ignored.
		if (id == R.id.closeImg)
		{
			this.setResult(0, intent);
			this.finish();
		}
		else if (id == R.id.terms_confirm_layout)
		{
			this.setResult(1, intent);
			this.finish();
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lv_terms_remind_first_layout);
		((ImageButton) super.findViewById(R.id.closeImg)).setOnClickListener((View.OnClickListener) this);
		((LinearLayout) super.findViewById(R.id.terms_confirm_layout)).setOnClickListener((View.OnClickListener) this);
	}
}
