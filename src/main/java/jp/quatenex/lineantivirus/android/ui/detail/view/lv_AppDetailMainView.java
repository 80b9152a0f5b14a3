/*
 * Detail screen with two tab buttons. onFinishInflate finds each button by the view id in
 * tabDefinitions and registers this view as its click handler, and onClick switches on the clicked
 * id.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.quatenex.lineantivirus.android.R;

public class lv_AppDetailMainView extends LinearLayout implements View.OnClickListener
{
	public LinearLayout tabLayout;
	public ImageButton[] tabButtons;
	/**
	 * Each row is {tab index, button view id}. onFinishInflate sizes tabButtons from this table.
	 */
	public final int[][] tabDefinitions = { { 0, R.id.basic }, { 1, R.id.permission } };
	
	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.basic:
			// Choosing the basic tab sets the tab strip background to tab_01.
			this.tabLayout.setBackgroundResource(R.drawable.tab_01);
			throw null;
		case R.id.permission:
			throw null;
		
		}
	}
	
	public lv_AppDetailMainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public final void onFinishInflate()
	{
		super.onFinishInflate();
		this.tabLayout = (LinearLayout) findViewById(R.id.detail_tab_layout);
		
		this.tabButtons = new ImageButton[this.tabDefinitions.length];
		
		// Index 0 is the basic button and index 1 the permission button, following the row order
		// of tabDefinitions.
		this.tabButtons[0] = ((ImageButton) findViewById(this.tabDefinitions[0][1]));
		this.tabButtons[0].setOnClickListener(this);
		
		this.tabButtons[1] = ((ImageButton) findViewById(this.tabDefinitions[1][1]));
		this.tabButtons[1].setOnClickListener(this);
	}
}
