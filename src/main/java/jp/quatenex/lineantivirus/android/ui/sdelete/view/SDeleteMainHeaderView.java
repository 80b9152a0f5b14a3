/*
 * Header bar of the secure-delete screen, whose right title button sends the checked file rows to
 * the delete confirmation popup. onFinishInflate looks up the child views, and bindActivity then
 * stores the main activity and attaches this view as the button's click listener. A press asks
 * that activity's main view for its checked items and starts SDeleteDelPopupActivity with them as
 * a parcelable list. Only the right button has a listener set here, so the other switch cases do
 * nothing.
 */
package jp.quatenex.lineantivirus.android.ui.sdelete.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;
import jp.quatenex.lineantivirus.android.ui.sdelete.activity.SDeleteDelPopupActivity;
import jp.quatenex.lineantivirus.android.ui.sdelete.activity.SDeleteMainActivity;

public class SDeleteMainHeaderView 
	extends RelativeLayout
	implements View.OnClickListener {
	
    private static final Logger logger = new Logger(SDeleteMainHeaderView.class.getSimpleName());
	private SDeleteMainActivity activity = null;
	private TextView titleText = null;
	private Button rightButton = null;
	private ImageView rightImage = null;
	private RelativeLayout rightButtonLayout = null;
	
	public SDeleteMainHeaderView(Context context) {
		super(context);
	}

	public SDeleteMainHeaderView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public final void bindActivity( Activity activity ){
		this.activity = (SDeleteMainActivity)activity;
		// rightButton is only set in onFinishInflate, so bindActivity must be called after
		// inflation or this line throws.
		rightButton.setOnClickListener( this );
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.title_right_button:
			Intent i = new Intent(  activity, SDeleteDelPopupActivity.class );
			ArrayList<SDeleteItem> rows = new ArrayList<SDeleteItem>();
			// getCheckedItems also empties the main view's file item list, so each press both
			// reads and resets it; the empty list created above is discarded.
			rows = activity.getMainView().getCheckedItems();
			int nSize = rows.size();
			// No checked rows launches nothing; one row sends "sdelete_isone" true; two or more
			// take the default branch with false, e.g. three checked files open the popup with
			// isone false and a three-item list.
			switch( nSize ){
			case 0:
				break;
			case 1:
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra( "sdelete_isone", true);
				// Setting SDeleteItem's class loader lets the receiving side unparcel the list's
				// items.
				i.setExtrasClassLoader(SDeleteItem.class.getClassLoader());                                              
				i.putParcelableArrayListExtra("sdelete_delete_data", rows);
				activity.startActivity(i);
				break;
			default:
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setExtrasClassLoader(SDeleteItem.class.getClassLoader());                                              
				i.putExtra( "sdelete_isone", false);
				i.putParcelableArrayListExtra("sdelete_delete_data", rows);
				activity.startActivity(i);
				break;
			}
			
			break;
		case R.id.right_image:
			break;
		default:
			break;
		}
		
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleText = (TextView)findViewById( R.id.title_text );
		rightButton = (Button)findViewById( R.id.title_right_button );
		rightImage = (ImageView)findViewById( R.id.right_image );
		rightButtonLayout = (RelativeLayout)findViewById( R.id.right_button_layout );
	}

}
