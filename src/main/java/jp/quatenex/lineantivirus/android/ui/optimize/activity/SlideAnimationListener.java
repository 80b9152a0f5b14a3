package jp.quatenex.lineantivirus.android.ui.optimize.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Serves both slides of the result screen's settings panel. A slide-out only moves the panel's
 * drawing, so once it ends with the panel closed the panel is hidden and stops taking taps.
 */
public class SlideAnimationListener implements Animation.AnimationListener {
	private final OptimizerResultActivity activity;

	public SlideAnimationListener(OptimizerResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!activity.panelOpen) {
			activity.slidingPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
