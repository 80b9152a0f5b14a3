/*
 * A settings panel view that, once its layout has been inflated, finds three version text views,
 * an update text view and a close image button, and closes its host activity when that close image
 * is clicked. The host activity reference starts out null and has to be assigned from outside
 * before onClick can use it.
 */
package jp.quatenex.lineantivirus.android.ui.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_InformationActivity;

public class lv_ProgramInfoView extends FrameLayout implements View.OnClickListener {

    public TextView currentVersionText;

    public TextView lastVersionText;

    public TextView lastVersionUsedText;

    public lv_InformationActivity activity;

    public Context context;

    public TextView newestUpdateText;

    public ImageButton closeButton;

    public lv_ProgramInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.activity = null;
        this.context = null;
        this.closeButton = null;
        this.newestUpdateText = null;
    }

    @Override
    public final void onClick(View paramView) {
        // Clicks from any other view are ignored, and only the close image ends the screen,
        // through the activity's back handling.
        if (paramView.getId() != R.id.program_info_closeImg)
            return;
        activity.onBackPressed();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.currentVersionText = findViewById(R.id.info_current_version);
        this.lastVersionText = findViewById(R.id.info_last_version);
        this.lastVersionUsedText = findViewById(R.id.info_last_version_used);
        this.newestUpdateText = findViewById(R.id.newest_update_img);
        this.closeButton = findViewById(R.id.program_info_closeImg);
    }
}
