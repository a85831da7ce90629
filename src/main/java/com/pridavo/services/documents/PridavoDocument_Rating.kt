/*
 * Adds rating calls to PridavoDocument: one reads a JSON flag saying whether to show the rating
 * screen, and the other posts a RateState's raw string and resolves to Unit.
 */
package com.pridavo.services.documents

import com.google.gson.JsonObject
import com.pridavo.services.utils.asUnit
import com.pridavo.services.utils.then_
import com.selvara.promises.Promise
import com.selvara.promises.rest3.RetrofitPromise

fun PridavoDocument.readShowAppRating(): Promise<Boolean>
= api.readShowAppRating().let { p -> RetrofitPromise<JsonObject>(p) }.then_ {
    // A response lacking the key rejects the promise instead of defaulting to false.
    if (!it.has("show_rating_screen")) throw InvalidDataException()
    it.getAsJsonPrimitive("show_rating_screen")!!.asBoolean
}

fun PridavoDocument.postSetAppRated(rateState: RateState): Promise<Unit>
= api.postSetAppRated(rateState.rawState).let { p -> RetrofitPromise(p) }.asUnit()
