package ru.ixdavia.lidertrans.presentation.viewModels

/**
 * One end of a delivery order on the route map (isFrom: where the order is picked up).
 */
data class DeliveryOrderMapViewModel(
    val name: String,
    val address: String,
    val phone: String,
    val latitude: Double,
    val longitude: Double,
    val date: String,
    val isFrom: Boolean
)
