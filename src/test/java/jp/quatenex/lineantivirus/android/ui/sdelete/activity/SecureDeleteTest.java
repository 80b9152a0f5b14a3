/*
 * Drives the secure-delete file browser end to end under Robolectric, building each screen from
 * the intent the previous one started. Each test first lays out files of exact sizes under the
 * external storage root and sets the all-files access app op. It then walks the list through the
 * helpers: next() catches the intent a click started, rows() waits for the fragment's load task
 * and renders the list as text, and delete() ticks rows, confirms and waits out the progress
 * screen. The engine service is bound only when a test opens the browser from home, and tearDown
 * destroys it only in that case.
 */
package jp.quatenex.lineantivirus.android.ui.sdelete.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.vaccine.msec.manager.MgrSrv;

import app.securedelete.SecureDeleteFragment;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.common.NoDeleteDescriptionActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * Secure delete on folders and files the tests make in Robolectric's external storage; deletes go
 * through the engine service and its native remover stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureDeleteTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private File root;
	/**
	 * Null unless openFromHome bound the engine service, which is why tearDown checks it before
	 * destroying.
	 */
	private ServiceController<MgrSrv> engine;

	@Before
	public void setUp() {
		// a fresh process: the screen keeps its fragment in a static field
		SecureDeleteFragment.instance = null;
		// Maps the process uid to this app's package so that package lookups by uid find it.
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		ShadowEnvironment.addExternalDir("sdcard");
		// Every test file is made under this root, and the browser's top level lists its contents.
		root = Environment.getExternalStorageDirectory();
	}

	@After
	public void tearDown() {
		if (engine != null) engine.destroy();
	}

	/** Home, with the engine's service bound the way Robolectric binds, then the drawer's secure delete. */
	private lv_FileManagerActivity openFromHome() throws Exception {
		engine = bindEngineService(app);
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_menu_delete).performClick();
		// The drawer click only starts an intent, so the browser is built from that intent and
		// gets whatever extras home put in it.
		return Robolectric.buildActivity(lv_FileManagerActivity.class, next(lv_FileManagerActivity.class)).setup().get();
	}

	/** The next activity the program starts of the given class; others it starts on the way are passed. */
	private Intent next(Class<?> screen) throws InterruptedException {
		// Each of up to 100 rounds runs 50 ms of looper time and then sleeps 20 ms of real time so
		// background work can post its start. After the last round the method gives up with null,
		// so a null result costs the full wait.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Drains every intent started so far; intents for other classes are dropped, so a
			// later call never sees them.
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
				if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) return started;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Ticks the rows' check boxes, confirms the delete and waits for the progress screen to close. */
	private void delete(lv_FileManagerActivity screen, ListView list, int... rows) throws Exception {
		// Row 0 is the ".." parent entry, so the first folder or file is row 1.
		for (int row : rows) {
			list.getChildAt(row).findViewById(R.id.checkbox).performClick();
		}
		screen.findViewById(R.id.btn_delete_done).performClick();
		SDeleteDelPopupActivity confirm = Robolectric.buildActivity(SDeleteDelPopupActivity.class,
				next(SDeleteDelPopupActivity.class)).setup().get();
		confirm.findViewById(R.id.sdelete_confirm).performClick();
		// The popup must close itself on confirm before the progress screen is looked for.
		assertTrue(confirm.isFinishing());
		SDeleteDelProgressActivity progress = Robolectric.buildActivity(SDeleteDelProgressActivity.class,
				next(SDeleteDelProgressActivity.class)).setup().get();
		// Polled the same way as next(): at most 100 rounds of looper time and real sleep for the
		// delete to end.
		for (int i = 0; i < 100 && !progress.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(progress.isFinishing());
		// The expected count is the number of ticked rows, even when some of those files were
		// already gone; the vanished-file test expects "3 of 3".
		assertEquals("Deleted " + rows.length + " of " + rows.length, ((TextView) progress.findViewById(R.id.sdelete_progress_text)).getText().toString());
	}

	private File file(String path, long size) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// setLength gives the file its exact size without writing any bytes; the parent
			// folders are made first, and an existing file is resized.
			out.setLength(size);
		}
		return file;
	}

	/** The user's all-files access choice, as the system keeps it. */
	private void allFilesAccess(int mode) {
		// The mode is keyed by this app's uid and package name for the MANAGE_EXTERNAL_STORAGE
		// operation.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				app.getApplicationInfo().uid, app.getPackageName(), mode);
	}

	/** The list as the screen shows it once its load task is done: one line a row. */
	private static String rows(ListView list) throws InterruptedException {
		// Reads the static fragment on each round, so the screen must already be built. The wait
		// ends early once loadTask is FINISHED and otherwise after 100 rounds.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			SecureDeleteFragment fragment = SecureDeleteFragment.instance;
			if (fragment.loadTask != null && fragment.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED) break;
			Thread.sleep(20);
		}
		// A final idle lets the finished task's result reach the adapter before the shadow list
		// builds its child views.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = row.findViewById(R.id.app_title);
			TextView size = row.findViewById(R.id.app_size);
			CheckBox box = row.findViewById(R.id.checkbox);
			// The parent row hides its title and is written as "..". Folders show neither a size
			// nor a check box, while files add " Size: …" and "[x]" or "[ ]".
			rows.append(title.getVisibility() == View.VISIBLE ? title.getText() : "..")
					.append(size.getVisibility() == View.VISIBLE ? " " + size.getText() : "")
					.append(box.getVisibility() != View.VISIBLE ? "" : box.isChecked() ? " [x]" : " [ ]").append('\n');
		}
		return rows.toString();
	}

	private static String pathBar(android.app.Activity screen) {
		StringBuilder bar = new StringBuilder();
		// Only visible slots are joined, so the top level gives "" and one folder down gives
		// "/DCIM".
		int[] slots = { R.id.dir_path_txt1, R.id.dir_path_txt2, R.id.dir_path_txt3 };
		for (int slot : slots) {
			TextView text = screen.findViewById(slot);
			if (text.getVisibility() == View.VISIBLE) bar.append('/').append(text.getText());
		}
		return bar.toString();
	}

	@Test
	public void browsingAsksForFileAccessThenListsFoldersAndFilesAndShowsAFilesDetail() throws Exception {
		file("notes.txt", 2000);
		// Names that start with a dot are left out, as the expected rows show.
		file(".hidden", 10);
		file("Download/a.zip", 4096);
		// 3,670,016 bytes: the list shows 3.67 MB (divided by 1,000,000), while the detail dialog
		// shows 3.50MB (divided by 1,048,576).
		file("DCIM/photo.jpg", 3 * 1024 * 1024 + 512 * 1024);
		new File(root, "DCIM/Camera").mkdirs();

		allFilesAccess(AppOpsManager.MODE_IGNORED);
		ActivityController<lv_FileManagerActivity> controller = Robolectric.buildActivity(lv_FileManagerActivity.class,
				new Intent(app, lv_FileManagerActivity.class)).setup();
		lv_FileManagerActivity screen = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		// without all-files access the list is locked and the button opens the system setting
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sdelete_lock).getVisibility());
		screen.findViewById(R.id.sdelete_permission_btn).performClick();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
		assertEquals("package:" + app.getPackageName(), settings.getDataString());

		// the user allows it and comes back
		allFilesAccess(AppOpsManager.MODE_ALLOWED);
		// Access is checked again on resume, which hides the lock and loads the list.
		controller.pause().resume();
		ListView list = screen.findViewById(R.id.sdelete_list);
		assertEquals(View.GONE, screen.findViewById(R.id.sdelete_lock).getVisibility());
		// Folders come before files, each group in name order.
		assertEquals("..\nDCIM\nDownload\nnotes.txt Size: 2.00 kB [ ]\n", rows(list));
		assertEquals("", pathBar(screen));

		// Position 1 is DCIM, because position 0 is the ".." row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("..\nCamera\nphoto.jpg Size: 3.67 MB [ ]\n", rows(list));
		assertEquals("/DCIM", pathBar(screen));

		// In DCIM, 0 is ".." and 1 is Camera, so 2 is photo.jpg; tapping a file opens a detail
		// dialog instead of moving into it.
		list.performItemClick(list.getChildAt(2), 2, 2);
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(detail.isShowing());
		String message = shadowOf(detail).getMessage().toString();
		assertTrue(message, message.contains("photo.jpg") && message.contains(new File(root, "DCIM/photo.jpg").getPath())
				&& message.endsWith("3.50MB"));
		detail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// the home button goes back to the top of the storage
		screen.findViewById(R.id.home_directory_img).performClick();
		assertEquals("..\nDCIM\nDownload\nnotes.txt Size: 2.00 kB [ ]\n", rows(list));
	}

	@Test
	public void checkedFilesAreDeletedThroughTheEngineAndTheListIsReloaded() throws Exception {
		File a = file("a.txt", 100);
		File b = file("b.txt", 100);
		File c = file("c.txt", 100);
		allFilesAccess(AppOpsManager.MODE_ALLOWED);
		lv_FileManagerActivity screen = openFromHome();
		ListView list = screen.findViewById(R.id.sdelete_list);
		assertEquals("..\na.txt Size: 100 B [ ]\nb.txt Size: 100 B [ ]\n"
				+ "c.txt Size: 100 B [ ]\n", rows(list));
		// select all ticks every file; a second tap clears them again
		screen.findViewById(R.id.btn_select_all).performClick();
		assertEquals("..\na.txt Size: 100 B [x]\nb.txt Size: 100 B [x]\n"
				+ "c.txt Size: 100 B [x]\n", rows(list));
		// Clears the ticks so that delete() can tick rows 1 and 2 itself; otherwise its clicks
		// would toggle those boxes back off.
		screen.findViewById(R.id.btn_select_all).performClick();

		delete(screen, list, 1, 2);
		assertFalse(a.exists());
		assertFalse(b.exists());
		assertTrue(c.exists());
		// the app_delete broadcast reloads the folder with nothing checked
		assertEquals("..\nc.txt Size: 100 B [ ]\n", rows(list));
		// Null here means no failure screen was started during the whole wait.
		assertNull(next(NoDeleteDescriptionActivity.class));
	}

	@Test
	public void aFileThatVanishedBeforeTheDeleteIsReportedOnce() throws Exception {
		File x = file("x.txt", 100);
		File y = file("y.txt", 100);
		File z = file("z.txt", 100);
		allFilesAccess(AppOpsManager.MODE_ALLOWED);
		lv_FileManagerActivity screen = openFromHome();
		ListView list = screen.findViewById(R.id.sdelete_list);
		rows(list);
		// The files are removed after the list was loaded, so their rows stay on screen and can
		// still be ticked.
		y.delete();
		z.delete();

		delete(screen, list, 1, 2, 3);
		assertFalse(x.exists());
		Intent failure = next(NoDeleteDescriptionActivity.class);
		// Two missing files give a single failure screen rather than one each, and the second null
		// proves that no other one was started.
		assertEquals(2, failure.getIntExtra("no_delete_type", -1));
		assertNull(next(NoDeleteDescriptionActivity.class));
		// After the reload, only the ".." row is left.
		assertEquals("..\n", rows(list));
	}
}
