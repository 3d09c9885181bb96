/*
 * Plain data holder for a technical inspection point with coordinates.
 */
package ru.ixdavia.lidertrans.data.database.entity

data class TechInspection (
    val id: Long,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
    val comment: String?,
    val workTime: String?,
)
