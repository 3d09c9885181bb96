package random

import platform.PlatformImplementations
import java.io.Serializable

public abstract class Random {

    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextInt(): Int

    /**
     * Returns a random [Int] that is greater than or equal to [from] and less than [until].
     */
    public open fun nextInt(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        val n = until - from

        // When until - from overflows, n is negative. Int.MIN_VALUE is a span of exactly 2^31.
        if (n > 0 || n == Int.MIN_VALUE) {
            // A power of two has only one set bit, so n and -n equals n. For example, 8 and -8 is
            // 8.
            if ((n and -n) == n) { // n is a power of 2
                return from + nextBits(fastLog2(n))
            }

            while (true) {
                // Shifting right by one makes the value non-negative, in 0..Int.MAX_VALUE.
                val bits = nextInt().ushr(1)
                val r = bits % n
                // This rejects the last incomplete block of n values, so every remainder is
                // equally likely.
                if (bits - r + (n - 1) < 0) continue // Ignore results near overflow
                return from + r
            }
        }

        // The span does not fit in an Int, so full-range values are drawn until one lands in
        // range.
        while (true) {
            val rnd = nextInt()
            if (rnd in from until until) return rnd
        }
    }

    // Default instance that delegates to the platform implementation
    public companion object Default : Random(), Serializable {
        private val defaultImpl: Random = PlatformImplementations.defaultRandom()

        public fun getDefault(): Random = defaultImpl

        override fun nextBits(bitCount: Int): Int = getDefault().nextBits(bitCount)

        override fun nextInt(): Int = getDefault().nextInt()

        override fun nextInt(from: Int, until: Int): Int = getDefault().nextInt(from, until)
    }
}
