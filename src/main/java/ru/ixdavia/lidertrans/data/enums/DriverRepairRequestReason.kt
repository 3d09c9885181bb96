/*
 * Repair request reasons whose power-of-two ids combine as bits, decoded from a numeric string.
 */
package ru.ixdavia.lidertrans.data.enums

import app.storage.IdentifiedEnum
import com.google.gson.annotations.SerializedName

enum class DriverRepairRequestReason (
    override val id: Int,
    val displayName: String
): IdentifiedEnum<Int> {
    /**
     * Ids are powers of two so they combine as bits; SerializedName repeats each id as text.
     */
    @SerializedName("1")
    Car(1,"Тягач"),
    @SerializedName("2")
    Trailer(2,"Прицеп"),
    @SerializedName("4")
    Ref(4, "ХОУ"),
    @SerializedName("8")
    GasEquipment(8,"ГБО"),
    ;

    companion object{
        // The request reason is a bit mask of the reason ids
        fun getRequestReasons(requestReason: String): List<DriverRepairRequestReason>{
            // toInt throws NumberFormatException for non-numeric text; the table below is
            // hand-written and does not read the ids, so a new reason needs new branches.
            return when (requestReason.toInt()){
                1 -> listOf(Car)
                2 -> listOf(Trailer)
                3 -> listOf(Car, Trailer)
                4 -> listOf(Ref)
                5 -> listOf(Ref, Car)
                6 -> listOf(Ref, Trailer)
                7 -> listOf(Ref, Trailer, Car)
                8 -> listOf(GasEquipment)
                9 -> listOf(GasEquipment, Car)
                10 -> listOf(GasEquipment, Trailer)
                11 -> listOf(GasEquipment, Trailer, Car)
                12 -> listOf(GasEquipment, Ref)
                // For example 13 is 8 + 4 + 1, so it yields GasEquipment, Ref and Car.
                13 -> listOf(GasEquipment, Ref, Car)
                14 -> listOf(GasEquipment, Ref, Trailer)
                // Mask 15 sets all four bits; 0, negatives and values above 15 fall to the else
                // branch and give an empty list.
                15 -> listOf(GasEquipment, Ref, Trailer, Car)
                else -> emptyList()
            }
        }
    }
}
