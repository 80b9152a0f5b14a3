package testhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.manager.MgrSrv;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The host's part that the tests play: installed apps, the engine's files, and the engine service
 * bound the way Robolectric binds.
 */
public final class TestHost {
	private TestHost() {
	}

	/**
	 * Installs an app whose APK holds an Android manifest, a jar manifest and this classes.dex; its
	 * label is the package name after "com.example.".
	 */
	public static void installApp(Application app, String packageName, byte[] dex) throws IOException {
		File apk = new File(app.getCacheDir(), packageName + ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			for (String name : new String[] { "AndroidManifest.xml", "META-INF/MANIFEST.MF", "classes.dex" }) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(name.equals("classes.dex") ? dex : "Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.sourceDir = apk.getAbsolutePath();
		info.applicationInfo.dataDir = new File(app.getCacheDir(), packageName).getAbsolutePath();
		info.applicationInfo.nonLocalizedLabel = packageName.substring(12);
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	public static void write(File file, byte[] data) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}

	/**
	 * The installed engine of this version: its meta file and a pattern file, padded past 200 bytes,
	 * that names each bad dex by its SHA-1 as the APK malware Test.BadApp.
	 */
	public static void installEngine(Application app, String version, byte[]... badDexes)
			throws IOException, NoSuchAlgorithmException {
		StringBuilder patterns = new StringBuilder("#".repeat(200)).append('\n');
		for (byte[] dex : badDexes) {
			String hash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(dex), Base64.NO_WRAP);
			patterns.append("7\t").append(hash).append("\tTest.BadApp\n");
		}
		write(new File(app.getFilesDir(), "mvc.mve"),
				("v=1\nev=" + version + "\nn=1\nengine.mvd=x\n").getBytes(StandardCharsets.UTF_8));
		write(new File(app.getFilesDir(), "engine.mvd"), patterns.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Creates the engine service and has bindService hand over its binder. Robolectric's
	 * FileObserver takes one inotify instance a folder, so the engine watches a small etc folder.
	 */
	public static ServiceController<MgrSrv> bindEngineService(Application app) {
		ServiceController<MgrSrv> service = Robolectric.buildService(MgrSrv.class).create();
		File etc = new File(app.getCacheDir(), "etc");
		etc.mkdirs();
		new CMgr().setStaticValue(app, "etc_path", etc.getAbsolutePath());
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MgrSrv.class),
				service.get().onBind(new Intent(app, MgrSrv.class)));
		return service;
	}

	/**
	 * The next activity the program starts within 10 s of the main looper's clock, moved on 100 ms
	 * at a time; null when none starts.
	 */
	public static Intent waitForStartedActivity(Application app) throws InterruptedException {
		return waitForStartedActivity(app, null, 100, 50);
	}

	/**
	 * The first activity of this class that the program starts within 100 s of the main looper's
	 * clock, moved on 100 ms at a time; others it starts on the way are passed over. Null when none
	 * starts.
	 */
	public static Intent waitForStartedActivity(Application app, Class<?> activity) throws InterruptedException {
		return waitForStartedActivity(app, activity, 1000, 10);
	}

	private static Intent waitForStartedActivity(Application app, Class<?> activity, int steps, long sleepMillis)
			throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && (activity == null || next.getComponent() != null
					&& next.getComponent().getClassName().equals(activity.getName()))) return next;
			Thread.sleep(sleepMillis);
		}
		return null;
	}
}
