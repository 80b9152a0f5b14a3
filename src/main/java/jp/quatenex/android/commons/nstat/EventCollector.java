package jp.quatenex.android.commons.nstat;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.quatenex.android.commons.AppConfig;
import jp.quatenex.android.commons.PrivateConst;
import jp.quatenex.android.commons.annotation.ThreadSafe;
import jp.quatenex.android.commons.lang.LogObject;

/**
 * nstat のログを出力するためのユーティリティクラス。
 * 
 */
@ThreadSafe
public final class EventCollector {

    static final LogObject log = PrivateConst.COMMONS_CORE_LOG_OBJECT;
    static final NstatLogger nStatLog = new NstatLogger();

    /**
     * @see {@link #timestamp}, {@link #checkActive()}
     */
    private static final long TIMEOUT = 30 * 60 * 1000; // 30 分

    private static EventCollector singleton;

    /**
     * EventCollector の最終イベント取得時刻
     */
    private static long timestamp;

    /**
     * 排他ロック
     */
    private static final Object lock = new Object();

    /**
     * Filled only while nstat sending is enabled. The history below is kept either way.
     */
    final ConcurrentLinkedQueue<SessionEvent> itemQueue = new ConcurrentLinkedQueue<SessionEvent>();
    /**
     * Guarded by historyLock and capped at 10 entries by record().
     */
    private final LinkedList<Event> history = new LinkedList<Event>();
    private final Object historyLock = new Object();
    private final EventSender worker;

    /**
     * Application Context
     */
    Context appContext;

    /**
     * The sender thread is started only when sending is enabled. Otherwise worker stays null and
     * sendEvents() does nothing.
     */
    private EventCollector() {
        if (AppConfig.isNstatSendable()) {
            // 送信用オブジェクトの生成
            worker = new EventSender(this);
            worker.start();
        }
        else {
            worker = null;
        }
    }

    /**
     * アプリ起動時に 1 回だけ呼び出される。 引数 eventFactory から必要なイベント(bas|initialize, bas|update, bas|launch 等) を 1
     * 回だけ送信する。
     * 
     * @param context
     *            Context
     * @param session
     *            Session
     * @param eventFactory
     *            EventFactory
     */
    public static void appStart(Context context, Session session, EventFactory eventFactory) {
        // Null arguments only log a warning. No collector is created and the DB is not touched.
        if ((context == null) || (session == null) || (eventFactory == null)) {
            log.warn("EventCollector.appStart() : context or session or eventFactory are null.");
            return;
        }

        if (AppConfig.isDebug()) {
            nStatLog.verbose("EventCollector.appStart() : nstatSendable = " + AppConfig.isNstatSendable() + ", nstatPhase = " + AppConfig.getNstatPhase());
        }

        // Application Context を保存する
        final Context appContext = context.getApplicationContext();
        // getInstance() also refreshes the activity timestamp checked by checkActive().
        getInstance().appContext = appContext;

        // DB にアプリ情報登録 & バージョンチェック
        final int appStatus = NstatDB.getAppStatus(appContext, session);

        // Event の送信を行う :
        // 1.   アプリの初回起動時は NEW が返り、 bas|initialize を送信し、
        // 2-1. パッケージのアップデートがあった場合は UPDATED が返り、 bas|update を送信し、
        // 2-2. アップデートが無い場合は UNCHANGED が返り、 ここでは何のイベントも送信しない。
        switch (appStatus) {
            case AppStatus.NEW:
                getInstance().put(session, eventFactory.newEvent("bas", "initialize"));
                break;
            case AppStatus.UPDATED:
                getInstance().put(session, eventFactory.newEvent("bas", "update"));
                break;
            case AppStatus.UNCHANGED:
            default:
                break;
        }

        // launch イベントを登録する
        final Event event = eventFactory.newEvent("bas", "launch");
        // launch is queued after any initialize/update event, so it always follows them in the
        // queue and in history.
        getInstance().put(session, event);

        // The caller's context is passed here, not the application context stored above.
        EventDispatcher.dispatch(context, session, event);
    }

    /**
     * タイムアウトをチェックし、アクティブであれば true を、非アクティブであれば false を返す。
     * タイムアウトが経過していた場合は、{@link #singleton} を解放する。
     * 
     * @return {@link #timestamp} から {@link #TIMEOUT} が経過していない場合は true、それ以外は false。
     */
    static boolean checkActive() {
        final boolean valid;

        synchronized (lock) {
            // Inactive when sending is disabled or at least TIMEOUT has passed since the last
            // getInstance(). With the last access at t, a check at t + 1,800,000 ms is already
            // inactive.
            valid = AppConfig.isNstatSendable() && (System.currentTimeMillis() - timestamp < TIMEOUT);
            if (!valid) {
                // Dropping the singleton makes the next getInstance() build a fresh collector with
                // an empty queue and empty history.
                singleton = null;
            }
        }

        return valid;
    }

    /**
     * ユーザがボタンやリストクリック等でアクションを起こしたときに呼び出す。
     * 
     * @param session
     *            Session
     * @param event
     *            Event
     */
    public static void click(Session session, Event event) {
        getInstance().put(session, event);
    }

    /**
     * イベント履歴を取得する。
     * 
     * @return イベント履歴
     */
    public static Queue<Event> getHistory() {
        // Reading history counts as activity too, and may create a new, empty collector.
        final EventCollector inst = getInstance();

        synchronized (inst.historyLock) {
            // 外部からの操作による破損を防ぐため、clone する。
            @SuppressWarnings("unchecked")
            final LinkedList<Event> h = (LinkedList<Event>) inst.history.clone();
            return h;
        }
    }

    /**
     * このクラスのインスタンスを取得する。
     * 
     * @return インスタンス
     */
    private static EventCollector getInstance() {
        synchronized (lock) {
            // Every access refreshes the timestamp, so the 30-minute limit measures idle time, not
            // total lifetime.
            timestamp = System.currentTimeMillis();
            if (singleton == null) {
                singleton = new EventCollector();
            }
            return singleton;
        }
    }

    /**
     * @param session
     *            Session
     * @param event
     *            Event
     * @deprecated {@link #appStart(Context, Session, EventFactory)} をおすすめします。<br>
     *             アプリ起動時に 1 回だけ呼び出される。アプリ再起動時には呼び出さないこと。
     */
    @Deprecated
    public static void initialize(Session session, InitializeEvent event) {
        getInstance().put(session, event);
    }

    /**
     *
     * アプリ起動時に 1 回だけ呼び出される。アプリ再起動時には呼び出さないこと。
     * 
     * @param session
     *            Session
     * @param event
     *            Event
     * @deprecated {@link #appStart(Context, Session, EventFactory)} をおすすめします。<br>
     */
    @Deprecated
    public static void launch(Session session, LaunchEvent event) {
        getInstance().put(session, event);
    }

    /**
     * エレメントをキューに詰める。 @param session Session @param event Event
     */
    private void put(Session session, Event event) {

        // NstatFactory passes null here before init(), so such calls are dropped instead of
        // failing.
        if ((session == null) || (event == null)) {
            log.warn("EventCollector.put() : session or event are null.");
            return;
        }

        // Event メッセージを sender に送る。
        if (AppConfig.isNstatSendable()) {
            itemQueue.add(new SessionEvent(session, event));
        }

        // history に記録しておく。
        this.record(event);

        if (AppConfig.isDebug()) {
            log.verbose("# EventCollector.put()\n " + session + "\n " + event);
            nStatLog.debug("[nStat] ( areaCode = " + event.areaCode + " ), ( itemCode = " + event.itemCode
                    + " ), ( docId = " + event.docId + " )");
        }
    }

    /**
     * 履歴登録
     */
    private void record(Event event) {
        synchronized (historyLock) {
            this.history.add(event);
            // Keeps only the newest 10. When the 11th is added, the oldest is removed and the size
            // returns to 10.
            if (Integer.valueOf(10).compareTo(Integer.valueOf(history.size())) < 0) {
                this.history.poll();
            }
        }
    }

    /**
     * キューに溜まっているメッセージをすぐに送信する。<br>
     * なんらかの理由で通常のタイミングでメッセージの送信が行われなかった場合、アプリの終了時や、バックグラウンドに移動したときに呼び出すと良い。<br>
     */
    public static void sendEvents() {
        // May create a new collector whose queue is empty if the old one timed out.
        final EventCollector inst = getInstance();

        if (inst.worker != null) {
            inst.worker.send();
        }
    }
}
