/*
 * Carries the parameters for loading a table: optional column, order, sort and filter lists plus
 * draw, start and length counters. Gson writes each property under its capitalized key. Sort
 * entries are DtoDataTableOrderInfo and filters are DtoDataTableFilter.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only feedbackId has a default (null), so every other argument must be passed, even when it is
 * null.
 */
data class DtoDataTableLoadParams(
    @SerializedName("Columns")
    val columns: List<Any>?,
    @SerializedName("Order")
    val order: List<Any>?,
    @SerializedName("OrderInfo")
    val orderInfo: List<DtoDataTableOrderInfo>?,
    @SerializedName("Filters")
    val filters: List<DtoDataTableFilter>?,
    @SerializedName("Draw")
    val draw: Int,
    @SerializedName("Start")
    val start: Int,
    @SerializedName("Length")
    val length: Int,
    @SerializedName("SelectParameters")
    val selectParameters: List<Any>?,
    @SerializedName("FeedbackId")
    val feedbackId: Long? = null
)
