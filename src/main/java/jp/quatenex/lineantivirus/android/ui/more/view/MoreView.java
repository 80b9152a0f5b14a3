/*
 * Implements the slide-out menu of shortcut buttons. onFinishInflate looks up the child views,
 * sets the realtime report badge and binds listeners; attachActivity then stores the host activity
 * and its application context, which every later click depends on. onClick dispatches by view id,
 * either starting a screen in a new task or opening a notice board, and on the delete button it
 * may first request storage permissions. onTouch drags the view sideways on the empty area and, on
 * release, asks a VaccineMainActivity host to animate the menu; it shares ignoreClick with onClick
 * so that a drag is not also taken as a click.
 */
package jp.quatenex.lineantivirus.android.ui.more.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.common.android.notice.NoticeManager;
import jp.quatenex.common.android.notice.board.controller.BoardController;
import jp.quatenex.common.android.notice.NoticeConfig;
import jp.quatenex.common.android.notice.util.ResourceUtil;
import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.task.listener.UpdateListener;
import jp.quatenex.lineantivirus.android.ui.appmanage.activity.AppManageMainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.VaccineMainActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.RTReportMainActivity;
import jp.quatenex.lineantivirus.android.ui.sdelete.activity.SDeleteMainActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.InformationActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.ServiceTermsRemind;
import jp.quatenex.lineantivirus.android.ui.settings.activity.SettingsActivity;

public class MoreView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, UpdateListener{
	
	/** ログ表示制御クラス. */
	private static final Logger LOG = new Logger(MoreView.class.getSimpleName());
	
	/**
	 * Fetched once per view instance with the application context; here it is used only to send
	 * event logs from the delete and app buttons.
	 */
	private IScanFacade scanFacade =  AgentManager.getInstance().getScanFacade(MobileVirusApplication.getAppContext());
	
	private Activity activity = null;
	/**
	 * Application context of the attached activity. It stays null until attachActivity runs, which
	 * is why the board and help cases derive it again.
	 */
	private Context context = null;
	
	private ImageView settingButton  = null;
	private ImageView boardButton  = null;
	private ImageView deleteButton  = null;
	private ImageView appButton = null;
	private ImageView helpButton  = null;
	private ImageView termsButton = null;
	private ImageView aboutButton  = null;
	private ImageView realScanButton  = null;
	private ImageView newNoticeAlert  = null;
	private ImageView closeButton = null;
	private ImageView emptyTouchView = null;
    private LinearLayout slidingMenu;
    private TextView realtimeCountView;
    
    /**
     * downX and lastX are raw screen x positions taken in onTouch. ignoreClick is set by any move
     * and cleared by the next onClick. movingLeft holds the direction of the latest move.
     */
    private int downX = 0;
    private int lastX = 0;
    private boolean ignoreClick = false;
    private boolean movingLeft = false;
    
    /**
     * Called from both onFinishInflate and attachActivity; each setter replaces the previous
     * listener, so every view keeps one. The empty area gets both a click and a touch listener so
     * that onTouch can drag it and onClick can swallow the click that follows a drag.
     */
    private void bindClickListeners() {
		settingButton.setOnClickListener(this);
		boardButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		appButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		termsButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		realScanButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		emptyTouchView.setOnClickListener(this);
		emptyTouchView.setOnTouchListener(this);
	}
    
    private int getRemainingReportCount() {
    	// getContext(): onFinishInflate asks before attachActivity sets context.
    	return AgentManager.getInstance().getPrefManager(getContext()).getRemainReportCount(getContext());
    }
    
	public MoreView(Context context) {
		super(context);
	}

	public MoreView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void showNoticeAlert() {
		newNoticeAlert.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The close button and the slide move the menu only in a VaccineMainActivity; MoreActivity hosts
	 * the view too. Only its application context is kept, so every screen started from here needs
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public final void attachActivity(final Activity activity) {
		this.activity = activity;
		context = this.activity.getApplicationContext();
		bindClickListeners();
	}
	
	public final void hideNoticeAlert() {
		// GONE also drops the badge's space from the layout, unlike INVISIBLE.
		newNoticeAlert.setVisibility(View.GONE);
	}
	
	@Override
	public final void onVisibilityChanged(final boolean isVisible) {}

	public final TextView getRealtimeCountView() {
		return this.realtimeCountView;
	}
	
	/**
	 * Starts the delete screen only when external storage is mounted, read-write or read-only; in
	 * any other state the call does nothing. It is reached from the delete button and from
	 * MoreActivity after the permissions are granted.
	 */
	public final void launchSDeleteScreen() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
 			Intent intent = new Intent(this.context, SDeleteMainActivity.class);
 			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 			this.context.startActivity(intent);
 		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) 
	{
		// a slide gesture on the empty area must not count as a click
		if (ignoreClick) {
			ignoreClick = false;
			return;
		}
		// Each case that opens a screen starts it from the application context with
		// FLAG_ACTIVITY_NEW_TASK. Ids with no case, such as the empty area, do nothing.
		int id = v.getId();
		switch (id) 
		{
		    case R.id.btn_menu_setting:
			 {
				Intent intent = new Intent(this.context, SettingsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
				break;
			 }
		    
		    case R.id.btn_menu_board:
		       try {
					if (context == null) {
						context = this.activity.getApplicationContext();
					}
			        // NoticeManager is initialized before the board is configured, and the
			        // category set on BoardController matches the one passed to showBoard. Any
			        // exception is caught and dropped, so a failure leaves the menu as it is with
			        // no message.
			        NoticeManager.init(context);	
		        
					BoardController boardController = new BoardController();
						
			 		boardController.category = "notice";
			 		boardController.title = ResourceUtil.getString("board_title_notice");
			 		
					NoticeConfig.setBoard(boardController);
					
					NoticeManager.showBoard("notice");  
				} catch (Exception e) {
				
				}
		        break;
		        
		    case R.id.btn_menu_delete:
		    	// Check additional permissions for Marshmallow
		    	if (Build.VERSION.SDK_INT >= 23){
		    		int memoryReadCheck = getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
					
		    		int memoryWriteCheck = getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					
					if (memoryReadCheck != PackageManager.PERMISSION_GRANTED || memoryWriteCheck != PackageManager.PERMISSION_GRANTED) {
						// ask for storage access; the activity continues once it is granted
						String[] permissions = new String[2];
						permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
						permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
						this.activity.requestPermissions(permissions, 2003);
						break;
					}
		    	}
		    	// Reached directly when the permissions are already held or the API level is below
		    	// 23.
		    	launchSDeleteScreen();
				if (Build.VERSION.SDK_INT >= 10) {
					scanFacade.sendLVExtraFuncEventLog(82);
				}
	 			
	            break;
			    
		    case R.id.btn_menu_app:
			{
				Intent intent = new Intent(this.context, AppManageMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
				if (Build.VERSION.SDK_INT >= 10) {
					scanFacade.sendLVExtraFuncEventLog(83);
				}
				break;
			}
		    case R.id.btn_menu_help:
			try {
					if (context == null) {
						context = this.activity.getApplicationContext();
					}
				    NoticeManager.init(context);
				
					// Same steps as the board case, with the "help" category used for both the
					// controller and showBoard.
					BoardController boardController = new BoardController();
				
					boardController.category = "help";
					boardController.title = ResourceUtil.getString("board_title_help");
	 		
					NoticeConfig.setBoard(boardController);
	 		
					NoticeManager.showBoard("help");  
			} catch (Exception e) {
			
			}
			break;		
			
		    case R.id.btn_menu_terms:
		    {
		    	  Intent intent = new Intent(this.context, ServiceTermsRemind.class);
	 			  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 			  this.context.startActivity(intent);
	 			 
	 			 break;
	 	    }
	 	    
		    case R.id.btn_menu_about:
		    {
				Intent intent = new Intent(this.context, InformationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
				break;
		    }
		    
			case R.id.btn_menu_realscan:
			 {
				Intent intent = new Intent(this.context, RTReportMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
				break;	
			 }
			 
			case R.id.closeMenuImg:
			{
				// Only a VaccineMainActivity host has a menu to toggle; under MoreActivity this
				// button does nothing.
				if (this.activity instanceof VaccineMainActivity)
					((VaccineMainActivity) this.activity).toggleMenu();
				break;
			}

			default:	
		}
	}
	    
	@Override
	protected void onFinishInflate() {
	
		super.onFinishInflate();
		
		settingButton = (ImageView) findViewById(R.id.btn_menu_setting);
		boardButton = (ImageView) findViewById(R.id.btn_menu_board);
		deleteButton = (ImageView) findViewById(R.id.btn_menu_delete);
		appButton = (ImageView) findViewById(R.id.btn_menu_app);
		helpButton = (ImageView) findViewById(R.id.btn_menu_help);
		termsButton = (ImageView) findViewById(R.id.btn_menu_terms);
		aboutButton = (ImageView) findViewById(R.id.btn_menu_about);
		realScanButton= (ImageView) findViewById(R.id.btn_menu_realscan);
		
		newNoticeAlert = (ImageView) findViewById(R.id.newNoticeAlert);
		
		slidingMenu = (LinearLayout) findViewById(R.id.slidingMoreMenu);
		closeButton = (ImageView) findViewById(R.id.closeMenuImg);
		emptyTouchView = (ImageView) findViewById(R.id.emptyImg);
		
		realtimeCountView = (TextView) findViewById(R.id.realtime_remain_count);
		// A count of 0 or less hides the badge, 1 to 999 shows the number, and above 999 shows
		// report_count_max. For example, 42 shows "42" and 1500 shows the capped string. Each
		// comparison calls getRemainingReportCount again, so preferences are read up to three
		// times.
		if(getRemainingReportCount() > 0) {
			realtimeCountView.setVisibility(View.VISIBLE);
			if(getRemainingReportCount() > 999) {
				realtimeCountView.setText(R.string.report_count_max);
			}
			else {
				realtimeCountView.setText(String.valueOf(getRemainingReportCount()));
			}
		}
		else {
			realtimeCountView.setVisibility(View.GONE);
		}
		
		// Binding here means the listeners exist as soon as inflation finishes; attachActivity
		// binds them again later.
		bindClickListeners();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		int x;
		// ACTION_MASK strips the pointer-index bits, so multi-touch actions compare by type alone.
		switch (action & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getRawX();
				// Returning false lets the view go on handling the gesture, so a release without a
				// move still reaches onClick.
				return false;
				
			case MotionEvent.ACTION_MOVE:
				// Any move marks the gesture as a slide, and the click the view raises on release
				// is then swallowed in onClick.
				ignoreClick = true;
				x = (int) event.getRawX();
				if(lastX <= x) {
					movingLeft = false;
				}
				else {
					movingLeft = true;
				}
				lastX = x;
				// Offset from the press point. Pressing at 300 and moving to 360 gives 60, so left
				// becomes 60. The view follows only while its left edge is at -10 or more: a move
				// to 250 sets left to -50, and later moves no longer shift it.
				int distance = lastX - downX;
				if(getLeft() >= -10) {
					setLeft(distance);
				} 
				break;
				
			case MotionEvent.ACTION_UP:
				if (!(this.activity instanceof VaccineMainActivity))
					break;
				lastX = (int) event.getRawX();
				// A drag shorter than 15 px, or one whose last move went right, calls
				// animateMenu(true, getLeft()); for example, down at 300 and up at 290 gives 10,
				// so the true branch runs. A longer drag ending leftward calls animateMenu(false,
				// getLeft()) and then puts left back to 0.
				if(Math.abs(lastX - downX) < 15 || !movingLeft) {
					((VaccineMainActivity) this.activity).animateMenu(true, getLeft());
				}
				else {
					((VaccineMainActivity) this.activity).animateMenu(false, getLeft());
					setLeft(0);
				}
				break;	
			default:
			
		}
		// The menu is redrawn after every touch event, including under a host that is not
		// VaccineMainActivity.
		slidingMenu.invalidate();
		return false;
	} 

}
