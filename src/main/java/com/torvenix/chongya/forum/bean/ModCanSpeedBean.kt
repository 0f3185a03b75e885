/*
 * Immutable value with one package name, which equality and hashing compare.
 */
package com.torvenix.chongya.forum.bean

data class ModCanSpeedBean(
    val packageName: String
)
