/*
 * Defines driver violation kinds, each pairing a numeric code with a display title.
 */
package ru.ixdavia.lidertrans.data.enums

/**
 * Enum класс - список возможных нарушений водителя
 */
enum class ViolationType(val code: Int, val title: String) {
    FrontAxlePressure(10, "Давление шин тягача (передняя ось)"),
    RearAxlePressure(20, "Давление шин тягача (задняя ось)"),
    TrailerPressure(30, "Давление шин прицепа"),
    CleanlinessCabin(40, "Состояние салона"),
    MedicalCertificateAbsence(50, "Отсутствие мед.книжки"),
    MedicalCertificateExpired(60, "Просрочена мед.книжка"),
    SanitizationCertificateAbsence(70, "Отсутствие сан. обработки");

    companion object {
        /**
         * Linear search; fromCode(30) gives TrailerPressure, and an unmatched code such as 15
         * throws NoSuchElementException.
         */
        fun fromCode(code: Int) = ViolationType.values().first { it.code == code }
    }
}
