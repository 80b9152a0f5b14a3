/*
 * Footer bar for the personal-access app list, which turns button taps into messages on the owning
 * activity's accessHandler. onFinishInflate caches the child views. init must be called afterwards
 * with an AppPersonalAccessActivity, since it casts to that type and uses the cached views. init
 * also resets the count label and picks the right-hand label, depending on whether the activity
 * has a main view or an exclude list view. The left button toggles select-all and the right button
 * sends a bare message 306.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPersonalAccessActivity;

public class PersonalAccessAppFooterView extends RelativeLayout implements
		View.OnClickListener {
	private RelativeLayout footerLayout;
	private TextView leftButton;
	private Button rightButton;
	private TextView leftImage;
	private TextView excludeCount;
	private TextView rightImage;

	private Activity activity = null;

	public PersonalAccessAppFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonalAccessAppFooterView(Context context) {
		super(context);
	}

	public final Button getRightButton() {
		return rightButton;
	}

	/**
	 * The null check covers calls made before onFinishInflate has filled in footerLayout.
	 */
	public final void setFooterVisibility(int paramInt) {
		if (footerLayout != null)
			footerLayout.setVisibility(paramInt);
	}

	/**
	 * Throws ClassCastException unless base is an AppPersonalAccessActivity, and needs
	 * onFinishInflate to have run already, because it dereferences the cached views.
	 */
	public final void init(Activity base) {
		this.activity = ((AppPersonalAccessActivity) base);

		getResources().getConfiguration().locale.getDisplayLanguage();
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		excludeCount.setText("(0)");

		// The main view takes precedence; only when it is null is the exclude list view used, and
		// that view is then assumed to be non-null.
		if (((AppPersonalAccessActivity) activity).getPersonalAccessMainView() != null) {
			((AppPersonalAccessActivity) activity).getPersonalAccessMainView().updateExcludeCount();
			rightImage.setText(R.string.registration_text);
		} else {
			((AppPersonalAccessActivity) activity).getExcludeListView().updateExcludeCount();

			rightImage.setText(R.string.release_text);
		}
	}

	public final TextView getLeftImage() {
		return leftImage;
	}

	public final TextView getExcludeCount() {
		return excludeCount;
	}

	public void onClick(View paramView) {
		Message localMessage;
		switch (paramView.getId()) {
		case R.id.left_button:
			int type = ((AppPersonalAccessActivity) activity).getAccessType();

			// 304 is used for the exclude list (type 0), 301 for an access type
			if (type != 0) {
				type = 301;
			} else {
				type = 304;
			}

			// The payload is the inverse of the current state, so a second tap undoes the first:
			// if all items are selected, message 301 or 304 carries false, otherwise true.
			if (((AppPersonalAccessActivity) activity).accessHandler.isAllSelected()) {
				localMessage = ((AppPersonalAccessActivity) activity).accessHandler
						.obtainMessage(type, Boolean.valueOf(false));
			} else {
				localMessage = ((AppPersonalAccessActivity) activity).accessHandler
						.obtainMessage(type, Boolean.valueOf(true));
			}

			((AppPersonalAccessActivity) activity).accessHandler
					.sendMessage(localMessage);

			break;
		// The right button always sends message 306 with no payload, whatever the access type.
		case R.id.right_button:
			((AppPersonalAccessActivity) activity).accessHandler
					.sendEmptyMessage(306);

			break;
		default:
			break;
		}
	}

	/**
	 * Each child is looked up once; a missing id leaves its field null, and the getters then
	 * return null.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();

		footerLayout = ((RelativeLayout) findViewById(R.id.app_footer));
		leftButton = ((TextView) findViewById(R.id.left_button));
		rightButton = ((Button) findViewById(R.id.right_button));
		leftImage = ((TextView) findViewById(R.id.left_image));
		excludeCount = ((TextView) findViewById(R.id.exclude_count));
		rightImage = ((TextView) findViewById(R.id.right_image));
	}
}
