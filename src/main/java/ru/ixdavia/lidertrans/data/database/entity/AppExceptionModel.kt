/*
 * Bundles a caught throwable with its thread name and type; the request, headers and
 * network-status triple are optional and default to null.
 */
package ru.ixdavia.lidertrans.data.database.entity

import ru.ixdavia.lidertrans.data.enums.ExceptionType

data class AppExceptionModel(
    val threadName: String,
    val type: ExceptionType,
    val throwable: Throwable,
    val request: String? = null,
    val headers: String? = null,
    val networkStatus: Triple<Boolean, String?, String?>? = null
)
