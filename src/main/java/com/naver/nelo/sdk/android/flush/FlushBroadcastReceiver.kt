package com.naver.nelo.sdk.android.flush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.AppLogger

/**
 * Flushes what is stored when the app broadcasts "<package>.NELO_FLUSH" to itself. instance
 * registers it with the application context on first access.
 */
class FlushBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.flush()
    }

    companion object {
        @JvmField
        val instance = FlushBroadcastReceiver().also {
            val filter = IntentFilter(AppLogger.context.packageName + ".NELO_FLUSH")
            if (Build.VERSION.SDK_INT >= 33) {
                AppLogger.context.registerReceiver(it, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                AppLogger.context.registerReceiver(it, filter)
            }
        }
    }
}
