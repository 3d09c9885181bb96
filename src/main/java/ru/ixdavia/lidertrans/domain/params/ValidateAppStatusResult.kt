/*
 * Holds a mutable result whose fields default to false, null and false, so callers change only the
 * fields that apply.
 */
package ru.ixdavia.lidertrans.domain.params

import ru.ixdavia.lidertrans.data.database.entity.BlockEvent

data class ValidateAppStatusResult (
    var isNeedUpdateApp: Boolean = false,
    var blockEvent: BlockEvent? = null,
    var techInspection:Boolean = false
)
