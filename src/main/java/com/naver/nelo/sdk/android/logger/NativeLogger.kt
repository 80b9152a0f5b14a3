package com.naver.nelo.sdk.android.logger

import android.os.Build
import loghandler.LogHandler

/**
 * Reports crashes of native code through the handler of a Logger.
 */
class NativeLogger(private val handler: LogHandler) {
    companion object {
        /**
         * NeloSDK and Platform of a native crash report, in place of the values of the Java side.
         */
        @JvmStatic
        fun getNativeNeloSdkValue(): String = "Android-NDK"

        @JvmStatic
        fun getNativePlatformValue(): String = "Android NDK " + Build.VERSION.RELEASE
    }
}
