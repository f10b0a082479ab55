/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and carries the ciphertext as Base64
 * text. The key and IV are built once, when the object initializes, from getKeyName. getKeyName
 * mixes the string from MMBuildConfig.AES.getAesKey() with the decimal digits of its hashCode.
 * Encrypt and decrypt share that key and IV, so decrypt reverses only text made from the same key
 * source.
 */
package lgt.call.util

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import lgt.call.MMBuildConfig

object AES256Util {
    // 16byte
    private var iv: String = ""
    private var keySpec: Key? = null

    /**
     * Each pass appends four characters: two from the key text, with dots turned into T, and two
     * from the hash digits. Pass 0 and even passes read from the front, odd passes from the back.
     * A ten-character hash such as "-123456789" gives five passes and 20 characters.
     */
    private fun getKeyName(): String {
        val keyCode :String = MMBuildConfig.AES.getAesKey() ?: ""

        var joinCode:String = keyCode.hashCode().toString()
        var joinPackage:String = keyCode.replace(".","T")

        var resultCode = ""
        var command = ""
        val modValue = 2

        for (index in 0 until joinCode.length/modValue) {
            if (index < 1 || (index % modValue == 0)){
                command = joinPackage.substring(index, index+2) + joinCode.substring(index, index+2)
            } else {
                command = joinCode.substring(joinCode.length-index-2, joinCode.length-index) + joinPackage.substring(joinPackage.length-index-2, joinPackage.length-index)
            }
            resultCode += command
        }

        return resultCode

    }

    init {
        // Needs at least 16 characters from getKeyName, or substring throws.
        iv = getKeyName().substring(0,16)

        var key = ByteArray(16)
        var b = getKeyName().toByteArray(Charset.forName("UTF-8"))

        // The UTF-8 bytes are cut or zero-padded to 16, which gives a 128-bit AES key.
        if (b.size <= key.size) {
            System.arraycopy(b, 0, key, 0, b.size)
        } else {
            System.arraycopy(b, 0, key, 0, key.size)
        }

        keySpec = SecretKeySpec(key, "AES")
    }

    @Throws(NoSuchAlgorithmException::class, GeneralSecurityException::class, UnsupportedEncodingException::class)
    fun encrypt(str:String):String {

        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        c.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv.toByteArray()))
        val encrypted = Base64.encode(c.doFinal(str.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT)
        return String(encrypted)
    }

    @Throws(NoSuchAlgorithmException::class, GeneralSecurityException::class, UnsupportedEncodingException::class)
    fun decrypt(str:String?):String {
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        c.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv.toByteArray()))
        val byteStr = Base64.decode(str?.toByteArray(), Base64.DEFAULT)
        return String(c.doFinal(byteStr))
    }
}
