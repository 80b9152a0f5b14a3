package app.background

import android.content.ContentValues
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.customview.widget.ViewDragHelper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.room.InvalidationTracker

import anr.AnrWatchDog

import app.AppLogger
import app.AppLoggerBuilder
import app.adapter.ConfigurableListAdapter
import app.adapter.PermissionListAdapter
import app.cyvevik.storage.NeloStorageUtil
import app.cyvevik.storage.SystemInfo
import app.settings.RuntimeSettings
import app.solrizo.PackageDatabaseStore

import db.AppDataStore

import storage.DatabaseHelper

import app.util.DisplayUtil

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

/**
 * Runs one of several unrelated jobs chosen by taskId. Each case casts target to its own expected
 * type, so a mismatched target throws ClassCastException. Any id without a case falls through to
 * the ScreenTask job. Library jobs go through the library's public API (the libraries run their own
 * copies of these jobs; nothing here is posted by them).
 */
class TaskRunnable(	val taskId:Int, val target: Any?) : Runnable {
	override fun run() {
		when (taskId) {
			0 -> {
				var view = target as lv_AppExcludeAccessMainView
				view.emptyView.visibility = View.VISIBLE
				view.emptyView.setText(R.string.no_add_exclude)
			}
			1 -> {
				var view = target as lv_PersonalAccessMainView
				view.emptyText.visibility = View.VISIBLE
				view.emptyText.setText(R.string.detect_no_app)
			}
			2 -> {
				// The back handling of the activity: the dispatcher's callbacks, else the platform's
				// default (finish).
				var activity = target as ComponentActivity
				activity.onBackPressed()
			}
			3 -> {
				// A list whose hover state was resolved: its drawable state is refreshed.
				var view = target as View
				view.refreshDrawableState()
			}
			4 -> {
				var tbar = target as Toolbar
				// Shows the overflow menu when the toolbar has an action menu.
				tbar.showOverflowMenu()
			}
			6 -> {
				// A dialog fragment's dismiss job: the fragment is told its dialog was dismissed.
				var dialog = target as DialogFragment
				val shown = dialog.dialog
				if (shown != null) {
					dialog.onDismiss(shown)
				}
			}
			8 -> {
				var block = target as FragmentManager
				block.executePendingTransactions()
			}
			9 -> {
				// Hides the views of a fragment transition (View.INVISIBLE).
				for (view in target as ArrayList<View>) {
					view.visibility = View.INVISIBLE
				}
			}
			12 -> {
				var manager = target as StaggeredGridLayoutManager
				// The spans are assigned again on the next layout, which closes gaps between them.
				manager.invalidateSpanAssignments()
			}
			13 -> {
				var tracker = target as InvalidationTracker
				// Reads the tables marked invalidated in one transaction and notifies the observers of
				// those tables. Must not run on the main thread.
				tracker.refreshVersionsSync()
			}
			15 -> {
				var activity = target as lv_VaccineActionActivity
				activity.scanFacade.sendLVDetectLog(100)
			}
			16 -> {
				var activity = target as lv_VaccineSplashActivity
				// Polls every 100 ms until bindVaccineEngine has marked the engine as already
				// connected (engineDisabled). An interrupt is printed and the wait continues.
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
			21 -> {
				// A drag helper whose settling has ended goes back to the idle state.
				var strategy = target as ViewDragHelper
				strategy.abort()
			}
			23 -> {
				// Copies the builder's limits into RuntimeSettings: cache size, flush trigger size
				// and flush interval (the send mode is set by build itself).
				var task = target as AppLoggerBuilder
				val context = AppLogger.context
				val isMainProcess = SystemInfo.getCurrentProcessName(context) == context.packageName
				val cacheSize = task.maxStorageBytes
				// The cache size is applied only in the main process. Otherwise a warning is logged
				// unless the value equals 16777216.
				if (!isMainProcess) {
					if (16777216L != cacheSize) {
						NeloStorageUtil.logger.w("cacheSize can only be set in the main process, ignored")
					}
				} else {
					var adjustedCacheSize = cacheSize
					// Clamped to [10485760, 31457280], that is 10 MiB to 30 MiB. For example, an
					// input of 5000000 becomes 10485760 and logs an error.
					if (cacheSize < 10485760L || 31457280L < cacheSize) {
						adjustedCacheSize = if (cacheSize < 10485760L) 10485760L else 31457280L
					}
					RuntimeSettings.maxCache = adjustedCacheSize
					if (adjustedCacheSize != cacheSize) {
						NeloStorageUtil.logger.e("cacheSize configurable range is [10485760, 31457280], input = " + cacheSize)
					}
					val config = RuntimeSettings.maxCache
					// A failure to store the size through the content provider is only logged. The
					// clamped value is still kept in RuntimeSettings.
					try {
						val values = ContentValues()
						values.put("events_cache_size", config)
						val mCacheSizeUri = Uri.parse("content://" + context.packageName + ".NeloDataContentProvider/events_cache_size")
						context.contentResolver.insert(mCacheSizeUri, values)
					} catch (t: Exception) {
						NeloStorageUtil.logger.w("commitCacheSize error", t)
					}
				}
				var triggerSize = task.maxCacheSize
				var flushTriggerSize = 50
				// Clamped to [50, 200]. For example, 30 becomes 50 and 300 becomes 200, each
				// logging an error.
				if (triggerSize >= 50) {
					if (50 <= triggerSize && 200 >= triggerSize) {
						flushTriggerSize = triggerSize
					} else flushTriggerSize = 200
				}
				RuntimeSettings.maxItems = flushTriggerSize
				if (flushTriggerSize != triggerSize) {
					NeloStorageUtil.logger.e("flushTriggerSize configurable range is [50, 200], input = $triggerSize")
				}
				val flushInterval = task.timeoutMillis
				var flushIntervalValue = 5000L
				// Clamped to [5000, 30000] ms. For example, 1000 becomes 5000 and 60000 becomes
				// 30000.
				if (flushInterval >= 5000L) {
					if (5000L <= flushInterval && 30000L >= flushInterval) {
						flushIntervalValue = flushInterval
					} else flushIntervalValue = 30000L
				}
				RuntimeSettings.timeout = flushIntervalValue
				if (flushIntervalValue != flushInterval) {
					NeloStorageUtil.logger.e("flushInterval configurable range is [5000, 30000], input = $flushInterval")
				}
				NeloStorageUtil.logger.i("config set: cacheSize = " + RuntimeSettings.maxCache + ", flushTriggerSize = " + RuntimeSettings.maxItems + ", flushInterval = " + RuntimeSettings.timeout)
			}
			24 -> {
				var uncaughtExceptionHandler = target as AnrWatchDog
				// Clearing both the counter and the flag lets the watchdog count from zero again.
				uncaughtExceptionHandler.ticks.set(0L)
				uncaughtExceptionHandler.anrReported.set(false)
			}
			26 -> {
				var view = target as lv_ADNetworkListMainView
				view.emptyText.visibility = View.VISIBLE
				view.emptyText.setText(R.string.detect_no_app)
			}
			else -> {
				var dThread = target as ScreenTask
				var d = dThread.target as lv_AppDetailICSMainView

				val vhThreatData = (d.activity as lv_AppDetailMainActivity).headerView
				val headerSource = AgentManager.getInstance().getDataSource(vhThreatData.activity) as PackageDatabaseStore
				val headerRecord = headerSource.getPackageInfo(vhThreatData.activity.packageName)
				// A missing record sends message 0, and so can the hasPackageInfo check. Message 1
				// is sent either way, with a record that may be null.
				if (headerRecord == null) {
					vhThreatData.activity.dialogHelper.sendEmptyMessage(0)
				}
				if (!AppDataStore(DatabaseHelper.getInstance(vhThreatData.activity).readableDatabase, 2).hasPackageInfo(vhThreatData.activity.packageName)) {
					vhThreatData.activity.dialogHelper.sendEmptyMessage(0)
				}
				val message1 = vhThreatData.activity.dialogHelper.obtainMessage(1, headerRecord)
				vhThreatData.activity.dialogHelper.sendMessage(message1)

				val vhShowAlternatives = (d.activity as lv_AppDetailMainActivity).footerView
				val footerSource = AgentManager.getInstance().getDataSource(vhShowAlternatives.activity) as PackageDatabaseStore
				val footerRecord = footerSource.getPackageInfo(vhShowAlternatives.activity.packageName)
				if (footerRecord == null) {
					vhShowAlternatives.activity.dialogHelper.sendEmptyMessage(0)
				}
				if (!AppDataStore(DatabaseHelper.getInstance(vhShowAlternatives.activity).readableDatabase, 2).hasPackageInfo(vhShowAlternatives.activity.packageName)) {
					vhShowAlternatives.activity.dialogHelper.sendEmptyMessage(0)
				}
				val message2 = vhShowAlternatives.activity.dialogHelper.obtainMessage(1, footerRecord)
				vhShowAlternatives.activity.dialogHelper.sendMessage(message2)

				AgentManager.getInstance().getDataSource(d.activity)
				val adNetworkPackage = (d.activity as lv_AppDetailMainActivity).packageName
				val c_adsConfigData = try {
					val helper = DatabaseHelper.getInstance(d.activity)
					AppDataStore(helper.readableDatabase, 0).listAllAdNetworkCategories(adNetworkPackage)
				} catch (e: Exception) {
					// A database error is rethrown wrapped, so no later message in this job is
					// sent.
					throw androidx.fragment.app.UncheckedDatabaseException(e)
				}
				d.adNetworkEmptyLayout.visibility = View.GONE
				// The empty view is hidden first and shown again only when there are no ad network
				// entries.
				if (c_adsConfigData.size == 0) {
					d.detailLayout.visibility = View.GONE
					d.adNetworkEmptyLayout.visibility = View.VISIBLE
				} else {
					val networkData = ArrayList<String>()
					// Walks the entries in reverse. Types match case-insensitively but are stored
					// in fixed spelling, and unrecognized types are skipped.
					for (i in c_adsConfigData.indices.reversed()) {
						val name: String = c_adsConfigData[i].category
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
					val args = d.detailLayout.layoutParams as LinearLayout.LayoutParams
					// The height counts every entry, including skipped types. For example, 4
					// entries give 4 * 44.5 = 178 dp.
					args.height = DisplayUtil.dpToPx(c_adsConfigData.size * 44.5f, d.activity).toInt()
					d.detailLayout.layoutParams = args
				}

				d.adNetworkAdapter = PermissionListAdapter(d.adNetworkList)
				d.adNetworkList.visibility = View.VISIBLE
				d.adNetworkList.setAdapter(d.adNetworkAdapter)
				val message3 =
					(d.activity as lv_AppDetailMainActivity).dialogHelper.obtainMessage(9, c_adsConfigData)
				(d.activity as lv_AppDetailMainActivity).dialogHelper.sendMessage(message3)

				AgentManager.getInstance().getDataSource(d.activity)
				val permissionPackage = (d.activity as lv_AppDetailMainActivity).packageName
				val c_AppGroupPermissions = try {
					val helper = DatabaseHelper.getInstance(d.activity)
					AppDataStore(helper.readableDatabase, 2).listPermissionTypes(permissionPackage)
				} catch (e: Exception) {
					throw androidx.fragment.app.UncheckedDatabaseException(e)
				}
				d.itemAdapter = ConfigurableListAdapter(d.permissionList)
				d.permissionList.visibility = View.VISIBLE
				d.permissionList.setAdapter(d.itemAdapter)
				val message6 =
					(d.activity as lv_AppDetailMainActivity).dialogHelper.obtainMessage(7, c_AppGroupPermissions)
				(d.activity as lv_AppDetailMainActivity).dialogHelper.sendMessage(message6)

				val c_AppInfoData =
					(AgentManager.getInstance().getDataSource(d.activity) as PackageDatabaseStore).getPackageDetail(
						(d.activity as lv_AppDetailMainActivity).packageName
					)
				val message4 =
					(d.activity as lv_AppDetailMainActivity).dialogHelper.obtainMessage(5, c_AppInfoData)
				(d.activity as lv_AppDetailMainActivity).dialogHelper.sendMessage(message4)

				val infoSource = AgentManager.getInstance().getDataSource(d.activity) as PackageDatabaseStore
				infoSource.savePackageInfo(d.activity, (d.activity as lv_AppDetailMainActivity).packageName)
				val externalPackage = (d.activity as lv_AppDetailMainActivity).packageName
				val f_AppExternalData = try {
					val helper = DatabaseHelper.getInstance(d.activity)
					AppDataStore(helper.readableDatabase, 2).getNetworkUsage(externalPackage)
				} catch (e: Exception) {
					throw androidx.fragment.app.UncheckedDatabaseException(e)
				}
				val message5 =
					(d.activity as lv_AppDetailMainActivity).dialogHelper.obtainMessage(6, f_AppExternalData)
				(d.activity as lv_AppDetailMainActivity).dialogHelper.sendMessage(message5)
			}
		}
	}
}
