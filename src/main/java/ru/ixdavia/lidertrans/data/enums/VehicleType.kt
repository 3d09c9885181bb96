/*
 * Maps integer vehicle codes to body types with Russian titles; fromCode throws
 * NoSuchElementException on unknown codes.
 */
package ru.ixdavia.lidertrans.data.enums

enum class VehicleType(val code: Int, val title: String) {
    Refrigerator(10, "Рефрижератор"),
    Tilt92(20, "Тент (92 куб.м)"),
    Tilt110(30, "Тент (110 куб.м)");

    companion object {
        fun fromCode(code: Int): VehicleType = values().first { it.code == code }
    }
}
