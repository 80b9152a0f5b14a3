/*
 * Builds NeloEvent log records and either sends them to a report server or saves them on the
 * device. Configuration lives partly in a shared NeloHandle (project, server address, user,
 * session, custom messages, timeout) and partly in fields here (carrier, locale, logcat flags,
 * send mode). getNeloEvent fills the common system fields. The crash-report methods add dump data
 * and optional logcat output. sendNeloEvent is the single exit point: under a lock it checks the
 * connector factory, the event and network permission, then sends through a connector or writes to
 * a file. The constructor validates the version string before anything else and creates the
 * connector factory last.
 */
package com.navercorp.nelo2.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.exception.Nelo2Exception;
import com.navercorp.nelo2.android.util.ExpiredMemoryCache;
import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.NetworkUtil;
import com.navercorp.nelo2.android.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Transport
{
	private static final String TAG = "[NELO2] Transport";

	/**
	 * Shared settings object read by every event builder; it can be replaced wholesale through
	 * setHandle, after which all getters and setters act on the new object.
	 */
	private NeloHandle handle = new NeloHandle();
	/**
	 * Created once by initConnectorFactory and reused for every send; sendNeloEvent recreates it
	 * if it is still null.
	 */
	Nelo2ConnectorFactory connectorFactory = null;
	ProtocolFactory protocolFactory;
	/**
	 * Passed only to the connector factory at creation; setTimeout and handleCheck work with
	 * handle.timeout instead, so changing that value does not reach an already created factory.
	 */
	private int timeout = 10000;
	private boolean debug = false;

	/**
	 * Caches the device IP address under the key "host" so getNeloEvent does not query the network
	 * state for every event.
	 */
	private final ExpiredMemoryCache<String, String> expiredMemoryCache;

	// create thriftNeloEvent member값들
	private boolean enableLogcatMain = false;
	private boolean enableLogcatRadio = false;
	private boolean enableLogcatEvents = false;
	private boolean isRooted = false;
	/**
	 * Read by getNeloSendMode and therefore by sendNeloEvent when deciding whether to send now or
	 * save to a file.
	 */
	private NeloSendMode neloSendMode = NeloSendMode.ALL;
	private String carrier = "Unknown";
	private String countryCode = "Unknown";
	private String locale = "Unknown";
	private String instancename = "NELO_Default";
	// 현재 sendNeloEvent에서만 사용중
	private Lock sendLock = new ReentrantLock();
	private String charsetName = "UTF-8";

	public Transport(Context context, String projectName, String projectVersion, String reportServerAddress, ProtocolFactory protocolFactory, String userId, String installId, String sessionId, boolean debug) throws Nelo2Exception
	{
		// Validation runs before any field is set, so an invalid version aborts construction with
		// a Nelo2Exception and no connector factory is created.
		versionStringCheck(projectVersion);
		this.debug = debug;
		LogUtil.printDebugLog(debug, TAG, "[Transport] start create");

		handle.projectName = projectName;
		handle.projectVersion = projectVersion;
		handle.reportServerAddress = reportServerAddress;

		handle.userId = userId;
		handle.sessionId = sessionId;
		handle.installId = installId;

		handle.context = context;

		// The cache is constructed before initConnectorFactory, so getNeloEvent can use it as soon
		// as the constructor returns.
		expiredMemoryCache = new ExpiredMemoryCache<String, String>(10000, 500);
		this.protocolFactory = protocolFactory;
		// data가 잘 입력되었으니 CF 생성하고 이제 데이터 보낼 준비는 완료.
		initConnectorFactory(reportServerAddress, protocolFactory, debug);
		LogUtil.printDebugLog(debug, TAG, "[Transport] initConnectorFactory finish");
	}


	/**
	 * Prefers the text of the wrapped cause and falls back to the throwable's own message, which
	 * may be null.
	 */
	private String getCause(Throwable e)
	{
		String message = null;

		if (e.getCause() != null)
		{
			message = e.getCause().toString();
		}
		else
		{
			message = e.getMessage();
		}

		return message;
	}

	/**
	 * Precondition for every crash-report builder: it throws on a missing address, a null protocol
	 * factory, an empty project name or a negative handle timeout. An empty user id is not an
	 * error and is replaced with "-".
	 */
	private void handleCheck() throws Nelo2Exception
	{
		if (TextUtils.isEmpty(handle.reportServerAddress))
			throw new Nelo2Exception("Report Server address is invalid");
		if (protocolFactory == null)
			throw new Nelo2Exception("Report Server port is invalid");
		if (TextUtils.isEmpty(handle.projectName))
			throw new Nelo2Exception("Application id is invalid");
		if (handle.timeout < 0)
			throw new Nelo2Exception("Timeout is negative");
		if (TextUtils.isEmpty(handle.userId))
			handle.userId = "-";
	}

	/**
	 * Synchronised and idempotent: once a factory exists, later calls return at once, so a changed
	 * server address does not take effect through this method.
	 */
	private void initConnectorFactory(String reportServerAddress, ProtocolFactory protocolFactory, boolean debug)
	{
		synchronized (this)
		{
			if (connectorFactory != null)
			{
				LogUtil.printDebugLog(debug, TAG, "[Transport] initConnectorFactory : connectorFactory is not null");
				return;
			}

			// Falls back to the loopback address when no server address is given, so the factory
			// can still be built.
			String address = "127.0.0.1";
			if (reportServerAddress != null && reportServerAddress.length() > 0)
			{
				address = reportServerAddress;
			}

			// The charset comes from charsetName ("UTF-8") and the timeout from the field on this
			// class, not from the handle.
			connectorFactory = new Nelo2ConnectorFactory(address, protocolFactory, Charset.forName(charsetName), timeout, "thrift");

			connectorFactory.setDebug(debug);
			LogUtil.printDebugLog(debug, TAG, "[Transport] initConnectorFactory : created");
		}
	}

	/**
	 * Accepts a version whose first character is a letter or digit and whose remaining characters
	 * are letters, digits or dots. For example, "1.0.3" and "2a" pass, while ".1", "1-2" and an
	 * empty or null string all throw.
	 */
	private void versionStringCheck(String projectVersion) throws Nelo2Exception
	{
		if (TextUtils.isEmpty(projectVersion))
			throw new Nelo2Exception("Version string is invalid.");

		if (!StringUtils.isAlNum(projectVersion.charAt(0)))
			throw new Nelo2Exception("Version string is invalid.");

		for (int i = 1; i < projectVersion.length(); i++)
		{
			char c = projectVersion.charAt(i);
			if (c == '.' || StringUtils.isAlNum(c))
			{
				continue;
			}

			throw new Nelo2Exception("Version string is invalid.");
		}
	}

	/**
	 * Builds a multi-line diagnostic string of the current settings; it calls
	 * protocolFactory.getServerPort, so it needs a non-null protocol factory.
	 */
	protected String checkParams()
	{
		return "Transport{" + "handle=" + handle + "\n" + ", port=" + protocolFactory.getServerPort() + "\n" + ", timeout=" + timeout + "\n" + ", debug=" + debug + "\n" + ", enableLogcatMain=" + enableLogcatMain + "\n" + ", enableLogcatRadio=" + enableLogcatRadio + "\n" + ", enableLogcatEvents=" + enableLogcatEvents + "\n" + ", isRooted=" + isRooted + "\n" + ", neloSendMode=" + neloSendMode + "\n" + ", carrier='" + carrier + '\'' + "\n" + ", countryCode='" + countryCode + '\'' + "\n" + ", locale='" + locale + '\'' + "\n" + ", instancename='" + instancename + '\'' + "\n" + ", charsetName='" + charsetName + '\'' + "\n" + '}';
	}

	/**
	 * The map is created lazily by putCustomMessage, so it may still be null here.
	 */
	public void clearCustomMessage()
	{
		if (handle.customMessage != null)
		{
			handle.customMessage.clear();
		}
	}


	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Builds an NDK crash event without queueing it, and attaches the native dump bytes directly.
	 * The "Platform" entry set by getNeloEvent is overwritten with an "AndroidNDK" prefix, and no
	 * Java throwable is passed, so no Exception or Cause fields are added.
	 */
	public NeloEvent getAndroidNDKCrashReport(Nelo2LogLevel logLevel, String projectVersion, String subVersion, String body, String logcat, byte[] ndkDump) throws Nelo2Exception
	{
		handleCheck();

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");

		NeloEvent neloEvent = getNeloEvent(StringUtils.defaultIsNull(body, "Nelo Crash Log"), logLevel.name(), subVersion, projectVersion,
		        System.currentTimeMillis(), null);
		neloEvent.setInstanceName(getInstancename());
		neloEvent.putSystemMessage("Platform", "AndroidNDK " + Build.VERSION.RELEASE);
		neloEvent.setNdkDump(ndkDump);
		neloEvent.setLogSource("CrashDump");

		// When supplied, the logcat string replaces the "SessionID" value that getNeloEvent took
		// from the handle.
		if (logcat != null)
		{
			neloEvent.putSystemMessage("SessionID", StringUtils.defaultIsNull(logcat, "-"));
		}

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");

		return neloEvent;
	}

	public String getCarrier()
    {
        return carrier;
    }

	public String getCountryCode()
    {
        return countryCode;
    }

	/**
	 * Builds a Java crash event from a BrokenInfo without queueing it. The throwable feeds both
	 * the Exception and Cause fields and the "DmpData" entry produced by ThrowableDumper, decoded
	 * as UTF-8.
	 */
	public NeloEvent getCrashReport(Nelo2LogLevel logLevel, String projectVersion, String subVersion, String body, byte[] dmpByte, String logcat, BrokenInfo brokenInfo) throws Nelo2Exception, UnsupportedEncodingException
	{
		handleCheck();

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");

		NeloEvent neloEvent2 = getNeloEvent(StringUtils.defaultIsNull(body, "Nelo Crash Log"), logLevel.name(), subVersion, projectVersion,
		        System.currentTimeMillis(), brokenInfo.getThrowable());
		neloEvent2.putSystemMessage("DmpData", new String(ThrowableDumper.createDumpData(getNeloHandle(), brokenInfo.getThrowable()), "UTF-8"));
		neloEvent2.setLogSource("CrashDump");

		if (logcat != null)
		{
			neloEvent2.putSystemMessage("SessionID", StringUtils.defaultIsNull(logcat, "-"));
		}

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");

		// Each enabled logcat buffer is read synchronously through getLogcatInfo, so this call
		// blocks until every requested logcat dump has finished.
		if (enableLogcatMain)
		{
			String logcatInfo = getLogcatInfo("main");
			neloEvent2.putSystemMessage("LogcatMain", logcatInfo);
		}

		if (enableLogcatRadio)
		{
			String logcatInfo = getLogcatInfo("radio");
			neloEvent2.putSystemMessage("LogcatRadio", logcatInfo);
		}

		if (enableLogcatEvents)
		{
			String logcatInfo = getLogcatInfo("events");
			neloEvent2.putSystemMessage("LogcatEvents", logcatInfo);
		}

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set Logcat");

		return neloEvent2;
	}

	/**
	 * Same as the BrokenInfo overload but takes the throwable directly and also stamps the event
	 * with this transport's instance name.
	 */
	public NeloEvent getCrashReport(Nelo2LogLevel logLevel, String projectVersion, String subVersion, String body, byte[] dmpByte, String logcat, Throwable brokenInfo) throws Nelo2Exception, UnsupportedEncodingException
	{
		handleCheck();

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");

		NeloEvent neloEvent2 = getNeloEvent(StringUtils.defaultIsNull(body, "Nelo Crash Log"), logLevel.name(), subVersion, projectVersion,
		        System.currentTimeMillis(), brokenInfo);
		neloEvent2.setInstanceName(getInstancename());
		neloEvent2.putSystemMessage("DmpData", new String(ThrowableDumper.createDumpData(getNeloHandle(), brokenInfo), "UTF-8"));
		neloEvent2.setLogSource("CrashDump");

		if (logcat != null)
		{
			neloEvent2.putSystemMessage("SessionID", StringUtils.defaultIsNull(logcat, "-"));
		}

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");

		if (enableLogcatMain)
		{
			String logcatInfo = getLogcatInfo("main");
			neloEvent2.putSystemMessage("LogcatMain", logcatInfo);
		}

		if (enableLogcatRadio)
		{
			String logcatInfo = getLogcatInfo("radio");
			neloEvent2.putSystemMessage("LogcatRadio", logcatInfo);
		}

		if (enableLogcatEvents)
		{
			String logcatInfo = getLogcatInfo("events");
			neloEvent2.putSystemMessage("LogcatEvents", logcatInfo);
		}

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set Logcat");

		return neloEvent2;
	}

	/**
	 * Returns the live map itself, which may be null before the first putCustomMessage call.
	 */
	public HashMap<String, String> getCustomMessage()
	{
		return handle.customMessage;
	}

	public NeloHandle getHandle()
	{
		return handle;
	}

	public String getInstancename()
    {
        return instancename;
    }

	public String getLocale()
    {
        return locale;
    }

	/**
	 * Falls back to "nelo2-android" while the handle has no log source.
	 */
	public String getLogSource()
	{
		return TextUtils.isEmpty(handle.logSource) ? "nelo2-android" : handle.logSource;
	}

	/**
	 * Falls back to "nelo2-log" while the handle has no log type.
	 */
	public String getLogType()
	{
		return TextUtils.isEmpty(handle.logType) ? "nelo2-log" : handle.logType;
	}

	/**
	 * Starts a Nelo2GetLogcatInfo task and blocks on its result with get(). A null result or an
	 * interrupted or failed task is turned into "-", so callers always receive text.
	 */
	public String getLogcatInfo(String buffer)
	{
		String str = null;
		try
		{
			Nelo2GetLogcatInfo logcatInfo = new Nelo2GetLogcatInfo(this);
			str = StringUtils.defaultIsNull(logcatInfo.execute(buffer).get(), "-");
		}
		catch (InterruptedException e)
		{
			Log.w(TAG, "[getLogcatInfo] InterruptedException occur : " + e);
			str = "-";
		}
		catch (ExecutionException e)
		{
			Log.w(TAG, "[getLogcatInfo] ExecutionException occur : " + e);
			str = "-";
		}

		return str;
	}

	/**
	 * Builds the common event used by all send paths: project, log type and source, host IP, body
	 * and time, plus system fields from the handle and device. The errorCode and location
	 * arguments are stored under "errorCode" and "Location"; the crash builders pass subVersion
	 * and projectVersion into these slots.
	 */
	public NeloEvent getNeloEvent(String body, String logLevel, String errorCode, String location, long mili, Throwable throwable) throws Nelo2Exception
	{
		// Throws before building anything, because the IP lookup and network type below both need
		// the context.
		if (handle == null || handle.context == null)
		{
			Log.e(TAG, "[Transport] getThriftNeloEvent : Nelo Handle / Context is null");
			throw new Nelo2Exception("[Init Error]", " Nelo Handle / Context is null");
		}

		NeloEvent neloEvent = new NeloEvent();

		neloEvent.setProjectName(handle.projectName);
		neloEvent.setProjectVersion(handle.projectVersion);
		neloEvent.setLogType(getLogType());
		neloEvent.setLogSource(getLogSource());
		// On a cache miss the IP is read from the network and stored again, so later events within
		// the cache's lifetime reuse it.
		String ip = expiredMemoryCache.get("host");
		if (ip == null)
		{
			ip = NetworkUtil.getCurrentNetworkIPAddress(handle.context);
			expiredMemoryCache.put("host", ip);
		}
		neloEvent.setHost(ip);
		neloEvent.setBody(body);
		neloEvent.setSendTime(mili);
		neloEvent.putSystemMessage("logLevel", logLevel);
		neloEvent.putSystemMessage("errorCode", errorCode);
		neloEvent.putSystemMessage("UserId",getUserID());
		neloEvent.putSystemMessage("Location", location);
		neloEvent.putSystemMessage("SessionID", handle.sessionId);
		neloEvent.putSystemMessage("NeloInstallID", handle.installId);
		neloEvent.putSystemMessage("Platform", "Android " + Build.VERSION.RELEASE);
		neloEvent.putSystemMessage("DeviceModel", Build.MODEL);
		neloEvent.putSystemMessage("NeloSDK", "nelo-android-sdk-0.11.2");
		neloEvent.putSystemMessage("NetworkType", NetworkUtil.getCurrentNetwork(handle.context));
		neloEvent.putSystemMessage("Rooted", isRooted() ? "Rooted" : "Not Rooted");
		neloEvent.putSystemMessage("Carrier", getCarrier());
		neloEvent.putSystemMessage("CountryCode", getCountryCode());
		neloEvent.putSystemMessage("Locale", getLocale());
		if (throwable != null)
		{
			neloEvent.putSystemMessage("Exception", getStackTrace(throwable));
			neloEvent.putSystemMessage("Cause", getCause(throwable));
			// With no explicit location, the top stack frame of the throwable is used instead, for
			// example "com.app.Main.run(Main.java:10)"; an empty stack trace leaves Location null.
			if (location == null && throwable.getStackTrace() != null && throwable.getStackTrace().length > 0)
			{
				neloEvent.putSystemMessage("Location", throwable.getStackTrace()[0].toString());
			}
		}
		// Every custom key/value pair currently in the handle is copied onto the event, so later
		// changes to the map do not affect events already built.
		if (handle.customMessage != null)
		{
			for (String key : handle.customMessage.keySet())
			{
				neloEvent.putCustomMessage(key, handle.customMessage.get(key));
			}
		}
		return neloEvent;
	}

	public NeloHandle getNeloHandle()
	{
		return handle;
	}

	public NeloSendMode getNeloSendMode()
	{
		return neloSendMode;
	}

	public String getReportServerAddress()
	{
		return handle.reportServerAddress;
	}

	/**
	 * Renders the full printed stack trace, including "Caused by" sections, into one string.
	 */
	public String getStackTrace(Throwable throwable)
	{
		StringWriter stringWriter = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	public int getTimeout()
	{
		return handle.timeout;
	}

	public String getUserID()
	{
		return handle.userId;
	}

	public boolean isRooted()
	{
		return isRooted;
	}

	/**
	 * Rejects a null or empty key; the value is stored as given, and a repeated key overwrites the
	 * earlier value.
	 */
	public boolean putCustomMessage(String key, String value) throws Nelo2Exception
	{
		if (TextUtils.isEmpty(key))
		{
			//customMessage에 넣는 key값이 유효하지 않은 경우
			throw new Nelo2Exception("CustomMessage Key is invalid");
		}

		if (handle.customMessage == null)
		{
			handle.customMessage = new HashMap<String, String>();
		}
		handle.customMessage.put(key, value);

		return true;
	}

	public void removeCustomMessageInternal(String key)
	{
		if (handle.customMessage != null)
		{
			handle.customMessage.remove(key);
		}
	}
	
	/**
	 * Builds the same crash event as the matching getCrashReport overload, then puts it on the
	 * shared NeloLog queue instead of sending it here; it returns true whenever no exception was
	 * thrown.
	 */
	public boolean sendCrashReport(Nelo2LogLevel logLevel, String projectVersion, String subVersion, String body, byte[] dmpByte, String logcat, BrokenInfo brokenInfo) throws Nelo2Exception, UnsupportedEncodingException
	{
		handleCheck();

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");

		NeloEvent neloEvent = getNeloEvent(StringUtils.defaultIsNull(body, "Nelo Crash Log"), logLevel.name(), subVersion, projectVersion,
		        System.currentTimeMillis(), brokenInfo.getThrowable());

		neloEvent.putSystemMessage("DmpData", new String(ThrowableDumper.createDumpData(getNeloHandle(), brokenInfo.getThrowable()), "UTF-8"));
		neloEvent.setLogSource("CrashDump");

		if (logcat != null)
		{
			neloEvent.putSystemMessage("SessionID", StringUtils.defaultIsNull(logcat, "-"));
		}

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");

		if (enableLogcatMain)
		{
			String logcatInfo = getLogcatInfo("main");
			neloEvent.putSystemMessage("LogcatMain", logcatInfo);
		}

		if (enableLogcatRadio)
		{
			String logcatInfo = getLogcatInfo("radio");
			neloEvent.putSystemMessage("LogcatRadio", logcatInfo);
		}

		if (enableLogcatEvents)
		{
			String logcatInfo = getLogcatInfo("events");
			neloEvent.putSystemMessage("LogcatEvents", logcatInfo);
		}

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set Logcat");

		// Queueing hands the event to NeloLog's queue, so delivery happens later and is not
		// reflected in the return value.
		NeloLog.getLogQueue().enqueue(neloEvent);

		return true;
	}

	/**
	 * Throwable variant of the queued crash report; like its getCrashReport counterpart, it also
	 * sets the instance name.
	 */
	public boolean sendCrashReport(Nelo2LogLevel logLevel, String projectVersion, String subVersion, String body, byte[] dmpByte, String logcat, Throwable brokenInfo) throws Nelo2Exception, UnsupportedEncodingException
	{
		handleCheck();

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport start");

		NeloEvent neloEvent = getNeloEvent(StringUtils.defaultIsNull(body, "Nelo Crash Log"), logLevel.name(), subVersion, projectVersion,
		        System.currentTimeMillis(), brokenInfo);

		neloEvent.setInstanceName(getInstancename());
		neloEvent.putSystemMessage("DmpData", new String(ThrowableDumper.createDumpData(getNeloHandle(), brokenInfo), "UTF-8"));
		neloEvent.setLogSource("CrashDump");

		if (logcat != null)
		{
			neloEvent.putSystemMessage("SessionID", StringUtils.defaultIsNull(logcat, "-"));
		}

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set ThriftNeloEvent");

		if (enableLogcatMain)
		{
			String logcatInfo = getLogcatInfo("main");
			neloEvent.putSystemMessage("LogcatMain", logcatInfo);
		}

		if (enableLogcatRadio)
		{
			String logcatInfo = getLogcatInfo("radio");
			neloEvent.putSystemMessage("LogcatRadio", logcatInfo);
		}

		if (enableLogcatEvents)
		{
			String logcatInfo = getLogcatInfo("events");
			neloEvent.putSystemMessage("LogcatEvents", logcatInfo);
		}

		LogUtil.printDebugLog(debug, TAG, "[Transport] sendCrashReport after set Logcat");

		NeloLog.getLogQueue().enqueue(neloEvent);

		return true;
	}

	/**
	 * Sends with one retry allowed on a Nelo2Exception.
	 */
	public void sendNeloEvent(NeloEvent neloEvent)
	{
	    sendNeloEvent(neloEvent, true);
	}

	/**
	 * 
	 * @param backUpLatestLog
	 *            : connector에 함께 전달되며, true이면 전송 실패 시 한 번 재시도한다.
	 * @param neloEvent
	 */
	public void sendNeloEvent(NeloEvent neloEvent, boolean backUpLatestLog)
	{
		// Set only on the network path, so that the finally block closes a connector only when one
		// was actually obtained.
		Nelo2Connector connector = null;
		sendLock.lock();
		try
		{
			// Validation failures throw Nelo2Exception on purpose, which sends them into the retry
			// branch below like send errors.
			if (neloEvent == null)
			{
				Log.e(TAG, "[Transport] sendNeloEvent : logData is null");
				throw new Nelo2Exception("Log Information is null.");
			}

			if (connectorFactory == null)
			{
				Log.w(TAG, "[Transport] sendNeloEvent : connectorFactory is null");
				// connectorFactory == null이면 initConnectorFactory를 재호출해준다.
				initConnectorFactory(handle.reportServerAddress, protocolFactory, debug);
			}

			// CF recheck
			if (connectorFactory == null)
			{
				// connectorFactory가 생성되지 않았다면 데이터를 보내지 못하기때문에, error로그를 출력해줌
				Log.e(TAG, "[Transport] sendNeloEvent : connectorFactory create failed");
				throw new Nelo2Exception("connectorFactory is null");
			}

			// Project Information이 없는 경우
			if (StringUtils.isEmpty(neloEvent.getProjectName()) || StringUtils.isEmpty(neloEvent.getProjectVersion()))
			{
				Log.e(TAG, "[Transport] sendNeloEvent : required field is missing > projectName : " + neloEvent.getProjectName()
				        + " / projectVersion : " + neloEvent.getProjectVersion());
				throw new Nelo2Exception("Project Information is null");
			}

			// send mode check !
			LogUtil.printDebugLog(debug, TAG, "[Transport] check network and nelo send mode : " + getNeloSendMode());
			// When sending is not allowed under the current mode and network, the event is saved
			// to a file, unless the mode is ONLY_WIFI_WITHOUT_FILE_SAVE, in which case it is
			// dropped without a log entry.
			if (!NetworkUtil.checkNeloCanSendLog(handle.context, getNeloSendMode()))
			{
				if (getNeloSendMode() != NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE)
				{
					// NeloSendMode != ONLY_WIFI_WITHOUT_FILE_SAVE이면 로컬에 파일로 저장
					LogUtil.printDebugLog(debug, TAG, "[Transport] getNeloSendMode() != NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE ");

					// The file handler and its size limit come from the NeloLog instance named by
					// instancename, so events go to that instance's storage.
					FileHandler fileHandler = NeloLog.getInstance(instancename).getFileHandler();
					fileHandler.setMaxFileSize(NeloLog.getMaxFileSize(instancename));
					fileHandler.saveNeloEventToDevice(neloEvent);
				}
			}
			else
			{
				// 네트워크가 있음.
				connector = connectorFactory.getConnector();
				// A null connector skips the send without raising an error, so no retry happens in
				// that case.
				if (connector != null)
				{
					connector.sendMessage(neloEvent, backUpLatestLog);
					LogUtil.printDebugLog(debug, TAG, "[Transport] sending log data " + " [server : " + handle.reportServerAddress + " / port : " + protocolFactory.getServerPort() + "] :  \n" + neloEvent);
				}
			}
		}
		catch (Nelo2Exception e)
		{
			// First failure: calls itself once with backUpLatestLog false while still holding the
			// lock. A second Nelo2Exception only logs, so there are at most two attempts per call.
			if (backUpLatestLog)
			{
				LogUtil.printDebugLog(debug,
				        TAG,
				        "[NELO2] sendNeloEvent Retry (" + System.currentTimeMillis() + ") : Error Occur Retry to Send log..   \n" + e.getMessage());
				sendNeloEvent(neloEvent, false);
			}
			else
			{
				// retry 실패
				Log.e(TAG, "[NELO2] sendNeloEvent (" + System.currentTimeMillis() + ") : Retry Error..   \n" + e.getMessage());
			}
		}
		catch (Exception e)
		{
			// Errors other than Nelo2Exception are logged only and never retried.
			Log.e(TAG, "[NELO2] (" + System.currentTimeMillis() + ") : error occurred.." + e.toString() + " / message : " + e.getMessage());
		}
		finally
		{
			// Closes the connector of this attempt and releases the lock, so a retry's inner call
			// has already closed its own connector before the outer one closes here.
			if (connector != null)
				connector.close();

			sendLock.unlock();
		}
	}

	public void setCarrier(String carrier)
    {
        this.carrier = carrier;
    }

	public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

	public void setEnableLogcatEvents(boolean enableLogcatEvents)
    {
        this.enableLogcatEvents = enableLogcatEvents;
    }

	public void setEnableLogcatMain(boolean enableLogcatMain)
    {
        this.enableLogcatMain = enableLogcatMain;
    }

	public void setEnableLogcatRadio(boolean enableLogcatRadio)
    {
        this.enableLogcatRadio = enableLogcatRadio;
    }

	public void setHandle(NeloHandle handle)
	{
		this.handle = handle;
	}

	public void setInstancename(String instancename)
    {
        this.instancename = instancename;
    }

	public void setLocale(String locale)
    {
        this.locale = locale;
    }

	/**
	 * Rejects a null or empty source; getLogSource otherwise falls back to its default.
	 */
	public boolean setLogSource(String logSource) throws Nelo2Exception
	{
		if (logSource == null || logSource.length() == 0)
		{
			throw new Nelo2Exception("Log Source  is invalid");
		}

		handle.logSource = logSource;

		return true;
	}

	public boolean setLogType(String logType) throws Nelo2Exception
	{
		if (logType == null || logType.length() == 0)
		{
			throw new Nelo2Exception("Log Type  is invalid");
		}

		handle.logType = logType;

		return true;
	}

	/**
	 * Writes both the handle and the field, but getNeloSendMode and sendNeloEvent read only the
	 * field.
	 */
	public void setNeloSendMode(NeloSendMode sendMode)
	{
		handle.sendMode = sendMode;
		this.neloSendMode = sendMode;
	}

	/**
	 * Updates only the handle; an existing connector factory keeps the address it was created
	 * with.
	 */
	public boolean setReportServerAddress(String reportServerAddress) throws Nelo2Exception
	{
		if (reportServerAddress == null || reportServerAddress.length() == 0)
		{
			throw new Nelo2Exception("Report server address is invalid");
		}

		handle.reportServerAddress = reportServerAddress;

		return true;
	}

	public void setRooted(boolean isRooted)
	{
		this.isRooted = isRooted;
	}

	/**
	 * Zero is allowed; only negative values are rejected, matching the check in handleCheck.
	 */
	public boolean setTimeout(int timeout) throws Nelo2Exception
	{
		if (timeout < 0)
		{
			Log.e(TAG, "[Transport] setTimeout : Timeout is invalid > " + timeout);
			throw new Nelo2Exception("Timeout is invalid");
		}

		handle.timeout = timeout;

		return true;
	}

	/**
	 * Unlike handleCheck, which turns an empty id into "-", an explicit empty or null id is
	 * rejected here.
	 */
	public boolean setUserID(String userID) throws Nelo2Exception
	{
		if (userID == null || userID.length() == 0)
		{
			Log.e(TAG, "[Transport] setUserID : User id is invalid > " + userID);
			throw new Nelo2Exception("User id is invalid");
		}

		handle.userId = userID;

		return true;
	}

	/**
	 * Background task that dumps one logcat buffer into a string for getLogcatInfo, which waits
	 * for its result.
	 */
	public class Nelo2GetLogcatInfo extends AsyncTask<String, Void, String>
	{
		final Transport transport;

        public Nelo2GetLogcatInfo(Transport transport)
        {
            this.transport = transport;
        }

		@Override
		protected String doInBackground(String... params)
		{
			Process process = null;
			BufferedReader bufferedReader = null;
			try
			{
				// Exactly one buffer name is expected; any other count returns null, which
				// getLogcatInfo maps to "-".
				if (params == null || params.length != 1)
				{
					Log.e(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : parameter length is not 1 ");
					return null;
				}

				String buffer = params[0];

				StringBuffer logBuffer = new StringBuffer();

				// The -d flag makes logcat print the buffer and exit, so the read loop below ends
				// at end of stream. The threadtime format and the *:D filter keep debug level and
				// above.
				process = Runtime.getRuntime().exec("logcat -b " + buffer + " -d -v threadtime *:D");
				bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

				String newLine;
				while ((newLine = bufferedReader.readLine()) != null)
				{
					logBuffer.append(newLine);
					logBuffer.append("\n");
				}

				// Empty output yields "-" rather than an empty string, which is the same marker
				// used for failures.
				if (logBuffer.length() > 0)
				{
					return logBuffer.toString();
				}
				else
				{
					Log.w(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : [" + buffer + "] read size :  " + logBuffer.length());
					return "-";
				}
				
			}
			catch (IOException e)
			{
				Log.e(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
			}
			catch (Exception e)
			{
				Log.e(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
			}
			finally
			{
				// Closes the reader and destroys the process on every path, including early
				// returns and exceptions.
				if (bufferedReader != null)
				{
					try
					{
						bufferedReader.close();
					}
					catch (IOException e)
					{
						Log.w(TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : close failed > " + e.toString());
					}
				}
				if (process != null)
				{
					process.destroy();
				}
			}

			return "-";
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
		}
	}
}
