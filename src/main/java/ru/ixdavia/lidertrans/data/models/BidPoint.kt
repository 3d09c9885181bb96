/*
 * Describes one stop on a bid: its type, planned and actual times, cargo and organization details.
 * As a ListItem it returns the constant 3 from getType, which sets it apart from BidStatistic rows
 * (14).
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem
import java.util.Date
import ru.ixdavia.lidertrans.data.enums.BidPointSubtype
import ru.ixdavia.lidertrans.data.enums.BidPointType

/**
 * The var properties such as enterDate and loadUnloadDate count toward the generated equals and
 * hashCode, so changing one alters equality and breaks lookups in hash-based collections holding
 * it.
 */
data class BidPoint(

		val id: Long = 0,

		val pointType: BidPointType,

		val subtype: BidPointSubtype?,

		val planVisitTime: Date? = null,

		var enterDate: Date? = null,

		val comment: String? = null,

		val organization: Organization? = null,

		val cargotype: CargoType? = null,

		val packType: PackType? = null,

		val geozone: Geozone? = null,

		val loadingUnloadingMethods: ArrayList<LoadingUnloadingMethod>? = null,

		val responsiblePersons: ArrayList<ResponsiblePerson>? = null,

		val cargoCount: Double = 0.0,

		val autoEnterDate: Date? = null,

		val autoLeaveDate: Date? = null,

		var loadUnloadDate: Date? = null,

		var startOfLoadingUnloadingDate: Date? = null,

		var userGeozoneName: String? = null,

		var isNeedReminderToCall: Boolean? = null
) : ListItem {
	override fun getType(): Int {
		return 3
	}
}
