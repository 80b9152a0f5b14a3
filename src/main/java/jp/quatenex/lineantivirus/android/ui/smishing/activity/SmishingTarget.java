package jp.quatenex.lineantivirus.android.ui.smishing.activity;

import jp.quatenex.lineantivirus.android.R;

/**
 * The apps the smishing popup offers to warn others with, each shown as a button in its own frame
 * of the send_friends row: the messaging app shares the warning text (type 0), the phone app
 * calls (type 1).
 */
public final class SmishingTarget {
	private static final SmishingTarget[] TARGETS = {
		new SmishingTarget("com.android.mms", R.id.layout_smishing_share, R.id.btn_smishing_share, 0),
		new SmishingTarget("com.android.dialer", R.id.layout_smishing_call, R.id.btn_smishing_call, 1),
	};

	private final String packageName;
	private final int layoutId;
	private final int buttonId;
	private final int type;

	private SmishingTarget(String packageName, int layoutId, int buttonId, int type) {
		this.packageName = packageName;
		this.layoutId = layoutId;
		this.buttonId = buttonId;
		this.type = type;
	}

	public static int getCount() {
		return TARGETS.length;
	}

	/** null past the last target. */
	public static SmishingTarget getTarget(int index) {
		return index >= 0 && index < TARGETS.length ? TARGETS[index] : null;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public int getButtonId() {
		return buttonId;
	}

	public int getType() {
		return type;
	}
}
