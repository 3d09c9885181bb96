/*
 * Pairs two required name strings, keeping the property names capitalized.
 */
package ru.ixdavia.lidertrans.data.models

data class User(
    val FullFio: String,
    val FullName: String
)
