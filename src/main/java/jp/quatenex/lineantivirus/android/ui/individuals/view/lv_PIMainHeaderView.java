/*
 * Header view for a personal-information screen: a RelativeLayout implementing
 * View.OnClickListener whose click handler reads the clicked view's id, and which looks up its
 * title TextView once inflation finishes.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;

public class lv_PIMainHeaderView extends RelativeLayout implements View.OnClickListener {
    public lv_PIMainHeaderView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public final void onClick(View view) {
        view.getId();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        TextView titleText = (TextView)this.findViewById(R.id.title_text);
    }
}
