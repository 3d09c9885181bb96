package app.core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bid's temperature regime as the bid screen reads it: the lower and the upper bound. */
@RunWith(RobolectricTestRunner::class)
class AppHelperRulesTest {

    @Test
    fun temperatureRegimeWithDecimals() {
        assertEquals(Pair(2.0, 6.0), AppHelper.parseTemperatureRange("+2 +6"))
        assertEquals(Pair(-2.5, 4.5), AppHelper.parseTemperatureRange("от -2.5 до +4,5"))
        assertEquals(Pair(-18.0, -18.0), AppHelper.parseTemperatureRange("- 18"))
    }
}
