package com.pridavo.services.account

import android.os.Build
import com.pridavo.services.utils.Configuration
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signature utility for API authentication
 */
fun PridavoAccountType.getSignature(signingString: String, ALGORITHM: String): String {
    // Key and message are both encoded as UTF-8 bytes. The same ALGORITHM name is used for the Mac
    // and the key spec, so the two always match.
    val sha256Hmac = Mac.getInstance(ALGORITHM)
    val secretKey = SecretKeySpec(Configuration.getCurrent().apiSecret.toByteArray(), ALGORITHM)
    sha256Hmac.init(secretKey)
    val digest = sha256Hmac.doFinal(signingString.toByteArray())
    // Both branches give the same single-line standard Base64. For example, a 32-byte SHA-256
    // digest gives 44 characters.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Use java.util.Base64 for API 26+
        String(Base64.getEncoder().encode(digest))
    } else {
        // Older APIs use android.util.Base64, stripping the line breaks it adds
        android.util.Base64.encodeToString(digest, android.util.Base64.DEFAULT).replace("\n", "")
    }
}
