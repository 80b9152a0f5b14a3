package app.background

import android.content.ContentValues
import android.database.sqlite.SQLiteException
import android.graphics.Rect
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.activity.ComponentActivity
import androidx.appcompat.app.n_2
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.r0_2
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.e_2
import androidx.fragment.app.h0_2
import androidx.fragment.app.v_2
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.w_2
import androidx.room.h_2
import androidx.room.i_2
import androidx.viewpager.widget.ViewPager

import adapter.AdNetworkAdapter
import adapter.PermissionAdapter

import cache.ReferenceCleaner

import dao.AppDao

import storage.DatabaseHelper

import datasource.AppDataSourceImpl

import app.util.DisplayUtil

import drag.DragController

import java.lang.ref.ReferenceQueue

import jp.quatenex.lineantivirus.android.R
import jp.quatenex.lineantivirus.android.agent.AgentManager
import jp.quatenex.lineantivirus.android.common.Intenter
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListMainView
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity
import jp.quatenex.lineantivirus.android.ui.detail.view.lv_AppDetailICSMainView
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_AppExcludeAccessMainView
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessMainView
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineSplashActivity

import logging.LogConfig
import logging.LogRuntime

import logutil.InternalLog
import logutil.ProcessUtil

import media.MessengerCallbacks
import media.RemoveConnectionTask

import model.AdNetworkEntry

import reference.TrackedReference

import scan.ScanWaitTask

import settings.LogSettings

import state.ThrottleState

import storage.CacheStore

/**
 * Runs one of several unrelated jobs chosen by taskId. Each case casts target to its own expected
 * type, so a mismatched target throws ClassCastException. Any id without a case falls through to
 * the ScreenTask job.
 */
class TaskRunnable(	val taskId:Int, val target: Any?) : Runnable {
	override fun run() {
		when (taskId) {
			0 -> {
				var view = target as lv_AppExcludeAccessMainView
				view.m_EmptyView.visibility = View.VISIBLE
				view.m_EmptyView.setText(R.string.no_add_exclude)
			}
			1 -> {
				var view = target as lv_PersonalAccessMainView
				view.m_EmptyText.visibility = View.VISIBLE
				view.m_EmptyText.setText(R.string.detect_no_app)
			}
			2 -> {
				var activity = target as ComponentActivity
				ComponentActivity.h(activity)
			}
			3 -> {
				var view = target as r0_2
				view.n = null
				view.drawableStateChanged()
			}
			4 -> {
				var tbar = target as Toolbar
				val actionMenuView = tbar.b
				if (actionMenuView != null) {
					val menu = actionMenuView.u
					if (menu != null) {
						menu.o()
					}
				}
			}
			5 -> {
				var scroller = target as androidx.core.widget.d_2
				if (scroller.p) {
					var needsCompute = scroller.n
					var edge = scroller.b
					if (needsCompute) {
						scroller.n = false
						val currentTime = AnimationUtils.currentAnimationTimeMillis()
						edge.e = currentTime
						edge.g = -1L
						edge.f = currentTime
						edge.h = 0.5f
					}
					// Scrolling stops once the edge's stop time g plus duration i has passed, or
					// once e() reports nothing to scroll. Clearing p ends the self-reposting loop
					// below.
					if (edge.g > 0L && AnimationUtils.currentAnimationTimeMillis() > edge.g + edge.i || !scroller.e()) {
						scroller.p = false
					} else {
						val targetView = scroller.d

						// Sends one ACTION_CANCEL (action 3) to the target view so it drops its
						// current touch. The flag is cleared first so this happens only once per
						// scroll.
						if (scroller.o) {
							scroller.o = false
							val time = SystemClock.uptimeMillis()
							val cancelEvent = MotionEvent.obtain(time, time, 3, 0f, 0f, 0)
							targetView.onTouchEvent(cancelEvent)
							cancelEvent.recycle()
						}

						// f is the last frame time, set when the scroll starts. A zero here means
						// the delta has no base time to measure from.
						if (edge.f == 0L) {
							throw RuntimeException("Cannot compute scroll delta before calling start()")
						}
						val systemSeconds = AnimationUtils.currentAnimationTimeMillis()
						val clampedSeconds = edge.a(systemSeconds)
						val elapsedSeconds = systemSeconds - edge.f
						edge.f = systemSeconds
						// The factor 4c - 4c² is 4c(1 - c). It is 0 at c = 0 and c = 1 and peaks
						// at 1 when c = 0.5. For example, c = 0.25 gives 0.75, so 16 ms elapsed
						// with d = 2 scrolls (16 * 0.75 * 2) = 24 px.
						val distance = (elapsedSeconds * (clampedSeconds * 4.0f + -4.0f * clampedSeconds * clampedSeconds) * edge.d).toInt()
						scroller.r.scrollListBy(distance)
						// Reposts itself each animation frame until p is cleared.
						targetView.postOnAnimation(this)
					}
				}
			}
			6 -> {
				var dialog = target as e_2
				dialog.W.onDismiss(dialog.d0)
			}
			7 -> {
				var runnable = target as androidx.fragment.app.l_2
				val defaultImpl = runnable.b.I
				if (defaultImpl?.a != null) {
					runnable.b.d().a = null
					runnable.c.n(runnable.b, runnable.d)
				}
			}
			8 -> {
				var block = target as v_2
				block.x(true)
			}
			9 -> {
				h0_2.i(target as ArrayList<View>, 4)
			}
			10 -> {
				var fastScroller = target as androidx.recyclerview.widget.l_2
				val animatorState = fastScroller.A
				// State 1 cancels the running animation first. State 2 goes straight to the fade,
				// and any other state leaves the scroller untouched. The fade runs from the
				// current animated value to 0 over 500 ms in state 3.
				if (animatorState == 1) {
					fastScroller.z.cancel()
				} else if (animatorState != 2) {
					return
				}
				fastScroller.A = 3
				val animator = fastScroller.z.animatedValue as Float
				fastScroller.z.setFloatValues(*floatArrayOf(animator, 0.0f))
				fastScroller.z.setDuration(500)
				fastScroller.z.start()
			}
			11 -> {
				var touchHelper = target as w_2
				if (touchHelper.c == null) {
					return
				}
				val time = System.currentTimeMillis()
				// B equal to Long.MIN_VALUE marks that no auto-scroll is running, so the first
				// frame reports 0 ms elapsed.
				val launchTmUptimeMillis = if (touchHelper.B == Long.MIN_VALUE) {
					0L
				} else {
					time - touchHelper.B
				}
				val layoutManager = touchHelper.r.n
				if (touchHelper.A == null) {
					touchHelper.A = Rect()
				}
				val touchedView = touchHelper.c.a
				val rect = touchHelper.A
				val recyclerView = layoutManager.b
				if (recyclerView == null) {
					rect.set(0, 0, 0, 0)
				} else {
					rect.set(recyclerView.I(touchedView))
				}
				var dx = 0
				if (layoutManager.d()) {
					var offset = (touchHelper.j + touchHelper.h).toInt()
					dx = offset - touchHelper.A.left - touchHelper.r.getPaddingLeft()
					// dx is kept only when dragging left past the left padding edge, or right past
					// the right edge, where it becomes the overshoot. Every other case resets it
					// to 0.
					if (!(touchHelper.h < 0.0f && dx < 0)) {
						if (touchHelper.h > 0.0f) {
							dx = touchHelper.c.a.getWidth() + offset + touchHelper.A.right - (touchHelper.r.getWidth() - touchHelper.r.getPaddingRight())
							if (dx <= 0) {
								dx = 0
							}
						} else {
							dx = 0
						}
					}
				}
				var dy = 0
				if (layoutManager.e()) {
					var offset = (touchHelper.k + touchHelper.i).toInt()
					dy = offset - touchHelper.A.top - touchHelper.r.getPaddingTop()
					// This mirrors the horizontal check for the top and bottom edges.
					if (!(touchHelper.i < 0.0f && dy < 0)) {
						if (touchHelper.i > 0.0f) {
							dy = touchHelper.c.a.getHeight() + offset + touchHelper.A.bottom - (touchHelper.r.getHeight() - touchHelper.r.getPaddingBottom())
							if (dy <= 0) {
								dy = 0
							}
						} else {
							dy = 0
						}
					}
				}
				if (dx != 0) {
					val list = touchHelper.r
					val width = touchHelper.c.a.getWidth()
					touchHelper.r.getWidth()
					dx = touchHelper.m.d(list, width, dx, launchTmUptimeMillis)
				}
				if (dy != 0) {
					val list = touchHelper.r
					val height = touchHelper.c.a.getHeight()
					touchHelper.r.getHeight()
					dy = touchHelper.m.d(list, height, dy, launchTmUptimeMillis)
				}
				if (dx == 0 && dy == 0) {
					// With nothing to scroll, the start time is reset so the next drag measures
					// elapsed time from zero again.
					touchHelper.B = Long.MIN_VALUE
					return
				}
				if (touchHelper.B == Long.MIN_VALUE) {
					touchHelper.B = time
				}
				touchHelper.r.scrollBy(dx, dy)
				val holder = touchHelper.c
				if (holder != null) {
					touchHelper.p(holder)
				}
				// Removing s before reposting keeps a single pending scroll callback per frame.
				touchHelper.r.removeCallbacks(touchHelper.s)
				touchHelper.r.postOnAnimation(this)
			}
			12 -> {
				var manager = target as StaggeredGridLayoutManager
				manager.D0()
			}
			13 -> {
				var tracker = target as i_2
				val writeLock = tracker.c.closeLock
				// The close lock is held while the flag is checked and the transaction runs.
				// compareAndSet lets only one run act on a given pending-refresh flag. keys stays
				// null when the check fails or an exception is logged.
				writeLock.lock()
				var keys: HashSet<Int>? = null
				try {
					if (tracker.a() && tracker.d.compareAndSet(true, false)
						&& !tracker.c.inTransaction()
					) {
						var database = tracker.c.openHelper.writableDatabase
						database.beginTransaction()
						try {
							keys = queryInvalidatedTableIds()
							database.setTransactionSuccessful()
						} finally {
							database.endTransaction()
						}
					}
				} catch (e: IllegalStateException) {
					Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
				} catch (e: SQLiteException) {
					Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
				} finally {
					// The lock is released even after a caught or uncaught exception.
					writeLock.unlock()
				}
				if (keys != null && !keys.isEmpty()) {
					synchronized(tracker.h) {
						var eqIterator = tracker.h.iterator()
						if (eqIterator.hasNext()) {
							(eqIterator.next() as Map.Entry<*, *>).value as h_2
							throw NullPointerException()
						}
					}
				}
			}
			14 -> {
				var viewPager = target as ViewPager
				viewPager.w(0)
				viewPager.q()
			}
			15 -> {
				var activity = target as lv_VaccineActionActivity
				activity.detectLogSender.sendLVDetectLog(100)
			}
			16 -> {
				var activity = target as lv_VaccineSplashActivity
				// Polls every 100 ms until loading completes. An interrupt is printed and the wait
				// continues.
				while (!activity.agentListener.engineDisabled) {
					try {
						Thread.sleep(100L)
					} catch (e: InterruptedException) {
						e.printStackTrace()
					}
				}
				Intenter.goMainActivity()
				activity.finish()
			}
			17 -> {
				var fragment = target as com.bumptech.glide.n_2
				fragment.d.a(fragment);
			}
			18 -> {
				var view = target as View
				val imm = view.context.getSystemService("input_method") as InputMethodManager
				imm.showSoftInput(view, 1)
			}
			19 -> {
				// The lowered priority applies to the calling thread and stays in effect after the
				// wrapped runnable returns.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				(target as Runnable).run()
			}
			20 -> {
				var queue = target as ReferenceCleaner
				// This loop never exits. Each reference taken from the queue is handed to cleanUp,
				// and an interrupt only restores the interrupt flag before the outer loop resumes.
				while (true) {
					try {
						while (true) {
							queue.cleanUp((queue.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference)
						}
					} catch (e: InterruptedException) {
						Thread.currentThread().interrupt()
					}
				}
			}
			21 -> {
				var strategy = target as DragController
				strategy.setState(0)
			}
			22 -> {
				var runnable = target as androidx.drawerlayout.widget.b_2
				val top = runnable.b.o
				var rootGravity = runnable.a
				// The drawer is pulled in by "top" pixels from its closed edge. For a 300 px left
				// drawer and top = 20, the new left is -280. For the right drawer in a 1080 px
				// layout, it is 1060.
				val toLeft = rootGravity == Gravity.LEFT
				val drawerLayout = runnable.d
				val drawerView: View?
				val newLeft: Int
				if (toLeft) {
					drawerView = drawerLayout.e(Gravity.LEFT)
					newLeft = (if (drawerView != null) -drawerView.width else 0) + top
				} else {
					drawerView = drawerLayout.e(Gravity.RIGHT)
					newLeft = drawerLayout.width - top
				}
				// The drawer moves only if it is not already further out than that position and
				// h() returns 0 for it. The opposite drawer is then closed.
				if (drawerView != null && (if (toLeft) drawerView.left < newLeft else drawerView.left > newLeft) && drawerLayout.h(drawerView) == 0) {
					var lp = drawerView.layoutParams as DrawerLayout.LayoutParams
					runnable.b.u(drawerView, newLeft, drawerView.top)
					lp.c = true
					drawerLayout.invalidate()
					val otherDrawer = drawerLayout.e(if (rootGravity == Gravity.LEFT) Gravity.RIGHT else Gravity.LEFT)
					if (otherDrawer != null) {
						drawerLayout.b(otherDrawer)
					}
					// Children get one ACTION_CANCEL per peek. Setting r keeps later runs from
					// sending it again.
					if (!drawerLayout.r) {
						val actionDownTime = SystemClock.uptimeMillis()
						val cancel = MotionEvent.obtain(actionDownTime, actionDownTime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
						val childCount = drawerLayout.childCount
						for (i in 0 until childCount) {
							drawerLayout.getChildAt(i).dispatchTouchEvent(cancel);
						}
						cancel.recycle();
						drawerLayout.r = true
					}
				}
			}
			23 -> {
				var task = target as LogConfig
				LogSettings.mode = task.mode
				val isMainProcess = ProcessUtil.isMainProcess(task.context)
				val cacheSize = task.cacheSize
				var adjustCache = false
				// The cache size is applied only in the main process, or when the existing
				// LogRuntime context belongs to the main process. Otherwise a warning is logged
				// unless the value equals 16777216.
				if (!isMainProcess) {
					if (LogRuntime.instance == null || !ProcessUtil.isMainProcess(LogRuntime.requireContext())) {
						if (16777216L != cacheSize) {
							InternalLog.logger.w("cacheSize can only be set in the main process, ignored")
						}
					} else {
						adjustCache = true
					}
				} else {
					adjustCache = true
				}
				if (adjustCache) {
					var adjustedCacheSize = cacheSize
					// Clamped to [10485760, 31457280], that is 10 MiB to 30 MiB. For example, an
					// input of 5000000 becomes 10485760 and logs an error.
					if (cacheSize < 10485760L || 31457280L < cacheSize) {
						adjustedCacheSize = if (cacheSize < 10485760L) 10485760L else 31457280L
					}
					LogSettings.cacheSize = adjustedCacheSize
					if (adjustedCacheSize != cacheSize) {
						InternalLog.logger.e("cacheSize configurable range is [10485760, 31457280], input = " + cacheSize)
					}
					val config = LogSettings.cacheSize
					// A failure to store the size through the content resolver is only logged. The
					// clamped value is still kept in LogSettings.
					try {
						val values = ContentValues()
						values.put("events_cache_size", config)
						val contentResolver = CacheStore.contentResolver
						val mCacheSizeUri = CacheStore.mCacheSizeUri
						contentResolver.insert(mCacheSizeUri, values)
					} catch (t: Exception) {
						InternalLog.logger.w("commitCacheSize error", t)
					}
				}
				var triggerSize = task.flushTriggerSize
				var flushTriggerSize = 50
				// Clamped to [50, 200]. For example, 30 becomes 50 and 300 becomes 200, each
				// logging an error.
				if (triggerSize >= 50) {
					if (50 <= triggerSize && 200 >= triggerSize) {
						flushTriggerSize = triggerSize
					} else flushTriggerSize = 200
				}
				LogSettings.flushTriggerSize = flushTriggerSize
				if (flushTriggerSize != triggerSize) {
					InternalLog.logger.e("flushTriggerSize configurable range is [50, 200], input = $triggerSize")
				}
				val flushInterval = task.flushInterval
				var flushIntervalValue = 5000L
				// Clamped to [5000, 30000] ms. For example, 1000 becomes 5000 and 60000 becomes
				// 30000.
				if (flushInterval >= 5000L) {
					if (5000L <= flushInterval && 30000L >= flushInterval) {
						flushIntervalValue = flushInterval
					} else flushIntervalValue = 30000L
				}
				LogSettings.flushInterval = flushIntervalValue
				if (flushIntervalValue != flushInterval) {
					InternalLog.logger.e("flushInterval configurable range is [5000, 30000], input = $flushInterval")
				}
				InternalLog.logger.i("config set: cacheSize = " + LogSettings.cacheSize + ", flushTriggerSize = " + LogSettings.flushTriggerSize + ", flushInterval = " + LogSettings.flushInterval)
			}
			24 -> {
				var uncaughtExceptionHandler = target as ThrottleState
				// Clearing both the counter and the flag lets the throttle count from zero again.
				uncaughtExceptionHandler.counter.set(0L)
				uncaughtExceptionHandler.triggered.set(false)
			}
			25 -> {
				var task = target as RemoveConnectionTask
				// The connection is keyed by the messenger's binder, so the same binder must be
				// used to remove it.
				task.service.connections.remove((task.callbacks as MessengerCallbacks).messenger.binder)
			}
			26 -> {
				var view = target as lv_ADNetworkListMainView
				view.m_EmptyText.visibility = View.VISIBLE
				view.m_EmptyText.setText(R.string.detect_no_app)
			}
			27 -> {
				try {
					// Waits 500 ms before starting the worker. An interrupt only cuts this delay
					// short.
					Thread.sleep(500L)
				} catch (e: Exception) {
					// an interrupted delay is ignored
				}

				var waitTask = target as ScanWaitTask
				waitTask.worker?.begin()
				if (waitTask.waitMillis > 0L) {
					// The count is reset so each run waits the full time. Waiting advances in 100
					// ms steps, so a waitMillis of 250 ends after three sleeps (300 ms).
					waitTask.waitedMillis = 0L
					while (waitTask.waitMillis > waitTask.waitedMillis) {
						try {
							Thread.sleep(100L)
						} catch (e2: InterruptedException) {
							e2.printStackTrace()
						}
						waitTask.waitedMillis += 100L
					}
				}
			}
			else -> {
				var dThread = target as ScreenTask
				var d = dThread.target as lv_AppDetailICSMainView

				val vhThreatData = (d.activity as lv_AppDetailMainActivity).headerView
				val headerSource = AgentManager.getInstance().getDataSource(vhThreatData.activity) as AppDataSourceImpl
				val headerRecord = headerSource.findAppRecord(vhThreatData.activity.appPackage)
				// A missing record sends message 0, and so can the hasAppRecord check. Message 1
				// is sent either way, with a record that may be null.
				if (headerRecord == null) {
					vhThreatData.activity.handler.sendEmptyMessage(0)
				}
				if (!headerSource.hasAppRecord(vhThreatData.activity.appPackage)) {
					vhThreatData.activity.handler.sendEmptyMessage(0)
				}
				val message1 = vhThreatData.activity.handler.obtainMessage(1, headerRecord)
				vhThreatData.activity.handler.sendMessage(message1)

				val vhShowAlternatives = (d.activity as lv_AppDetailMainActivity).footerView
				val footerSource = AgentManager.getInstance().getDataSource(vhShowAlternatives.activity) as AppDataSourceImpl
				val footerRecord = footerSource.findAppRecord(vhShowAlternatives.activity.appPackage)
				if (footerRecord == null) {
					vhShowAlternatives.activity.handler.sendEmptyMessage(0)
				}
				if (!footerSource.hasAppRecord(vhShowAlternatives.activity.appPackage)) {
					vhShowAlternatives.activity.handler.sendEmptyMessage(0)
				}
				val message2 = vhShowAlternatives.activity.handler.obtainMessage(1, footerRecord)
				vhShowAlternatives.activity.handler.sendMessage(message2)

				AgentManager.getInstance().getDataSource(d.activity)
				val adNetworkPackage = (d.activity as lv_AppDetailMainActivity).appPackage
				val c_adsConfigData = try {
					val helper = DatabaseHelper.getInstance(d.activity)
					AppDao(helper.readableDatabase, 0).getAdNetworks(adNetworkPackage)
				} catch (e: Exception) {
					// A database error is rethrown wrapped, so no later message in this job is
					// sent.
					throw androidx.fragment.app.h_2(e)
				}
				d.emptyAdNetworkView.visibility = View.GONE
				// The empty view is hidden first and shown again only when there are no ad network
				// entries.
				if (c_adsConfigData.size == 0) {
					d.adNetworkLayout.visibility = View.GONE
					d.emptyAdNetworkView.visibility = View.VISIBLE
				} else {
					val networkData = ArrayList<String>()
					// Walks the entries in reverse. Types match case-insensitively but are stored
					// in fixed spelling, and unrecognized types are skipped.
					for (i in c_adsConfigData.indices.reversed()) {
						val name: String = (c_adsConfigData[i] as AdNetworkEntry).type
						when {
							name.equals("ads", ignoreCase = true) -> {
								networkData.add("ads")
							}
							name.equals("Push", ignoreCase = true) -> {
								networkData.add("Push")
							}
							name.equals("Icon", ignoreCase = true) -> {
								networkData.add("Icon")
							}
							name.equals("Bookmark", ignoreCase = true) -> {
								networkData.add("Bookmark")
							}
							name.equals("Homepage", ignoreCase = true) -> {
								networkData.add("Homepage")
							}
							name.equals("Dialer", ignoreCase = true) -> {
								networkData.add("Dialer")
							}
						}
					}
					d.adNetworkTypes = networkData
					val args = d.adNetworkLayout.layoutParams as LinearLayout.LayoutParams
					// The height counts every entry, including skipped types. For example, 4
					// entries give 4 * 44.5 = 178 dp.
					args.height = DisplayUtil.dpToPx(c_adsConfigData.size * 44.5f, d.activity).toInt()
					d.adNetworkLayout.layoutParams = args
				}

				d.adNetworkAdapter = AdNetworkAdapter(d.adNetworkListView)
				d.adNetworkListView.visibility = View.VISIBLE
				d.adNetworkListView.setAdapter(d.adNetworkAdapter)
				val message3 =
					(d.activity as lv_AppDetailMainActivity).handler.obtainMessage(9, c_adsConfigData)
				(d.activity as lv_AppDetailMainActivity).handler.sendMessage(message3)

				AgentManager.getInstance().getDataSource(d.activity)
				val permissionPackage = (d.activity as lv_AppDetailMainActivity).appPackage
				val c_AppGroupPermissions = try {
					val helper = DatabaseHelper.getInstance(d.activity)
					AppDao(helper.readableDatabase, 2).getPermissionGroups(permissionPackage)
				} catch (e: Exception) {
					throw androidx.fragment.app.h_2(e)
				}
				d.permissionAdapter = PermissionAdapter(d.permissionListView)
				d.permissionListView.visibility = View.VISIBLE
				d.permissionListView.setAdapter(d.permissionAdapter)
				val message6 =
					(d.activity as lv_AppDetailMainActivity).handler.obtainMessage(7, c_AppGroupPermissions)
				(d.activity as lv_AppDetailMainActivity).handler.sendMessage(message6)

				val c_AppInfoData =
					(AgentManager.getInstance().getDataSource(d.activity) as AppDataSourceImpl).getAppStatus(
						(d.activity as lv_AppDetailMainActivity).appPackage
					)
				val message4 =
					(d.activity as lv_AppDetailMainActivity).handler.obtainMessage(5, c_AppInfoData)
				(d.activity as lv_AppDetailMainActivity).handler.sendMessage(message4)

				val infoSource = AgentManager.getInstance().getDataSource(d.activity) as AppDataSourceImpl
				infoSource.updateAppInfo(d.activity, (d.activity as lv_AppDetailMainActivity).appPackage)
				val externalPackage = (d.activity as lv_AppDetailMainActivity).appPackage
				val f_AppExternalData = try {
					val helper = DatabaseHelper.getInstance(d.activity)
					AppDao(helper.readableDatabase, 2).getAppInfo(externalPackage)
				} catch (e: Exception) {
					throw androidx.fragment.app.h_2(e)
				}
				val message5 =
					(d.activity as lv_AppDetailMainActivity).handler.obtainMessage(6, f_AppExternalData)
				(d.activity as lv_AppDetailMainActivity).handler.sendMessage(message5)
			}
		}
	}



	/**
	 * Returns the first-column ids of log rows marked invalidated = 1. It runs inside the write
	 * transaction opened for case 13, and f.l() is called only when some id was found.
	 */
	fun queryInvalidatedTableIds(): HashSet<Int> {
		val ids = HashSet<Int>()
		var cursor = (target as i_2).c.query(n_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null, 22, false))
		try {

			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0))
			}
		} finally {
			cursor.close()
		}
		if (!ids.isEmpty()) {
			(target as i_2).f.l()
		}

		return ids
	}
}
