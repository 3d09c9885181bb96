package platform

import java.lang.reflect.Method
import random.Random2
import random.ThreadLocalRandomImpl

open class SuppressedExceptions {
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): Random2 = ThreadLocalRandomImpl()

    private object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            // Looked up once when the object is first used.
            val throwableMethods = Throwable::class.java.methods
            // Null when Throwable has no addSuppressed(Throwable), and addSuppressedSafely then
            // does nothing.
            addSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull {
                // Matched by name only.
                it.name == "getSuppressed"
            }
        }
    }
}
