package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.umgr.edwn.EUr;
import jp.quatenex.common.android.notice.NoticeConfig;

import app.client.Symbol;
import app.network.NetworkCheckTask;
import app.network.WifiArpScanTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the program the way Android does, with Robolectric as the host: the Application from the
 * manifest, then the launcher activity, then each activity the program starts. For each screen it
 * prints the visible texts and saves a PNG under target/screens/. It plays the user only where the
 * -Dstart.taps list (view id names, in order) names a view on the screen; everything else is the
 * program's own doing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which home's drawer shows all its items
public class StartProgram {
	private static final int MAX_SCREENS = 20;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		host(app);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
		if (launchers.isEmpty()) {
			throw new IllegalStateException("no launcher activity in the manifest");
		}
		launch.setComponent(new ComponentName(app, launchers.get(0).activityInfo.name));
		List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("start.taps", "").split(",")));
		taps.removeIf(String::isEmpty);
		File dir = new File("target/screens");
		dir.mkdirs();

		Intent next = launch;
		for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
			Activity activity = controller.get();
			shadowOf(Looper.getMainLooper()).idle();
			show(n, activity, dir, "");
			next = shadowOf(app).getNextStartedActivity();
			while (next == null && !taps.isEmpty()) {
				View target = findByName(activity, taps.get(0));
				if (target == null) {
					break;
				}
				String tap = taps.remove(0);
				System.out.println("  tap: " + tap);
				target.performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				next = shadowOf(app).getNextStartedActivity();
				if (next == null) {
					show(n, activity, dir, "-" + tap); // the screen as the tap left it
				}
			}
			for (int wait = 0; next == null && wait < 50 && !activity.isFinishing(); wait++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(app).getNextStartedActivity();
			}
			if (next != null && next.getComponent() == null) {
				System.out.println("  starts " + next + " (outside the program)");
				next = null;
			}
		}
	}

	/**
	 * The host's part that Android does and Robolectric leaves to the caller: the package manager
	 * knows the app's uid, there is a primary external storage volume and it is mounted, the network is this machine
	 * alone, and a bound service hands its binder to the caller. The engine's file monitor also watches the system's etc folder,
	 * and Robolectric spends one inotify instance a folder: the run points it at a small folder.
	 */
	private static void host(Application app) throws Exception {
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		ShadowEnvironment.addExternalDir("sdcard");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The Wi-Fi checks stay on this machine: a resolver that knows no names, an empty ARP
		// table and a LAN sweep of the loopback range.
		File none = new File(app.getCacheDir(), "empty");
		none.createNewFile();
		NetworkCheckTask.hostsFile = none.getAbsolutePath();
		WifiArpScanTask.arpPath = none.getAbsolutePath();
		NetworkCheckTask.sweepAddress = "127.0.0.1";
		// The engine update, the notice pages and the MAC vendor look-up ask a port of this machine
		// that nothing serves.
		Symbol.instance = new Symbol();
		Symbol.instance.baseUrl = System.getProperty("vendor.server.url", "http://127.0.0.1:9");
		EUr.serverUrl = System.getProperty("engine.update.url", "http://127.0.0.1:9/");
		NoticeConfig.serverUrl = System.getProperty("notice.server.url", "http://127.0.0.1:9");
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
		for (ServiceInfo service : info.services) {
			Class<? extends Service> cls = Class.forName(service.name).asSubclass(Service.class);
			Service created = Robolectric.buildService(cls).create().get();
			File etc = new File(app.getCacheDir(), "etc");
			etc.mkdirs();
			new CMgr().setStaticValue(app, "etc_path", etc.getAbsolutePath());
			IBinder binder = created.onBind(new Intent(app, cls));
			if (binder != null) {
				shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
			}
		}
	}

	private static View findByName(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		return id == 0 ? null : activity.findViewById(id);
	}

	private static void show(int n, Activity activity, File dir, String after) throws Exception {
		String name = activity.getClass().getSimpleName() + after;
		System.out.println("screen " + n + ": " + name);
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// drawn first: a drawer shows itself (turns visible) while it is drawn
		root.draw(new Canvas(bitmap));
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		for (String text : texts) {
			System.out.println("  | " + text);
		}
		File png = new File(dir, String.format("%02d-%s.png", n, name));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + png.getPath());
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
