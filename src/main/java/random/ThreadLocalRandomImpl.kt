package random

import java.util.Random

/**
 * getRandom delegates every call to implStorage; this class caches no instance.
 */
internal class ThreadLocalRandomImpl : RandomProvider() {
    private val implStorage = ImplStorage()

    override fun getRandom(): Random = implStorage.get()
}
