/*
 * Hosts the secure delete screen. onCreate puts a new SecureDeleteFragment in the content
 * container, unless the activity is already finishing, and then wires the close button and the
 * title. The fragment is also published in the static SecureDeleteFragment.instance, which
 * onDestroy clears.
 */
package jp.quatenex.lineantivirus.android.ui.sdelete.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;
import androidx.fragment.app.FragmentManager;

import jp.quatenex.lineantivirus.android.R;

import app.securedelete.SecureDeleteFragment;

public class lv_FileManagerActivity extends AppCompatActivity
{
	public final AppClickListener closeClickListener = new AppClickListener(16, this);

	private SecureDeleteFragment fragment;

	@Override
	public final void onCreate(final Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.lv_activity_content);
		if (!this.isFinishing())
		{
			final FragmentManager fragmentManager = getSupportFragmentManager();
			// A fresh fragment for each instance of this activity, published through the
			// shared field while this activity is alive.
			final SecureDeleteFragment instance = new SecureDeleteFragment();
			SecureDeleteFragment.instance = instance;
			this.fragment = instance;
			final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.activity_content_main, instance);
			transaction.commit();
		}
		((ImageButton) super.findViewById(R.id.common_btn_close)).setOnClickListener(this.closeClickListener);
		((TextView) super.findViewById(R.id.title_text)).setText(R.string.secure_delete_title_text);
	}

	@Override
	protected void onDestroy()
	{
		// Clears the static only while it still holds this activity's fragment, so a fragment
		// published later by another instance is kept.
		if (this.fragment != null && SecureDeleteFragment.instance == this.fragment)
		{
			SecureDeleteFragment.instance = null;
		}
		this.fragment = null;
		super.onDestroy();
	}
}
