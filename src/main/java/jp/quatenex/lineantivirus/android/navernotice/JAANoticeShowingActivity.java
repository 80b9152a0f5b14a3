/*
 * Activity that inherits all of its behavior from PopupNoticeShowingActivity and adds only an
 * explicit public no-argument constructor.
 */
package jp.quatenex.lineantivirus.android.navernotice;

import jp.quatenex.common.android.popupnotice.PopupNoticeShowingActivity;

public class JAANoticeShowingActivity extends PopupNoticeShowingActivity {

	public JAANoticeShowingActivity()
	{
		super();
	}
	
}
