/*
 * Pairs a token string with a user string, both required and non-null.
 */
package ru.ixdavia.lidertrans.data.models

data class AppFcmToken(
    val token: String,
    val user: String
)
