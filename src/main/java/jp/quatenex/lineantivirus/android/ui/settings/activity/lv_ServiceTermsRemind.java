/*
 * Shows the service terms reminder. Its only action is the close image, which finishes the
 * activity with result code 0 and an empty Intent.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;

public class lv_ServiceTermsRemind extends VaccineBaseActivity implements View.OnClickListener
{
	@Override
	public void onClick(final View view)
	{
		final Intent intent = new Intent();
		// Clicks from any other view do nothing.
		if (view.getId() == R.id.closeImg)
		{
			this.setResult(0, intent);
			this.finish();
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lv_terms_remind);
		((ImageButton) super.findViewById(R.id.closeImg)).setOnClickListener((View.OnClickListener) this);
	}
}
