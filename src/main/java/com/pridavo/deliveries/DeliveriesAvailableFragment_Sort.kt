/*
 * Builds the rows shown for available deliveries. Each function here is an extension on the
 * fragment and calls the next one in a fixed chain: optional date sort, grouping by station with
 * repeat bookings dropped, then ordering of the station groups. The station groups are ordered by
 * distance from the last saved location, or by first appearance in the list when no location is
 * saved. The incoming list is shared by every stage and may be sorted in place, and the last stage
 * hands header and body rows to the fragment's adapter.
 */
package com.pridavo.deliveries

import android.location.Location

import com.pridavo.services.DeliveryPreferences
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Delivery
import com.pridavo.services.models.OrderItem

/**
 * Entry point for the whole chain. The list passed in must be mutable at runtime, because later
 * stages may sort it in place.
 */
fun DeliveriesAvailableFragment.sortAvailable(deliveriesAvailable: List<Delivery>, document: PridavoDocument){
    checkDeliverisAvailableOrderItem(deliveriesAvailable, document)

}

/**
 * Starts a fetch for each delivery that has no order item, and reruns the chain from the date step
 * in that fetch's always block. The call after the loop runs the chain once right away, so two
 * missing items can fill the adapter up to three times.
 */
fun DeliveriesAvailableFragment.checkDeliverisAvailableOrderItem(deliveriesAvailable: List<Delivery>, document: PridavoDocument){
    for(delivery in deliveriesAvailable) {
        if (delivery.orderItem == null ){
            document.orderDocument().getDelivery(delivery.identifier).always {
                sortAvailableByDate(deliveriesAvailable, document)
            }
        }
    }
    sortAvailableByDate(deliveriesAvailable, document)
}

fun DeliveriesAvailableFragment.sortAvailableByDate(deliveriesAvailable: List<Delivery>, document: PridavoDocument){
    // The list is sorted only if every delivery has an order item with a coupon expiration date. A
    // single missing date leaves the whole list in its incoming order. When it does sort, the
    // order comes from Delivery's own compareTo.
    var allItemsHasExpditationDate = true
    for(delivery in deliveriesAvailable) {
        val orderItem = delivery.orderItem
        if (orderItem == null || orderItem.couponExpirationDate == null) {
            allItemsHasExpditationDate = false
        }
    }
    if (allItemsHasExpditationDate){
        java.util.Collections.sort(deliveriesAvailable)
    }
    sortAvailableGroupeByStation(deliveriesAvailable, document)
}

fun DeliveriesAvailableFragment.sortAvailableGroupeByStation(deliveriesAvailable: List<Delivery>, document: PridavoDocument){
    // Maps a station identifier to its deliveries, keeping the order of the list. A list is
    // created the first time a station is seen, even if nothing ends up being added to it.
    val deliveryByStation = HashMap<String, ArrayList<Delivery>?>()

    for(delivery in deliveriesAvailable){
        if(delivery.orderItem != null){
            if(! deliveryByStation.containsKey(delivery.orderItem.stationIdentifier)  && delivery.orderItem.stationIdentifier != null ){
                deliveryByStation[delivery.orderItem.stationIdentifier!!] =  kotlin.collections.ArrayList()
            }
            // Skips a booking whose bookingPk already sits in any station's list. For example,
            // with bookings at stations A and B that both have bookingPk 7, only A keeps it, and
            // B's list stays empty.
            var isAlreantBooking = false
            for (value in deliveryByStation.values) {
                if (value != null && value.size > 0) {
                    if(delivery.orderItem.itemType == OrderItem.ItemType.BOOKING){
                        for(deliv in value){
                            if(delivery.orderItem.itemType == OrderItem.ItemType.BOOKING
                                && delivery.orderItem.bookingPk != null && deliv.orderItem.bookingPk != null ){
                                if(delivery.orderItem.bookingPk!!.equals(deliv.orderItem.bookingPk) ) {
                                    isAlreantBooking = true
                                    break
                                }
                            }
                        }

                    }

                }

            }
            if (!isAlreantBooking){
                // Deliveries without a station identifier never get a list and are left out of the
                // display.
                if(delivery.orderItem.stationIdentifier != null){
                    deliveryByStation[delivery.orderItem.stationIdentifier!!]!!.add(delivery)
                }
            }
        }
    }
    sortAvailableByLocation(deliveriesAvailable, document, deliveryByStation)
}

fun DeliveriesAvailableFragment.sortAvailableByLocation(deliveriesAvailable: List<Delivery>, document: PridavoDocument, deliveryByStation: Map<String, ArrayList<Delivery>?>){
    val deliveriesAvailDisplay =  arrayListOf<DeliveriesAvailableAdapter.DeliveryRow>()

    // A saved latitude or longitude of exactly 0.0 counts as no location, which selects the
    // fallback branch.
    if(DeliveryPreferences.lastLocationLat != 0.0 && DeliveryPreferences.lastLocationLng != 0.0){

        val deliveries = arrayListOf<ArrayList<Delivery>>()
        for (value in deliveryByStation.values) {
            // Drops station lists that were left empty by the booking check.
            if (value!!.isNotEmpty()) deliveries.add(value)
        }

        val myLocation = Location("")
        myLocation.latitude = DeliveryPreferences.lastLocationLat
        myLocation.longitude = DeliveryPreferences.lastLocationLng

        if(deliveries.size > 1){
            // Orders the groups by straight-line distance in meters from the first delivery's
            // station coordinates to the saved location. Inside a group, deliveries keep the order
            // they had after the grouping step.
            deliveries.sortBy { (
                    Location("").apply {
                        latitude = it.first().orderItem.stationLatitude!!
                        longitude = it.first().orderItem.stationLongitude!!
                    }
                ).distanceTo(myLocation)
            }

        }

        for(delivs in deliveries){
            deliveriesAvailDisplay.add(DeliveriesAvailableAdapter.HeaderRow(delivs.first().orderItem.stationIdentifier!!,
                delivs.first().orderItem.stationName))
            for(deliv in delivs){
                deliveriesAvailDisplay.add( DeliveriesAvailableAdapter.BodyRow(deliv) )
            }
        }

    }else{
        // Places stations in the order they first occur in the list, and adds a header once per
        // station.
        val handSortedStation = arrayListOf<String>()
        for(deliv in deliveriesAvailable){
            if(deliv.orderItem !=null && deliv.orderItem.stationIdentifier != null){
                if(! handSortedStation.contains(deliv.orderItem.stationIdentifier) ){
                    deliveriesAvailDisplay.add( DeliveriesAvailableAdapter.HeaderRow(deliv.orderItem.stationIdentifier!!,
                        deliv.orderItem.stationName) )
                    handSortedStation.add(deliv.orderItem.stationIdentifier!!)
                    for (entry in deliveryByStation.entries) {
                        val key = entry.key
                        val value = entry.value
                        if(key ==  deliv.orderItem.stationIdentifier){
                            // Sorts that station's list in place by Delivery's natural order
                            // before its body rows are added.
                            java.util.Collections.sort(value as ArrayList<Delivery>)
                            for(delivery in value) {
                                deliveriesAvailDisplay.add(DeliveriesAvailableAdapter.BodyRow(delivery))
                            }
                            break
                        }
                    }
                }
            }
        }
    }
    adapterDeliveryAvailable.setDeliveries(deliveriesAvailDisplay)
    adapterDeliveryAvailable.notifyDataSetChanged()
}
