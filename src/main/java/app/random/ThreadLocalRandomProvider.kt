package app.random

import random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {
    override fun nextInt2(from: Int, until: Int): Int {
        // from is inclusive and until exclusive; from must be less than until.
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    /**
     * Fetched per call, so each thread gets its own generator.
     */
    override val random: Random
        get() = ThreadLocalRandom.current()
}
