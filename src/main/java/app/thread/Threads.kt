/*
 * Builds a thread that runs the given block, sets only the options that differ from their
 * defaults, and starts it unless start is false.
 */
package app.thread

fun createThread(
    start: Boolean = true,
    daemon: Boolean = false,
    loader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit,
): Thread {
    val t: Thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    if (daemon) {
        t.setDaemon(true)
    }
    // The default of -1, or any value of zero or less, keeps the inherited priority. Values above
    // Thread.MAX_PRIORITY make the setter throw.
    if (priority > 0) {
        t.priority = priority
    }
    if (name != null) {
        t.setName(name)
    }
    if (loader != null) {
        t.contextClassLoader = loader
    }
    if (start) {
        t.start()
    }
    return t
}
