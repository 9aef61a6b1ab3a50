/*
 * Implements two-way log text encryption with AES in CFB mode, outputting Base64 text, or passes
 * text through unchanged when disabled. Both directions pad the configured key to the same length
 * and build the same key spec and IV, so a string encrypted here can only be read back by an
 * instance holding the same key.
 */
package com.leo.android.library.encryption

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class LogcatEncryptionImpl(
    private val enableEncryption: Boolean,
    private val privateKey: String
) : LogcatEncryption {

    companion object {
        private const val AES = "AES"
        private const val UTF8 = "UTF-8"
        private const val CipherMode = "AES/CFB/NoPadding"
        /**
         * The key spec reads exactly this many bytes, so keys shorter than this are padded first
         * and longer keys only contribute their first 32 bytes.
         */
        private const val DEFAULT_KEY_LENGTH = 32
        private const val DEFAULT_MISSING_KEY_PLACE_HOLDER = "A"
    }

    override fun encrypt(source: String): String {
        // Disabled instances return the input as-is in both directions, so encrypt and decrypt
        // stay symmetric.
        if (enableEncryption == false) {
            return source
        }

        val generatedKey = generatedPrivateKey(privateKey)
        val cipher = Cipher.getInstance(CipherMode)
        val keySpec = SecretKeySpec(generatedKey.toByteArray(), 0, DEFAULT_KEY_LENGTH, AES)
        // Decrypt builds an identical block-sized IV; the two must stay in step or decryption
        // yields garbage.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(ByteArray(cipher.blockSize)))
        val encrypt = cipher.doFinal(source.toByteArray())
        // DEFAULT flags may insert line breaks; decrypt decodes with the same flags, so they must
        // match.
        return Base64.encodeToString(encrypt, Base64.DEFAULT)
    }

    override fun decrypt(source: String): String {
        if (enableEncryption == false) {
            return source
        }

        val generatedKey = generatedPrivateKey(privateKey)
        val encrypt = Base64.decode(source.toByteArray(), Base64.DEFAULT)
        val cipher = Cipher.getInstance(CipherMode)
        val keySpec = SecretKeySpec(generatedKey.toByteArray(), 0, DEFAULT_KEY_LENGTH, AES)
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(ByteArray(cipher.blockSize)))
        val original = cipher.doFinal(encrypt)
        return String(original, Charset.forName(UTF8))
    }


    /**
     * Appends "A" until the key reaches 32 characters, e.g. a 10-character key gets 22
     * placeholders; longer keys are returned unchanged.
     */
    private fun generatedPrivateKey(privateKey: String): String {
        return if (privateKey.length < DEFAULT_KEY_LENGTH) {
            val missingKeyLength = DEFAULT_KEY_LENGTH - privateKey.length
            val builder = StringBuilder(privateKey)
            for (index in 0..<missingKeyLength) {
                builder.append(DEFAULT_MISSING_KEY_PLACE_HOLDER)
            }
            builder.toString()
        } else {
            privateKey
        }
    }
}
