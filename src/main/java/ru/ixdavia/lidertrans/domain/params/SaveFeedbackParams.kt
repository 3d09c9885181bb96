/*
 * Holds an optional photo string, a required message and a Long theme id.
 */
package ru.ixdavia.lidertrans.domain.params

data class SaveFeedbackParams(val photo: String?, val message: String, val themeId: Long)
