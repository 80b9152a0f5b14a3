/*
 * Header bar that shows a title with an item count and a right-hand toggle button for the
 * personal-access screens. init must run after inflation and before updateTitle or any click,
 * because both dereference the activity. updateTitle builds the title from string resources and
 * the access type, chooses the button background from a flag, shows the button and hides the right
 * image. A tap on the button sends message 300 or 303 to the activity's accessHandler, depending
 * on mode. The payload is the negation of the handler's current edit-mode state.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.view.RTReportHeaderView;

public class PersonalAccessAppHeaderView extends RelativeLayout implements
		View.OnClickListener {
	private static final Logger LOGGER = new Logger(
			RTReportHeaderView.class.getSimpleName());

	private AppPersonalAccessActivity activity = null;
	private TextView titleText = null;
	private Button titleRightButton = null;
	private ImageView rightImage = null;
	private RelativeLayout rightButtonLayout;
	/**
	 * Defaults to 300, and setMode replaces it; onClick only tells 0 apart from every other value.
	 */
	private int mode = 300;
	private int count = 0;

	public PersonalAccessAppHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonalAccessAppHeaderView(Context context) {
		super(context);
	}

	public final int getMode() {
		return mode;
	}

	/**
	 * paramInt1 is the access type, where 0 selects the exclude-list title. paramInt2 is the count
	 * shown in the title, and paramBoolean selects the cancel background. For example,
	 * updateTitle(302, 5, false) formats personal_title with the location text and 5, and uses the
	 * pa_button background.
	 */
	public final void updateTitle(int paramInt1, int paramInt2, boolean paramBoolean) {
		if (paramInt1 != 0) {
			int textId = 0;
			String text = activity.getResources().getString(
					R.string.personal_title);

			switch (paramInt1) {
			case 300:
				textId = R.string.personal_contact_text;
				break;
			case 301:
				textId = R.string.personal_calendar_text;
				break;
			case 302:
				textId = R.string.personal_location_text;
				break;
			case 305:
				textId = R.string.personal_terminal_text;
				break;
			case 307:
				textId = R.string.personal_phone_text;
				break;
			case 308:
				textId = R.string.personal_message_text;
				break;
			case 309:
				textId = R.string.personal_access_text_s;
				break;
			case 310:
				textId = R.string.personal_hiddenadmin_text_s;
				break;
			case 311:
				textId = R.string.personal_smishing_text_s;
				break;
			case 312:
				textId = R.string.personal_callspy_text_s;
				break;
			}

			// personal_title is formatted with two arguments: the category name first, then the
			// integer count.
			text = String.format(text, new Object[] {
					activity.getResources().getString(textId),
					Integer.valueOf(paramInt2) });

			if (paramBoolean) {
				titleRightButton
						.setBackgroundResource(R.drawable.header_selector_right_cancel_button);
			} else {
				titleRightButton
						.setBackgroundResource(R.drawable.header_selector_pa_button);
			}

			titleText.setText(text);
		} else {
			String text = String.format(activity.getResources().getString(
					R.string.app_exclude_list), new Object[] { Integer
					.valueOf(paramInt2) });

			if (paramBoolean) {
				titleRightButton
						.setBackgroundResource(R.drawable.header_selector_right_cancel_button);
			} else {
				titleRightButton
						.setBackgroundResource(R.drawable.header_selector_pa_edit_button);
			}

			titleText.setText(text);
		}

		// Both branches end with the button visible and the right image gone.
		titleRightButton.setVisibility(View.VISIBLE);

		rightImage.setVisibility(View.GONE);
	}

	public final void setMode(int paramInt) {
		mode = paramInt;
	}

	public final void init(Activity base) {
		activity = ((AppPersonalAccessActivity) base);
		titleRightButton.setOnClickListener(this);
	}

	public final RelativeLayout getRightButtonLayout() {
		return rightButtonLayout;
	}

	public final void setCount(int paramInt) {
		count = paramInt;
	}

	public final Button getTitleRightButton() {
		return titleRightButton;
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.title_right_button:
			LOGGER.trace();

			int type = 0;

			// Mode 0 sends 303 and any other mode sends 300.
			if (mode != 0) {
				type = 300;
			} else {
				type = 303;
			}

			Message message;

			// The payload inverts the handler's edit mode, so the same button enters and leaves
			// editing: in edit mode it sends false.
			if (activity.accessHandler.isEditMode()) {
				message = activity.accessHandler.obtainMessage(type,
						Boolean.valueOf(false));
			} else {
				message = activity.accessHandler.obtainMessage(type,
						Boolean.valueOf(true));
			}

			activity.accessHandler.sendMessage(message);
			break;
		}
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		titleText = ((TextView) findViewById(R.id.title_text));
		titleRightButton = ((Button) findViewById(R.id.title_right_button));
		rightImage = ((ImageView) findViewById(R.id.right_image));
		rightButtonLayout = ((RelativeLayout) findViewById(R.id.right_button_layout));
	}
}
