/*
 * Fills AppConfig from a properties file read from the class path. load never returns null: a
 * missing file or read error is logged and yields an empty set, and initAppConfig then leaves
 * debug off, both phases RELEASE and sending on.
 */
package jp.quatenex.android.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jp.quatenex.android.commons.lang.Phase;

public final class AppConfigLoader {

	public static final String DEFAULT_CONFIG_FILE_NAME = "app-config.properties"; 

	public static final String KEY_NSTAT_PHASE = "nstat.phase";
	public static final String KEY_NSTAT_SENDABLE = "nstat.sendable";
	public static final String KEY_DEBUG = "debug";
	public static final String KEY_PHASE = "phase";
	
	public static void initAppConfig() {
		initAppConfig(load());
	}
	
	public static void initAppConfig(Properties props) {
		// A null set leaves every AppConfig value unchanged.
		if (props == null) {
			return;
		}

		AppConfig.setDebug("true".equalsIgnoreCase(props.getProperty(KEY_DEBUG)));
		// Phase.getInstance upper-cases the text, so "beta" gives BETA, while an unknown or absent
		// value gives RELEASE.
		AppConfig.setPhase(Phase.getInstance(props.getProperty(KEY_PHASE)));
		AppConfig.setNstatPhase(Phase.getInstance(props.getProperty(KEY_NSTAT_PHASE)));
		
		// Only a case-insensitive "false" turns sending off; absent or other values leave it on.
		if ("false".equalsIgnoreCase(props.getProperty(KEY_NSTAT_SENDABLE))) {
			AppConfig.setNstatSendable(false);
		} else {
			AppConfig.setNstatSendable(true);
		}
		
		// Uses the value just stored, so debug=true in the file turns this log on.
		if (AppConfig.isDebug()) {
			String message = new StringBuilder()
				.append("[AppConfigLoader] initAppConfig() : phase = ")
				.append(AppConfig.getPhase())
				.append(", nStat sendable : ")
				.append(AppConfig.isNstatSendable())
				.append(", nStat phase : ")
				.append(AppConfig.getNstatPhase())
				.toString();
			PrivateConst.COMMONS_CORE_LOG_OBJECT.verbose(message);
		}
	}

	public static Properties load() {
		return load(DEFAULT_CONFIG_FILE_NAME);
	}
	
	public static Properties load(String fileName) {
		
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = AppConfigLoader.class.getClassLoader().getResourceAsStream(fileName);
			props.load(in);
		} catch (Exception e) {
			PrivateConst.COMMONS_CORE_LOG_OBJECT.info(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					PrivateConst.COMMONS_CORE_LOG_OBJECT.info(e);
				}
			}
		}
		
		return props;
	}
	
	private AppConfigLoader() {}
}
