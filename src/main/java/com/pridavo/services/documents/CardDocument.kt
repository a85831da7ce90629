/*
 * Turns the card endpoints of the parent document's API into promises, each method making one call
 * through RetrofitPromise. Reading the registration and updating it then reduce the response to a
 * smaller value before resolving. Posting a registration and deleting the card hand back the
 * call's own promise with no further mapping.
 */
package com.pridavo.services.documents

import com.pridavo.services.models.BrowserInfo
import com.pridavo.services.models.RedirectUrl
import com.selvara.promises.Promise
import com.selvara.promises.Unit
import com.selvara.promises.rest3.RetrofitPromise
import com.selvara.rest3.kotlin.thenAsync_
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class CardDocument(document: PridavoDocument) : PridavoDocument.SubDocument(document) {

    /**
     * Resolves to the text of the response's "status" member, or null when the response has no
     * such member.
     */
    fun getCardRegistration(): Promise<String?> =
        RetrofitPromise(document.api.getCardRegistration())
            .thenAsync_ { Promise(it.get("status")?.asString) }

    fun postCardRegistration(): Promise<Unit> =
        RetrofitPromise(document.api.postCardRegistration("__dont_rely_on_me"))

    /**
     * Sends every field as its own multipart part, with numbers and booleans turned into text
     * first, so a colorDepth of 24 is sent as "24". The response is then passed to
     * RedirectUrl.from, whose result becomes the promise's value.
     */
    fun putCardRegistration(registrationData: String, browserInfo: BrowserInfo): Promise<RedirectUrl?> =
        RetrofitPromise(
            document.api.putCardRegistration(
                registrationData.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                browserInfo.javaEnabled.toString()
                    .toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                browserInfo.language
                    .toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                browserInfo.colorDepth.toString()
                    .toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                browserInfo.screenWidth.toString()
                    .toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                browserInfo.screenHeight.toString()
                    .toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                browserInfo.timezoneOffset
                    .toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                browserInfo.userAgent
                    .toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                browserInfo.javascriptEnabled.toString()
                    .toRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
        ).thenAsync_ { Promise(RedirectUrl.from(it)) }

    fun deleteCard(): Promise<Unit> = RetrofitPromise(
        document.api.deleteCard()
    )

}
