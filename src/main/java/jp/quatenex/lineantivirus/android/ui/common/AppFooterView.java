/*
 * Relative layout used as an app footer that, once its XML children are inflated, finds and stores
 * its child with id app_footer.
 */
package jp.quatenex.lineantivirus.android.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.ActivityLogger;

public class AppFooterView extends RelativeLayout {
    private static final ActivityLogger logger = new ActivityLogger(
        AppFooterView.class.getSimpleName());

    private Activity activity = null;
	private RelativeLayout footerLayout = null;
	
	public AppFooterView(Context context, AttributeSet attribute){
		super(context, attribute);
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
    		// The lookup waits for onFinishInflate because the child views do not exist yet when
    		// the constructor runs.
    		footerLayout = (RelativeLayout) findViewById(R.id.app_footer);
	}	
}
