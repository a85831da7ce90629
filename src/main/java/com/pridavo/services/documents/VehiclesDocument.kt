/*
 * Wraps the vehicle endpoints of the document API. Brand and user-vehicle lists pass straight
 * through document.wrap. Model lists also link each fetched model to the given brand in Realm once
 * the fetch completes. Creating and updating a user vehicle both resolve to Unit, and the update
 * sends model and registration as multipart/form-data text parts.
 */
package com.pridavo.services.documents

import com.pridavo.services.models.UserVehicle
import com.pridavo.services.models.VehicleBrand
import com.pridavo.services.models.VehicleModel
import com.selvara.promises.Promise
import com.selvara.promises.rest3.RetrofitPromise
import com.selvara.rest3.kotlin.asUnit
import com.selvara.rest3.realm.UriUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class VehiclesDocument(document: PridavoDocument): PridavoDocument.SubDocument(document) {

    fun listVehicleBrands(): Promise<List<VehicleBrand>> {
        return document.wrap(document.api.listVehicleBrands())
    }

    fun listVehicleModels(brand: VehicleBrand): Promise<List<VehicleModel>> {
        return document.wrap<VehicleModel>(document.api.listVehicleModels(brand.getIdentifier())).then {
            // URIs for the fetched models and the brand are taken first, so the same objects can
            // be resolved again through the transaction's realm.
            val uris = UriUtils.makeUris(document.realm(), it)
            val brandUri = UriUtils.makeUri(document.realm(), brand)
            // executeTransaction is synchronous, so the brand links are written before this
            // callback returns.
            document.realm().executeTransaction { realm ->
                val models = UriUtils.getRealmObjects<VehicleModel>(realm, uris)
                // The cast throws if the brand URI does not resolve to a VehicleBrand, failing the
                // transaction.
                val realmBrand = UriUtils.getRealmObject(realm, brandUri) as VehicleBrand
                models.forEach { it.setBrand(realmBrand) }
            }
        }
    }

    fun listUserVehicles(): Promise<List<UserVehicle>> {
        return document.wrap(document.api.listUserVehicles())
    }

    fun postUserVehicle(modelIdentifier: String, registration: String): Promise<Unit>
    = document.api.postUserVehicle(modelIdentifier, registration) .let { p -> RetrofitPromise(p) }.asUnit()

    /**
     * Unlike postUserVehicle, which passes plain strings, the update wraps each field in a
     * RequestBody.
     */
    fun putUserVehicle(userVehicleIdentifier: String, modelIdentifier: String, registration: String): Promise<Unit>
    = document.api.putUserVehicle(userVehicleIdentifier, modelIdentifier.toRequestBody("multipart/form-data".toMediaTypeOrNull()), registration.toRequestBody("multipart/form-data".toMediaTypeOrNull())).let { p -> RetrofitPromise(p) }.asUnit()

}
