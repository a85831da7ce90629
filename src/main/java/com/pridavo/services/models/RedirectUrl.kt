/*
 * Holds a 3DS redirect URL and a status, both read from a Gson JSON object.
 */
package com.pridavo.services.models

import com.google.gson.JsonObject

data class RedirectUrl(val url: String?, val status: String?) {

    companion object {
        fun from(json: JsonObject): RedirectUrl {
            // An explicit JSON null becomes a Kotlin null, so asString is never called on it.
            val url = if (json["redirect_url_3DS"].isJsonNull) null else json["redirect_url_3DS"].asString
            val status = if (json["status"].isJsonNull) null else json["status"].asString

            return RedirectUrl(url, status)
        }
    }

}
