package ru.ixdavia.lidertrans.data.models

/**
 * Carries only the act id.
 */
data class UnApproveActsModel(
    val id: Long
)
