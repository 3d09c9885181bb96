/*
 * Bundles a feedback message, a nullable photo and the feedbackId together.
 */
package ru.ixdavia.lidertrans.domain.params

data class AddFeedbackMessage(
	val photo: String?,
	val message: String,
	val feedbackId: Long
)
