package app.compat

import android.os.Build
import platform.SuppressedExceptions

open class ThrowableSuppressor : SuppressedExceptions() {
    override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists only from API 19 (KITKAT) on, so older devices go through
        // the base class instead.
        if (SdkVersion.instance.isAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafely(cause, exception)
        }
    }

    private class SdkVersion private constructor() {

        // Read reflectively; stays null when unavailable or not positive
        private val sdkInt: Int?

        init {
            sdkInt = try {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val sdkIntField = buildClass.getField("SDK_INT")
                val intValue = sdkIntField.get(null)
                if (intValue is Int && intValue > 0) intValue else null
            } catch (throwable: Throwable) {
                null
            }

        }

        // An unknown SDK version is treated as supported
        fun isAtLeast(version: Int): Boolean {
            // A null sdkInt means reflection failed, so the native call is tried anyway.
            return sdkInt == null || sdkInt >= version
        }

        companion object {
            /**
             * Built once, the first time the nested class is used.
             */
            val instance = SdkVersion()
        }
    }
}
