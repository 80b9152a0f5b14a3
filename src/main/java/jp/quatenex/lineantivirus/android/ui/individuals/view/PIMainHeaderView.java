/*
 * Header bar for the personal-information screen that switches edit mode on and off. onClick
 * reacts only to the title's right button. It casts the stored activity to
 * AppPersonalAccessActivity to reach its accessHandler and sends message 300 carrying the opposite
 * of the current edit state. setActivity must be called before a click arrives.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPersonalAccessActivity;

/**
 * 개인정보 메인 화면 헤더부분
 * 
 */
public class PIMainHeaderView extends RelativeLayout
              implements View.OnClickListener {

    private static final Logger logger = new Logger(PIMainHeaderView.class.getSimpleName());

    private Activity activity = null;
    private TextView titleText = null;

    public PIMainHeaderView(Context context) {
        super(context);
    }

    public PIMainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 에디트버튼 선택될 경우에 에디트 모드로 진입하게 되고 
     * 같은 버튼이 다시 선택될 경우에는 에디트 모드를 해제함
     */
    @Override
    public void onClick(View view) {
    	
    	// Clicks from any view other than the right title button are ignored.
    	if (view.getId() != R.id.title_right_button)
    		return;
    	
        logger.trace();
        // If edit mode is on, sends false to leave it; otherwise sends true to enter it. Both
        // cases use the same message code 300.
        if (((AppPersonalAccessActivity)activity).accessHandler.isEditMode()) {
            Message msg = ((AppPersonalAccessActivity)activity)
            		.accessHandler.obtainMessage(300,
            				Boolean.valueOf(false));
            ((AppPersonalAccessActivity)activity)
        			.accessHandler.sendMessage(msg);
        	
        } else {
            Message msg = ((AppPersonalAccessActivity)activity)
            		.accessHandler.obtainMessage(300,
            				Boolean.valueOf(true));
            ((AppPersonalAccessActivity)activity)
            		.accessHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The title text can only be looked up after inflation has added the child views.
        titleText = (TextView)findViewById(R.id.title_text);
    }

}
