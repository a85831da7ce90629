/*
 * Wraps the booking endpoints of the shared document's API in promises. Each mutating call follows
 * the same chain: the API returns an RPCRequest, pollRPCRequest waits on it, and the booking named
 * by the request's updatedObjectId is then read fresh through readBooking. cancelBooking
 * additionally deletes a dropped booking from the document's Realm and resolves to Unit. The other
 * methods resolve to the re-read Booking.
 */
package com.pridavo.services.documents

import com.pridavo.services.models.booking.Booking
import com.pridavo.services.models.rpc.RPCRequest
import com.pridavo.services.utils.asUnit
import com.pridavo.services.utils.convertToISO8601String
import com.pridavo.services.utils.thenAsync_
import com.selvara.promises.Promise

import hirondelle.date4j.DateTime

import io.realm.Realm

import okhttp3.MultipartBody
import okhttp3.RequestBody

class BookingDocument(document: PridavoDocument): PridavoDocument.SubDocument(document) {
    fun createBooking(stationId: Long): Promise<Booking> {
        // The station id is sent as a plain-text form part.
        val stationBody: RequestBody = RequestBody.create(MultipartBody.FORM, stationId.toString())
        val rpcDocument = RPCDocument(document)
        // Once polling finishes, the request must name the booking it changed, and requireNotNull
        // throws with the given message when updatedObjectId is null.
        return document.wrapFirst<RPCRequest>(document.api.createBooking(stationBody))
            .thenAsync_ { request -> rpcDocument.pollRPCRequest(request) }
            .thenAsync_ { request ->
                readBooking(
                    requireNotNull(request.updatedObjectId) { "updated object id should not be null at this point" }
                )
            }
    }

    /**
     * A single read with no RPC polling, which the mutating methods reuse to return the booking's
     * latest server state.
     */
    fun readBooking(bookingId: String): Promise<Booking> {
        return document.wrapFirst(document.api.readBooking(bookingId))
    }

    fun cancelBooking(bookingId: String, cancelReason: String? = null): Promise<Unit> {
        return  document.wrapFirst<RPCRequest>(document.api.cancelBooking(bookingId, cancelReason))
            .thenAsync_ { request -> RPCDocument(document).pollRPCRequest(request) }
            .thenAsync_ { request ->
                readBooking(
                    requireNotNull(request.updatedObjectId) { "updated object id should not be null at this point" }
                )
            }
            .then {
                // Only a booking whose state is DROPPED is removed locally, so cancellations that
                // leave any other state keep their Realm copy.
                if (it.state == Booking.State.DROPPED) {
                    // executeTransaction runs the block inside a write transaction and rolls it
                    // back if the block throws. The query matches on identifier, so it deletes
                    // every stored row with that identifier.
                    document.realm().executeTransaction(Realm.Transaction { r ->
                        r.where(Booking::class.java)
                            .equalTo("identifier", it.identifier)
                            .findAll()?.deleteAllFromRealm()
                    })
                }
            }
            .asUnit()
    }

    fun cancelBookingCustomer(bookingId: String, cancelReason: String? = null): Promise<Booking> {
        val rpcDocument = RPCDocument(document)
        // Sends the fixed value "by_customer" as a third argument and, unlike cancelBooking,
        // returns the booking without touching Realm.
        return document.wrapFirst<RPCRequest>(document.api.cancelBookingCustomer(bookingId, cancelReason, "by_customer"))
            .thenAsync_ { request -> rpcDocument.pollRPCRequest(request) }
            .thenAsync_ { request ->
                readBooking(
                    requireNotNull(request.updatedObjectId) { "updated object id should not be null at this point" }
                )
            }
    }

    fun setDropOffTime(bookingId: String, dropOffTimeUTC: DateTime): Promise<Booking>{
        // The UTC time is sent as an ISO 8601 form part, and requireNotNull throws before any
        // request is made if the conversion yields null.
        val requestBody: RequestBody = RequestBody.create(MultipartBody.FORM, requireNotNull(dropOffTimeUTC.convertToISO8601String()))
        return document.wrapFirst<RPCRequest>(document.api.setDropOffTime(bookingId, requestBody))
            .thenAsync_ { request -> RPCDocument(document).pollRPCRequest(request) }
            .thenAsync_ { request ->
                readBooking(
                    requireNotNull(request.updatedObjectId) { "updated object id should not be null at this point" }
                )
            }
    }

    fun setPickupTime(bookingId: String, pickupTimeUTC: DateTime): Promise<Booking>{
        // Same flow as setDropOffTime, but it goes through the pickup-time endpoint.
        val requestBody: RequestBody = RequestBody.create(MultipartBody.FORM, requireNotNull(pickupTimeUTC.convertToISO8601String()))
        return document.wrapFirst<RPCRequest>(document.api.setPickupTime(bookingId, requestBody))
            .thenAsync_ { request -> RPCDocument(document).pollRPCRequest(request) }
            .thenAsync_ { request ->
                readBooking(
                    requireNotNull(request.updatedObjectId) { "updated object id should not be null at this point" }
                )
            }
    }
}
