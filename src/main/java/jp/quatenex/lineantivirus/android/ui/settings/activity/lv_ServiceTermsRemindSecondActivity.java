/*
 * Shows the second service terms reminder. The close image finishes the activity with result code
 * 0 and the confirm layout finishes it with 1, both with an empty Intent, so the caller reads the
 * choice from the code alone.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;

public class lv_ServiceTermsRemindSecondActivity extends VaccineBaseActivity implements View.OnClickListener
{
	/**
	 * Null until onCreate binds them from the layout.
	 */
	public ImageButton closeButton = null;
	public LinearLayout confirmLayout = null;

	@Override
	public void onClick(final View v)
	{
		final Intent intent = new Intent();
		final int id = v.getId();
		// Other view ids leave the activity open and set no result.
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
		this.setContentView(R.layout.lv_terms_remind_second_layout);
		this.closeButton = (ImageButton) super.findViewById(R.id.closeImg);
		this.confirmLayout = (LinearLayout) super.findViewById(R.id.terms_confirm_layout);
		this.closeButton.setOnClickListener((View.OnClickListener) this);
		this.confirmLayout.setOnClickListener((View.OnClickListener) this);
	}
}
