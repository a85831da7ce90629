/*
 * Returns the "code" string from an HTTP error's JSON response body, or an empty string.
 */
package com.pridavo.services.utils

import com.selvara.promises.rest3.HTTPError

import org.json.JSONObject

fun messageError400(error: HTTPError): String {
    val body = JSONObject(error.responseBody())
    if (body.has("code")) {
        return body.getString("code")
    }
    return ""
}
