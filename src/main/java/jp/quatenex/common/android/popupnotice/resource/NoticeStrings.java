/*
 * Picks each button label by language code from three fixed translations. It also builds the
 * button images, either from assets through DrawableLoader or as gradients made in code.
 */
package jp.quatenex.common.android.popupnotice.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import jp.quatenex.common.android.notice.resource.DrawableLoader;

/**
 * The popup notices' button labels in English, Japanese and Korean (English for other languages),
 * and their images.
 */
public final class NoticeStrings {
	private NoticeStrings() {
	}

	/** {en, ja, ko} */
	private static String label(String languageCode, String en, String ja, String ko) {
		if ("ja".equals(languageCode)) {
			return ja;
		}
		if ("ko".equals(languageCode)) {
			return ko;
		}
		return en;
	}

	public static String getDetailLabel(String languageCode) {
		return label(languageCode, "Details", "詳細", "자세히");
	}

	public static String getCloseLabel(String languageCode) {
		return label(languageCode, "Close", "閉じる", "닫기");
	}

	/**
	 * Japanese keeps the English "OK".
	 */
	public static String getOkLabel(String languageCode) {
		return label(languageCode, "OK", "OK", "확인");
	}

	public static String getUpdateLabel(String languageCode) {
		return label(languageCode, "Update", "アップデート", "업데이트");
	}

	public static String getDismissLabel(String languageCode) {
		return label(languageCode, "Later", "後で", "나중에");
	}

	public static String getDoNotShowAgainLabel(String languageCode) {
		return label(languageCode, "Don't show again", "今後表示しない", "다시 보지 않기");
	}

	public static String getEventLinkLabel(String languageCode) {
		return label(languageCode, "See the event", "イベントを見る", "이벤트 보기");
	}

	public static String getMaintenanceLinkLabel(String languageCode) {
		return label(languageCode, "More", "詳しく見る", "자세히 보기");
	}

	public static String getExitLabel(String languageCode) {
		return label(languageCode, "Exit", "終了", "종료");
	}

	/**
	 * null when the asset can't be read, so callers must allow for a missing image.
	 */
	public static Drawable getAssetDrawable(Context context, String asset) {
		return DrawableLoader.loadDrawable(context, asset);
	}

	/** The event page's close button: grey, darker while pressed. */
	public static Drawable getButtonDrawable(Context context) {
		// A StateListDrawable uses the first state that matches, so the pressed state is added
		// before the empty set, which matches every state.
		StateListDrawable button = new StateListDrawable();
		// Each state is a two-colour gradient from top to bottom, and the pressed pair is darker
		// than the normal one.
		button.addState(new int[] {android.R.attr.state_pressed}, new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffc9ccd1, 0xffb3b7bd}));
		button.addState(new int[0], new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xfff7f7f8, 0xffdfe1e4}));
		return button;
	}
}
