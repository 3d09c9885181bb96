package ru.ixdavia.lidertrans.data.models

/**
 * Carries only an Id; the capitalized name has no SerializedName mapping.
 */
data class UnApproveActsModel(
    val Id: Long
)
