/*
 * Immutable record of one declined bid-execution event, with a nullable fix date.
 */
package ru.ixdavia.lidertrans.data.models

import java.util.Date

data class DeclineExecuteBidEventModel(val bidNumber: Int,
                                       val fixDate: Date?,
                                       val more30Minutes: Boolean)
