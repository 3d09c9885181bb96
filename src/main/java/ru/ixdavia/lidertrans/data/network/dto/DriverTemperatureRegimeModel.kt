/*
 * Temperature regime record with Id, the BrokenRef flag and an optional Comment, keyed by the
 * property names.
 */
package ru.ixdavia.lidertrans.data.network.dto

data class DriverTemperatureRegimeModel(
    val Id: Long,
 val BrokenRef : Boolean,
    val Comment: String?)
