/*
 * Screen explaining why an app cannot be removed, with texts chosen by the "no_delete_type" extra.
 * Type 0 hides the footer. Type 1 fills a formatted message with the app name, shows a footer
 * button that opens device-admin settings, and closes itself on resume once the package is no
 * longer an active device admin. Type 2 hides the first line and the footer and swaps in its own
 * three texts.
 */
package jp.quatenex.lineantivirus.android.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.FormatFlagsConversionMismatchException;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;

public class NoDeleteDescriptionActivity extends VaccineBaseActivity implements View.OnClickListener {
	public TextView deleteTypeText;
	public TextView description1Text;
	public TextView description2Text;
	public TextView description3Text;
	public Button noDeleteButton;
	public int deleteType;
	public RelativeLayout footerLayout;
	public String packageOrFileName;
	public String appName;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_delete_descriptionl_main);
		Intent i = getIntent();
		// A missing extra reads as 0, the plain layout with no footer.
		deleteType = i.getIntExtra("no_delete_type", 0);
		packageOrFileName = i.getStringExtra("packageOrFileName");
		appName = i.getStringExtra("app_name");
		deleteTypeText = (TextView) findViewById(R.id.delete_type_text);
		description1Text = (TextView) findViewById(R.id.description_1);
		description2Text = (TextView) findViewById(R.id.description_2);
		description3Text = (TextView) findViewById(R.id.description_3);
		noDeleteButton = (Button) findViewById(R.id.no_delete_buton);
		footerLayout = (RelativeLayout) findViewById(R.id.app_footer);

		switch (deleteType) {
		case 0:
			footerLayout.setVisibility(View.GONE);
			break;
		case 1:
			String description1 = getResources().getString(R.string.no_delete_description_4);
			// The app name is formatted into the string only when both are present and not a
			// single space; for example appName "Foo" is inserted at the format's placeholder.
			if (description1 != null && !description1.equals(" ") && appName != null && !appName.equals(" ")) {
				try {
					// A flag/conversion mismatch in the resource string falls back to a single
					// space rather than crashing onCreate.
					description1Text.setText(String.format(description1,appName));
				} catch (FormatFlagsConversionMismatchException e) {
					description1Text.setText(" ");
				}
			} else {
				description1Text.setText(" ");
			}
			description1Text.setTextColor(Color.parseColor("#3e3f41"));
			description2Text.setTextColor(Color.parseColor("#8a8e92"));
			description2Text.setText(R.string.no_delete_description_5);
			footerLayout.setVisibility(View.VISIBLE);
			// Only type 1 wires the button, so on other types it has no click handler.
			noDeleteButton.setOnClickListener(this);
			break;
		case 2:
			footerLayout.setVisibility(View.GONE);
			description1Text.setVisibility(View.GONE);
			deleteTypeText.setText(R.string.no_delete_description_7);
			description2Text.setText(R.string.no_delete_description_8);
			description3Text.setText(R.string.no_delete_description_9);
			break;
		// Any other type leaves the layout as inflated.
		default:
		}
		
	}
	

	@Override
	public void onClick(View view) {
		Intenter.goDeviceAdminActivity(this);
	}
	
	@Override
	public final void onResume() {
		// Checked before super.onResume(): after the user turns off device admin in settings and
		// returns, this screen closes itself since the block it explains is gone.
		if (deleteType == 1) {
			boolean result = Intenter.isPackageDeviceAdminEnable(this,packageOrFileName);
			if (result == false) {
				finish();
			}
		}
		super.onResume();
	}
}
