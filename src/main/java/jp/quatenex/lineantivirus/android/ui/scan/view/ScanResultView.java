/*
 * A LinearLayout subclass created from XML through its two-argument constructor; its click handler
 * reads the clicked view's id but acts on no id, and onFinishInflate only defers to the parent.
 */
package jp.quatenex.lineantivirus.android.ui.scan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;

public class ScanResultView extends LinearLayout implements View.OnClickListener
{
    private Activity activity = null;
    private Context context = null;
    private IScanFacade scanFacade = null;

    public ScanResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }
}
