package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only feedbackId has a default (null). draw, start and length must always be given.
 */
data class DtoDataTableLoadParams(
    @c_2("Columns")
    val columns: List<Any>?,
    @c_2("Order")
    val order: List<Any>?,
    @c_2("OrderInfo")
    val orderInfo: List<DtoDataTableOrderInfo>?,
    @c_2("Filters")
    val filters: List<DtoDataTableFilter>?,
    @c_2("Draw")
    val draw: Int,
    @c_2("Start")
    val start: Int,
    @c_2("Length")
    val length: Int,
    @c_2("SelectParameters")
    val selectParameters: List<Any>?,
    @c_2("FeedbackId")
    val feedbackId: Long? = null
)
