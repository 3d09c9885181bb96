/*
 * Wraps a single Int order id in its own parameter object.
 */
package ru.ixdavia.lidertrans.domain.params

data class OrderActionParams(val orderId: Int)
