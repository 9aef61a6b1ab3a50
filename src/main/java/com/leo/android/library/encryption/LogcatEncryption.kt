/*
 * Contract for turning log text into a stored form and back again.
 */
package com.leo.android.library.encryption

interface LogcatEncryption {
    fun encrypt(source: String): String
    fun decrypt(source: String): String
}
