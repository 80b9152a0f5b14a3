/*
 * Builds notice rows in code and fills them on each adapter bind, finding the child views by
 * resource id, so createRow and bindRow must use the same ids. The date formatter is made once per
 * factory for the config's locale and formats each notice's createTime.
 */
package jp.quatenex.common.android.bbsnotice.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import jp.quatenex.common.android.bbsnotice.data.BBSNoticeData;
import jp.quatenex.lineantivirus.android.R;

/**
 * Makes and fills a notice's row: the "new" mark, the title, the date and, while open, the
 * contents.
 */
public class BBSNoticeRowViewFactory {
	private final DateFormat dateFormat;

	public BBSNoticeRowViewFactory(Locale locale) {
		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
	}

	public View createRow(Context context) {
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		LinearLayout head = new LinearLayout(context);
		// The new mark sits left of the title in a horizontal head row, with half the padding
		// between them.
		TextView mark = text(context, R.id.bbs_notice_new, 0xffe04a3f);
		mark.setText(R.string.bbs_notice_new);
		mark.setPadding(0, 0, pad / 2, 0);
		head.addView(mark);
		head.addView(text(context, R.id.bbs_notice_title, 0xff17181a));
		row.addView(head);
		row.addView(text(context, R.id.bbs_notice_date, 0xff8c8f94));
		TextView contents = text(context, R.id.bbs_notice_contents, 0xff3b3c40);
		contents.setPadding(0, pad, 0, 0);
		row.addView(contents);
		return row;
	}

	public void bindRow(View row, BBSNoticeData item, boolean open) {
		// A checked item is one marked new; the adapter clears the flag when the row is opened,
		// which hides the mark on the next bind.
		row.findViewById(R.id.bbs_notice_new).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
		((TextView) row.findViewById(R.id.bbs_notice_title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.bbs_notice_date)).setText(dateFormat.format(new Date(item.getCreateTime())));
		TextView contents = (TextView) row.findViewById(R.id.bbs_notice_contents);
		// Contents are bound on every call, open or not; only their visibility follows the open
		// flag.
		contents.setText(item.getSpannedContents());
		contents.setVisibility(open ? View.VISIBLE : View.GONE);
	}

	/**
	 * Gives each text an id for bindRow's lookups and a fixed colour.
	 */
	private static TextView text(Context context, int id, int color) {
		TextView view = new TextView(context);
		view.setId(id);
		view.setTextColor(color);
		return view;
	}
}
