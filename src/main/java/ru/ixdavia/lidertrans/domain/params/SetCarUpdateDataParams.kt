/*
 * Pairs a photo path with a mileage value, both kept as strings.
 */
package ru.ixdavia.lidertrans.domain.params

data class SetCarUpdateDataParams(
    val currentPhotoPath: String,
    val currentMileage: String
)
