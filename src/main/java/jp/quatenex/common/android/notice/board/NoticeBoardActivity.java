/*
 * Runs a notice board screen by passing its setup and lifecycle events to a BoardPresenter.
 * onCreate builds the presenter, takes its controller, attaches a BoardListener, inserts the
 * presenter's custom layout, and then calls initialize and start in that order. Back presses,
 * activity results and resume go to the presenter first, while pause and stop manage the web
 * cookie store through CookieUtil.
 */
package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import jp.quatenex.common.android.notice.board.controller.BoardController;
import jp.quatenex.common.android.notice.util.CookieUtil;

public class NoticeBoardActivity extends Activity {
    protected BoardController controller;
    protected BoardPresenter presenter;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onBackPressed() {
        
        // When the presenter returns true, the default back handling, which would finish the
        // activity, is skipped.
        if (presenter.onBackPressed()) {
            // The presenter has already handled the back event.
            return;
        }
        
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The presenter is created before any other step, because every later setup call goes
        // through it.
        presenter = new BoardPresenter(this); 
        controller = presenter.getController();
        
        if (presenter != null) {
            BoardListener listener = new BoardListener(this);
            presenter.setListener(listener);
        }
        
        // add custom view
        LinearLayout addCustomView = presenter.createCustomLayout();
        if (presenter != null) {
            presenter.addCustomView(addCustomView);
        }
        
        if (presenter != null) {
            presenter.initialize();
        }
        
        if (presenter != null) {
            presenter.start();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        if (presenter != null) {
            // Background cookie syncing stops while the screen is paused; CookieUtil may hand back
            // null, in which case nothing is stopped.
            CookieSyncManager manager = CookieUtil.getCookieSyncManager();
            if (manager != null) {
                manager.stopSync();
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        if (presenter != null) {
            // Asks CookieUtil to sync cookies once the activity is no longer visible, which pairs
            // with the sync stop in onPause.
            CookieUtil.sync();
        }
    }
}
