package jp.quatenex.lineantivirus.android.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.google.android.material.tabs.TabLayout;

import app.database.tasks.TabInfoRepository;
import app.tab.TabInfo;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.database.roomdatabase.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Tab edit: a hidden tab and a new order are written to the TabInfo table, and the home tab bar
 * follows them.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTabTest {
	@Test
	public void hiddenAndReorderedTabsReachTheHomeTabBar() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setPackagesForUid(Process.myUid(), RuntimeEnvironment.getApplication().getPackageName());
		ShadowEnvironment.addExternalDir("sdcard");
		// a fresh install: the Room database object outlives earlier tests of this JVM, so its table
		// is emptied; the home screen's first run fills it, and the editor is opened from there
		AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
				.execSQL("DELETE FROM TabInfo");
		Robolectric.buildActivity(lv_MainActivity.class).setup();
		for (int i = 0; i < 100 && new TabInfoRepository(RuntimeEnvironment.getApplication()).tabInfos.size() < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		lv_EditTabActivity edit = Robolectric.buildActivity(lv_EditTabActivity.class).setup().get();
		// rows: header, VACCINE, PRIVACY, WIFI, APP_MANAGING, FILE_MANAGING, header
		assertEquals("PRIVACY", edit.tabAdapter.items.get(2).name);
		// dragged row by row, as the touch helper moves it, below the second header: hidden
		for (int i = 2; i < 6; i++) edit.tabAdapter.moveItem(i, i + 1);
		edit.tabAdapter.moveItem(2, 1); // WIFI first
		edit.findViewById(R.id.ft_edit_tab_confirm).performClick();
		for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(edit.isFinishing());

		for (TabInfo tab : (Iterable<TabInfo>) new TabInfoRepository(edit).tabInfos) {
			if (tab.tabName.equals("PRIVACY")) assertFalse(tab.tabHomeFlag);
			if (tab.tabName.equals("WIFI")) assertEquals(0, tab.tabIndex);
		}
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		TabLayout tabs = HomeTest.waitForTabs(main);
		assertEquals(4, tabs.getTabCount());
		assertEquals(main.getString(R.string.tab_name_wifi), tabs.getTabAt(0).getText().toString());
	}
}
