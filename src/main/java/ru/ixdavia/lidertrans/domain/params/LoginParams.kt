/*
 * Holds a login and a password as two non-null strings.
 */
package ru.ixdavia.lidertrans.domain.params

data class LoginParams(val login: String, val password: String)
