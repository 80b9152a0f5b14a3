/*
 * Hosts the antivirus main screen. initLayout builds a header, a main view whose layout depends on
 * the device model, a footer, and a right-side sliding menu. The activity then wires receivers,
 * the notice manager and a UI handler around those views. handleIntent turns the launching intent
 * into flags (detailScan, noticeScan, detailOutScan, optimizeRequested). onResume reads those
 * flags together with VaccineMainView's static scan state to decide whether to reattach the views,
 * refresh counts or start an optimizer scan. The static isMenuOpen flag is shared by toggleMenu,
 * animateMenu and onBackPressed. On the first run, onCreate starts an engine update and records
 * first_execute in shared preferences.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import jp.quatenex.common.android.notice.NoticeListener;
import jp.quatenex.common.android.notice.NoticeManager;
import jp.quatenex.common.android.notice.notification.view.BannerEventListener;
import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.handler.EngineListener;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.task.CloudScanTask;
import jp.quatenex.lineantivirus.android.task.ScanTask;
import jp.quatenex.lineantivirus.android.task.UpdateTask;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.common.AppHeaderView;
import jp.quatenex.lineantivirus.android.ui.main.view.MainFooterView;
import jp.quatenex.lineantivirus.android.ui.main.view.VaccineMainView;
import jp.quatenex.lineantivirus.android.ui.more.view.MoreView;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.DeviceUtil;
import jp.quatenex.lineantivirus.android.util.DialogFactory;
import jp.quatenex.lineantivirus.android.util.Logger;

/**
 * 백신의 메인 액티비티
 */
public class VaccineMainActivity extends AbstractAppViewMediator implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Static, so its value outlives a single instance. onCreate resets it to false for each new
     * activity.
     */
    static boolean isMenuOpen;
    static final Logger LOG = new Logger(VaccineMainActivity.class.getSimpleName()); // 클래스이름을 TAG로 사용
    AppHeaderView headerView = null;
    private VaccineMainView mainView = null;
    MainFooterView footerView = null;
    Animation slideInAnimation; // 좌측 슬라이드 메뉴로 들어가는 애니메이션
    Animation slideOutAnimation; // 우측 슬라이드 메뉴로 나가는 애니메이션
    private UpdateTask updateTask = null; // 엔진 업데이트 태스크
    private ScanTask scanTask = null; // 스캔 태스크
    public boolean showDetail = false;
    public boolean firstExecute = false; // 최초 실행 완료 여부 (완료 전이면 엔진 업데이트를 호출한다.)
    public boolean noticeFlag = false;
    public boolean detailScan = false; // 노티에 몰래스캔 경유여부
    public boolean pushEnabled = false; // 푸시 인텐트 전송 여부
    boolean menuAnimating = true;
    private boolean noticeScan = false; // 알림을 통해 실행되었는지
    public boolean detailOutScan = false; // 동작 주체가 몰래스캔여부
    private boolean optimizeRequested = false; // 최적화 요청 여부
    MoreView moreMenu = null; // 메뉴
    IntentFilter intentFilter = null; // 인텐트 필터
    private EngineListener engineUpdateListener = new EngineUpdateCallback(this); // 엔진 업데이트 관련 리스너
    public NoticeListener noticeListener = new NoticeCallback(this); // 알림 리스너
    BannerEventListener notificationListener = new NotificationCallback(this); // 배너 이벤트 리스너
    private LinearLayout slidingMenu; // 사이드 슬라이딩 메뉴(우측)
    private Runnable menuRunnable = new MenuRunnable(this);

    /**
     * Receives the message with what 100 that onEventReceived posts with the event count.
     */
    private Handler uiHandler = new UiHandler(this);
    private DialogFactory dialogFactory;

    // 받은 인텐트의 종류에 따른 행동을 정의한다.
    private void handleIntent(Intent intent) {
        // Only the vaccine_main action reads the three extras. The final else resets noticeFlag
        // and detailScan but keeps noticeScan and detailOutScan from an earlier intent.
        if ("jp.quatenex.lineantivirus.android.action.vaccine_main".equals(intent.getAction())) {
            detailScan = intent.getBooleanExtra("detailScan", false);
            noticeScan = intent.getBooleanExtra("noti_main", false);
            detailOutScan = intent.getBooleanExtra("detail_out_scan", false);
            // noticeFlag always ends up as the inverse of the noti_main extra.
            if (noticeScan)
                noticeFlag = false;
            else
                noticeFlag = true;
            if (isMenuOpen) {
                toggleMenu();
            }
        } else if ("jp.quatenex.lineantivirus.android.action.optimize".equals(intent.getAction())) { // 최적화 실행 요청
            // The request is only remembered here. onResume consumes it, and starts the optimizer
            // only in scan state 16 or 11.
            optimizeRequested = true;
            if (isMenuOpen) {
                toggleMenu();
            }
        } else { // 일반실행
            LOG.d();
            noticeFlag = false;
            detailScan = false;
        }
        new StringBuilder("isDetailScan=").append(detailScan);
        LOG.d();
        new StringBuilder("noticeScan=").append(noticeScan);
        LOG.d();
        new StringBuilder("detailOutScan=").append(detailOutScan);
        LOG.d();
    }
    
    // 이벤트 카운트를 가져온다. (신고)
    private int getEventCount() {
        // Queries the event agent on every call, so onResume may ask up to three times during one
        // pass.
        return AgentManager.getInstance().getEventAgent(getApplicationContext()).getEventCount(getApplicationContext());
    }
    
    @Override
    protected final void initLayout() {
        //  메인 레이아웃의 설정
        setContentView(R.layout.main_root); // 루트 레이아웃을 적용한다.
        RelativeLayout mainRoot = (RelativeLayout) findViewById(R.id.main_layout_root); //루트의 id
        // 헤더의 설정
        headerView = (AppHeaderView) getLayoutInflater().inflate(R.layout.vaccine_main_header, mainRoot, false); // 헤더 레이아웃을 inflate 한다.
        // 메인 본체의 설정
        if(Build.MODEL.equals("LG-F100S") || Build.MODEL.equals("LG-F100L") || Build.MODEL.equals("LG-F200") || Build.MODEL.equals("LG-F200K") || Build.MODEL.equals("LG-F200L") || Build.MODEL.equals("LG-F200S")) { // 기기별로 다르게 처리해준다.
            // The listed LG model strings get vaccine_main_ov, IS03 gets its own layout, and every
            // other model gets vaccine_main. Each layout must inflate to a VaccineMainView or the
            // cast fails.
            mainView = (VaccineMainView) getLayoutInflater().inflate(R.layout.vaccine_main_ov, mainRoot, false); //  메인을 inflate 해준다.
        } else if(Build.MODEL.equals("IS03")) {
            mainView = (VaccineMainView) getLayoutInflater().inflate(R.layout.vaccine_main_is03, mainRoot, false); //  메인을 inflate 해준다.
        } else {
            mainView = (VaccineMainView) getLayoutInflater().inflate(R.layout.vaccine_main, mainRoot, false); //  메인을 inflate 해준다.
        }
        // 메인 푸터 설정
        footerView = (MainFooterView) getLayoutInflater().inflate(R.layout.vaccine_main_footer, mainRoot, false); //  푸터를 inflate 해준다.
        // In a RelativeLayout, later children draw on top. Adding moreMenu last lets the sliding
        // menu cover the header, main view and footer.
        mainRoot.addView(headerView); // 헤더를 메인에 붙여준다.
        mainRoot.addView(mainView); // 본체를 메인에 붙여준다.
        mainRoot.addView(footerView); // 푸터를 메인에 붙여준다.
        // 사이드 슬라이딩 메뉴 설정
        moreMenu = (MoreView) getLayoutInflater().inflate(R.layout.more_menu, mainRoot, false); // 더보기 메뉴 view를 root에 inflate 한다.
        moreMenu.attachActivity(this); // VaccineMainactivity로 연결한다.
        mainRoot.addView(moreMenu); // 더보기 메뉴를 main에 붙여준다.
        // Only this inner view is moved and hidden. The moreMenu container stays attached to the
        // root.
        slidingMenu = (LinearLayout) moreMenu.findViewById(R.id.slidingMoreMenu); // 더보기 메뉴의 sliding view id
        // 애니메이션의 적용
        slideInAnimation = AnimationUtils.loadAnimation(MobileVirusApplication.getContext(), R.anim.translate_left);
        slideOutAnimation = AnimationUtils.loadAnimation(MobileVirusApplication.getContext(), R.anim.translate_right);
        // One listener instance serves both the slide-in and the slide-out animation.
        MenuAnimationListener menuAnimationListener = new MenuAnimationListener(this);
        slideInAnimation.setAnimationListener(menuAnimationListener);
        slideOutAnimation.setAnimationListener(menuAnimationListener);
    }
    
    @Override
    public final void onEventReceived(Intent intent) {
        int eventCount = getEventCount(); // 이벤트 카운트를 가져온다.
        LOG.d();

        // 현재 실행중인 인텐트가 이벤트와 관련된 것이고 이벤트가 발생한 것이면
        if (eventCount > 0 && intent.getAction().equals("jp.quatenex.lineantivirus.android.event_received")) {
            // The count travels as the message object with what 100. It is sent only when the
            // count is above zero and the action is event_received.
            Message uiMsg = uiHandler.obtainMessage(100, eventCount); // 이벤트 카운트를 메시지에 담는다.
            uiHandler.sendMessage(uiMsg); // 메시지 전송
        }
    }
    
    // 애니메이션을 적용한다.
    public final void animateMenu(final boolean action, int transX) {
        // When action is true the menu slides out; when it is false it slides back in. transX is
        // converted to a fraction of the screen width.
        float localTransX = (float) transX;
        if (action) { // 슬라이드 메뉴가 나갈 때

            float normalX = localTransX / getApplicationContext().getResources().getDisplayMetrics().widthPixels; // 디스플레이를 기준으로 해서 얼마나 움직일 것인가
            long duration = 300L; // 애니메이션 지속시간
            // Example: on a 1080-pixel-wide screen with transX 540, normalX is 0.5 and the
            // duration is 300 - 150 = 150 ms. The slide runs from half to all of the menu's own
            // width, so a menu already dragged further closes faster.
            duration = duration - (long) (duration * normalX); // 지속시간도 디스플레이 비율에 따라 적용된 만큼 수정한다.

            TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, normalX, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f); // x축으로만 이동한다.
            slideOut.setDuration(duration);
            slidingMenu.startAnimation(slideOut); // 시작시킨다.
            headerView.setRightButtonPressed(false);
            // The view is hidden and isMenuOpen is cleared right after the animation starts, not
            // when it ends.
            slidingMenu.setVisibility(View.GONE); // 화면에서 보이지 않게 한다.
            isMenuOpen = false; // 메뉴를 닫았으므로 false
        } else { // 슬라이드 메뉴가 들어올 때
            float normalX = localTransX / getApplicationContext().getResources().getDisplayMetrics().widthPixels; // 디스플레이를 기준으로 해서 얼마나 움직일 것인가
            long duration = 400L;
            // Example: transX 270 on a 1080-pixel screen gives normalX 0.25 and 100 ms, sliding
            // from a quarter of the width back to 0. This branch does not change isMenuOpen.
            duration = (long) (duration * normalX); // 지속시간도 디스플레이 비율에 따라 적용된 만큼 수정한다.
            // The duration has already been computed by this point. A negative transX therefore
            // yields a negative duration, which the next check replaces with 100 ms.
            if (normalX < 0.0f) {
                normalX = 0.0f;
            }
            if (duration < 0L) {
                duration = 100L;
            }

            TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, normalX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f); // x축으로만 이동한다.
            slideIn.setDuration(duration);
            slidingMenu.startAnimation(slideIn); // 시작시킨다.
        }
    }
    
    @Override
    protected final void onBannerDismissed() {
    }
    
    @Override
    public final void initFields() {
    }
    
    @Override
    public final void onBannerExpanded() {
    }
    
    @Override
    protected final void afterResume() {
        LOG.d();
        // Guarded because the footer does not exist until initLayout has run.
        if (footerView != null) {
            LOG.d();
            footerView.initFooter(); // 푸터를 초기화한다.
        }
    }
    
    // 활동 시작
    public final void startScanTask(Handler handler) {
        // A new task is created on every call. The field keeps only the latest one.
        scanTask = new ScanTask(this, handler);
        scanTask.execute();
    }
    
    // 활동 시작
    public final void startUpdateTask(Handler handler) {
        updateTask = new UpdateTask(this, handler);
        updateTask.execute();
    }
    
    // 메뉴 토글(켜고 끄고)
    public final void toggleMenu() {
        // Protects calls made before initLayout, such as handleIntent running from onCreate while
        // the static flag is still true from an earlier instance.
        if (slidingMenu == null) {
            return;
        }
        if (isMenuOpen) { // 메뉴가 열려있으면 닫는다.
            slidingMenu.startAnimation(slideOutAnimation);
            headerView.setRightButtonPressed(false);
            // Becomes GONE right after the slide-out starts, so the menu stops taking touches at
            // once.
            slidingMenu.setVisibility(View.GONE);
            isMenuOpen = false;
        } else { // 메뉴가 닫혀있으면 연다.
            slidingMenu.setClickable(true);
            // Undoes the off-screen position onCreate gives the menu (left at screen width) before
            // showing it.
            slidingMenu.setLeft(0);
            slidingMenu.setVisibility(View.VISIBLE);
            slidingMenu.startAnimation(slideInAnimation);
            headerView.setRightButtonPressed(true);
            isMenuOpen = true;
        }
    }
    
    /**
     * commit writes synchronously, so a later isFirstExecuted call reads true.
     */
    public final void markFirstExecuted() { // 최초 실행 완료를 기록한다.
        SharedPreferences pref = getSharedPreferences("confirm_execute", MODE_PRIVATE);
        synchronized (this) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("first_execute", true);
            editor.commit();
        }
    }

    public final boolean isFirstExecuted() { // 최초 실행 완료 여부를 반환한다.
        SharedPreferences pref = getSharedPreferences("confirm_execute", MODE_PRIVATE);
        // The default is false, so a missing preference counts as not yet executed.
        boolean execute = pref.getBoolean("first_execute", false);
        return execute;
    }
    
    //----getter--//
    
    public final MainFooterView getFooterView() {
        return footerView;
    }
    
    public final AppHeaderView getHeaderView() {
        return headerView;
    }
    
    public final VaccineMainView getMainView() {
        return mainView;
    }
    //----getter--//

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
    
        
    }
    
    @Override
    public void onBackPressed() { //// 백버튼 눌렀을 때의 처리
        // The back key first closes the menu. The next press then handles the scan state or
        // finishes the activity.
        if (isMenuOpen) { // 우측 메뉴가 열려 있었다면 메뉴 닫기
            toggleMenu();
        } else {
            // In scan states 12, 13, 14, 15, 17 and 18 back never leaves the screen. State 13 only
            // shows a toast, 12 re-enables detail scan, 18 sets the stop request, and 14, 15 and
            // 17 call cancelScan.
            if (mainView != null && (VaccineMainView.getScanState() == 14 || VaccineMainView.getScanState() == 15
                    || VaccineMainView.getScanState() == 13 || VaccineMainView.getScanState() == 17
                    || VaccineMainView.getScanState() == 12 || VaccineMainView.getScanState() == 18)) { // 이 상태들에서는 화면을 종료하지 않는다.
                if (VaccineMainView.getScanState() == 13) { // 취소할 수 없는 상태임을 알린다.
                    Toast.makeText(this, R.string.engine_no_cancel, Toast.LENGTH_SHORT).show();
                } else if (VaccineMainView.getScanState() == 12) {
                    mainView.enableDetailScan();
                } else if (VaccineMainView.getScanState() == 18) {
                    mainView.setStopRequested();
                } else {
                    mainView.cancelScan(); // 스캔 중단
                }
                return;
            }
            getSystemService(ACTIVITY_SERVICE);
            finish(); // activity를 종료
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.e();
        super.onCreate(savedInstanceState);
        // 받은 인텐트별로 어떤 처리를 할 것인지 결정한다.
        handleIntent(getIntent());
        // UI초기화
        initReceivers(); // init broadcastreceiver
        // firstExecute keeps the value read before markFirstExecuted, so it stays false for the
        // rest of this first run.
        firstExecute = isFirstExecuted(); // 최초 실행 완료 여부(엔진 업데이트 요청을 실행할 지도 판단)
        if (!firstExecute) { // 최초 실행이면
            IScanFacade f = AgentManager.getInstance().getScanFacade(getApplicationContext());
            // engineUpdateStart reports whether an update began, and the toast appears only in
            // that case.
            boolean isUpdating = f.engineUpdateStart(engineUpdateListener);
            if (isUpdating) {
                Toast.makeText(this, R.string.engine_updating, Toast.LENGTH_LONG).show();
            }
            // Marked even when no update started, so this branch runs only while the preference is
            // unset.
            markFirstExecuted();
        }
        // mainView, headerView and slidingMenu are used here without null checks, so initLayout
        // must have run by this point.
        mainView.refreshStatusIcon();
        mainView.disableDetailScan();
        mainView.initBrick(this);
        if (!DeviceUtil.isNetworkAvailable(this)) {
            // Cloud scanning is switched off when no network is available at creation. Nothing
            // here switches it back on.
            VaccineMainView.setCloudEnabled(false);
        }
        // 푸시 매니저 activity 원본 지정
        NoticeManager.setActivity(this);
        NoticeManager.setNoticeListener(noticeListener);
        isMenuOpen = false;
        headerView.setRightButtonPressed(false);
        // 우측 사이드 메뉴
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Parks the menu one screen width to the right and hides it. toggleMenu later resets left
        // to 0 when opening.
        slidingMenu.setLeft(metrics.widthPixels);
        slidingMenu.setVisibility(View.GONE);
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            // Only id 1022 is routed to dialogFactory. Every other id falls through to the base
            // class.
            case 1022:
                return dialogFactory.createDialog(id);
            default:
                return super.onCreateDialog(id, args);
        }
    }
    
    @Override
    protected void onDestroy() {
        NoticeManager.release();
        // Unregisters the three receivers that onResume registers.
        unregisterReceiver(scanReceiver);
        unregisterReceiver(updateReceiver);
        unregisterReceiver(eventReceiver);
        AppPrefs.setMainActive(this, false);
        if (mainView != null) {
            mainView.resetProgress();
            mainView.releaseBrick(getApplicationContext());
        }
        
        // If either static scan flag is set, both are cleared and the monitor notifier view is
        // removed.
        if (CloudScanTask.running || MonitoringService.scanning) {
            CloudScanTask.running = false;
            MonitoringService.scanning = false;
            MonitorNotifier.getInstance().removeView();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // The flags set here are read by the onResume that Android runs after onNewIntent on a
        // reused instance.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Requires code 2003 and exactly two results. Only the first result has to be granted
        // before the secure delete screen opens.
        if (requestCode == 2003 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            moreMenu.launchSDeleteScreen();
        }
    }

    // main acitity가 onResume 될 경우 상태를 구분해서 처리한다.
    @Override
    public void onResume() {
        super.onResume();
        NoticeManager.resume();
        NoticeManager.checkNotice();
        // A new NoticeListenerImpl is passed on each resume.
        NoticeManager.requestNotice("notice", new NoticeListenerImpl(this));
        AgentManager.getInstance().getNotifyAgent(getApplicationContext()).setListener(agentListener);
        // A resume reached through detail scan always turns push off. Otherwise push follows the
        // stored preference.
        if (detailScan) {
            pushEnabled = false; // reset
        } else {
            pushEnabled = AppPrefs.isPushEnabled(getApplicationContext());
        }
        // If any of the three views is missing, the layout is rebuilt and all scan-state handling
        // below is skipped for this resume.
        if ((headerView == null) || (mainView == null) || (footerView == null)) {
            initLayout();
        } else { //main이 완성된 형태를 가지고 있다면
            // In states 16 and 11 the views are reattached, and the malware and integrity counts
            // are reloaded from scan results 3 and 4. Any exception is printed and ignored, and
            // the footer is still shown.
            if ((VaccineMainView.getScanState() == 16) || (VaccineMainView.getScanState() == 11)) {
                headerView.attachActivity(this); // 헤더 연결
                mainView.attachActivity(this); // 메인뷰 연결
                footerView.attachActivity(this); // 푸터 연결
                try {
                    IScanFacade f = AgentManager.getInstance().getScanFacade(getApplicationContext());
                    mainView.setMalwareCount(f.getScanCountResult(3));
                    mainView.setIntegrityCount(f.getScanCountResult(4));
                    mainView.refreshScanStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (VaccineMainView.getScanState() != 17) {
                    footerView.setNormalFooterVisible(true); // footer 보이게
                }
                // This is the only branch that runs a pending optimize request. It clears the stop
                // request first, then starts the optimizer scan.
                if (optimizeRequested) { // 최적화 요청이 와 있었다면 최적화 실행
                    optimizeRequested = false;
                    mainView.clearStopRequested();
                    mainView.startOptimizerScan();
                }
            } else if (VaccineMainView.getScanState() == 12) {
                // In state 12 a pending optimize request is dropped. Otherwise the views are
                // reattached, unless detailOutScan is set, in which case that flag is consumed
                // instead.
                if (optimizeRequested) {
                    optimizeRequested = false;
                } else {
                    if (!detailOutScan) {
                        try {
                            headerView.attachActivity(this);
                            mainView.attachActivity(this);
                            footerView.attachActivity(this);
                            footerView.setNormalFooterVisible(true);
                            mainView.refreshScanStatus();
                            mainView.disableDetailScan();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else { // 이보다 더 좋은 방안이 있으면 바꾸자.
                        detailOutScan = false;
                    }
                }
            } else if (VaccineMainView.getScanState() == 18) {
                // Same handling as state 12, except that the stop request is cleared instead of
                // disabling detail scan.
                if (optimizeRequested) {
                    optimizeRequested = false;
                } else {
                    if (!detailOutScan) {
                        try {
                            headerView.attachActivity(this);
                            mainView.attachActivity(this);
                            footerView.attachActivity(this);
                            footerView.setNormalFooterVisible(true);
                            mainView.refreshScanStatus();
                            mainView.clearStopRequested();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else { // 이보다 더 좋은 방안이 있으면 바꾸자.
                        detailOutScan = false;
                    }
                }
            } else if (VaccineMainView.getScanState() == 14)
            {
                // State 14 only drops a pending optimize request and leaves the views as they are.
                if (optimizeRequested) {
                    optimizeRequested = false;
                }
            }
        }
        if (getEventCount() > 0) {
            moreMenu.getRealtimeCountView().setVisibility(View.VISIBLE);
            headerView.setNewNoticeVisible(true);

            // Example: a count of 1500 shows the report_count_max string, while 999 is shown as
            // the number itself.
            if (getEventCount() > 999) {
                moreMenu.getRealtimeCountView().setText(R.string.report_count_max);
            } else {
                moreMenu.getRealtimeCountView().setText(String.valueOf(getEventCount()));
            }
        } else {
            moreMenu.getRealtimeCountView().setVisibility(View.GONE);
            headerView.setNewNoticeVisible(false);
        }
        // All three receivers are registered here on each resume. onDestroy unregisters them.
        registerReceiver(scanReceiver, scanFilter);
        registerReceiver(updateReceiver, updateFilter);
        registerReceiver(eventReceiver, eventFilter);
        // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to dismiss any open system dialogs over the
        // screen.
        Intent closeDialogIntent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        getApplicationContext().sendBroadcast(closeDialogIntent); // 시스템 다이얼로그를 닫는다.
    }
}
