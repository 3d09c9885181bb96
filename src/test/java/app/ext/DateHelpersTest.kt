package app.ext

import app.storage.DateParser
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/**
 * The date helpers as the screens and the deserializer use them: server strings read with
 * toDate (DateParser), shown with formatDate(pattern), sent with formatDate().
 */
class DateHelpersTest {

    private val saved = TimeZone.getDefault()

    @Before
    fun moscow() = TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))

    @After
    fun restore() = TimeZone.setDefault(saved)

    private fun utc(y: Int, m: Int, d: Int, h: Int, min: Int, s: Int, ms: Int = 0): Date =
        GregorianCalendar(TimeZone.getTimeZone("UTC")).apply {
            clear(); set(y, m - 1, d, h, min, s); set(Calendar.MILLISECOND, ms)
        }.time

    @Test
    fun serverFormsAreRead() {
        // No offset: local (Moscow, UTC+3) time.
        assertEquals(utc(2024, 5, 1, 7, 15, 30), "2024-05-01T10:15:30".toDate())
        assertEquals(utc(2024, 5, 1, 7, 15, 30, 123), "2024-05-01T10:15:30.1234567".toDate())
        assertEquals(utc(2024, 5, 1, 7, 15, 30), "2024-05-01T07:15:30Z".toDate())
        assertEquals(utc(2024, 5, 1, 8, 15, 30, 500), "2024-05-01T10:15:30.5+02:00".toDate())
        assertEquals(utc(2024, 5, 1, 7, 15, 30), "2024-05-01T10:15:30+0300".toDate())
        assertEquals(utc(2024, 5, 1, 7, 15, 0), "2024-05-01 10:15".toDate())
        assertEquals(utc(2024, 4, 30, 21, 0, 0), "2024-05-01".toDate())
        assertEquals(utc(2024, 5, 1, 7, 15, 0), "01.05.2024 10:15".toDate())
    }

    @Test
    fun whatIsNoDateGivesNull() {
        assertNull("".toDate())
        assertNull("abc".toDate())
        assertNull("2024-13-45T10:00:00".toDate())
        assertNull("2024-05-01T10:15:30 garbage".toDate())
        assertNull(DateParser.parse(null))
    }

    @Test
    fun writtenDatesReadBackToTheSameSecond() {
        val date = utc(2024, 12, 31, 22, 59, 58)
        // HolidayFragment writes the request dates this way and shows them again through toDate.
        val holiday = date.formatDate("yyyy-MM-dd'T'HH:mm:ssZ")
        assertEquals("2025-01-01T01:59:58+0300", holiday)
        assertEquals(date, holiday.toDate())
        assertEquals("01.01.2025", holiday.toDate()?.formatDate("dd.MM.yyyy"))
        // The default form (sent to the server) and its top-level call form agree and read back.
        assertEquals(date.formatDate(), formatDate(date))
        assertEquals(date, date.formatDate().toDate())
        assertEquals("01:59", formatDate(date, "HH:mm"))
    }

    @Test
    fun shownFormsAsTheListsUseThem() {
        // OrderAdapter's property form and the feedback lists' function form.
        assertEquals("01.05.2024 10:15", "2024-05-01T10:15:00".toDate?.formatDate("dd.MM.yyyy HH:mm"))
        assertEquals("01.05.2024 13:15", "2024-05-01T10:15:00Z".toDate()?.formatDate("dd.MM.yyyy HH:mm"))
        assertNull("not a date".toDate?.formatDate("dd.MM.yyyy"))
    }
}
