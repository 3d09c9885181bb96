/*
 * Holds a Long id, a Boolean status and an optional comment.
 */
package ru.ixdavia.lidertrans.domain.params

data class TempRegimeParams(val id: Long, val status: Boolean, val comment: String?)
