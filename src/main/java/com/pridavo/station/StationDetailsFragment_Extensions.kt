/*
 * Extension functions that turn a station's washing programs into the lists the station screen
 * shows, and that react to cart state changes. getItems builds the vertical list: a station
 * header, an optional voucher row, then each section's header followed by its programs.
 * getItemsHorizontal applies the same grouping and ordering rules but keeps only each section's
 * slug. TWIP and TRUCK stations group by each best deal's vehicle size, and PRIDAVO stations group
 * by washing type. The private helpers search a section list so that each type gets at most one
 * section.
 */
package com.pridavo.station

import com.pridavo.services.controllers.CartController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.ProductVoucher
import com.pridavo.services.models.Station
import com.pridavo.services.models.StationVehicleTypeEnum
import com.pridavo.services.models.StationWashingTypeEnum

import java.util.Collections

/**
 * Initial, Empty and Active redraw the cart UI, while CheckingOut, CheckedOut and Expired call
 * reset().
 */
fun StationDetailsFragment.doOnStateChanged(toState: CartController.State) {
    when (toState) {
        is CartController.State.Initial,
        CartController.State.Empty,
        CartController.State.Active ->
            reloadCartUI()
        is CartController.State.CheckingOut,
        CartController.State.CheckedOut,
        CartController.State.Expired ->
            reset()
    }
}



/**
 * With several cart items, each counts once and the non-offered item adds its extra units. For
 * example, 3 items with a non-offered quantity of 2 give 3 + (2 - 1) = 4. A single item counts as
 * the non-offered quantity, or 1 when there is no non-offered item.
 */
fun StationDetailsFragment.getQuantity(dealList: List<CartItem>?, dealNotOffered: CartItem?, dealOfferedNoVoucher: CartItem?) : Int {
    var quantity = 0
    // A null or empty list starts the count at 0, before the offered-item adjustment below.
    if (dealList == null || dealList.isEmpty()) quantity = 0
    else
        if (dealList.size > 1){
            quantity = dealList.size + ((dealNotOffered?.quantity?.toInt() ?: 1) - 1)
        }else{
            quantity = dealNotOffered?.quantity?.toInt() ?: 1
        }
    // The offered item without a voucher is taken out after the non-offered quantity is added.
    if (dealOfferedNoVoucher != null) quantity -= 1
    return quantity
}

/**
 * The station must not be null, because the header item asserts it with !!.
 */
fun StationDetailsFragment.getItems(station: Station?, document: PridavoDocument) : ArrayList<StationDetailsAdapterVertical.IStationItem> {

    var items = ArrayList<StationDetailsAdapterVertical.IStationItem>()
    items.add(StationDetailsAdapterVertical.StationHeaderItem(station!!))
    // The voucher item is added inside this callback, so its place in the list depends on when the
    // callback runs compared with the section items added below.
    document.user.then { user  ->

        val accounts = user.productVoucherAccounts
        if (!accounts.isNullOrEmpty()) {
            val vouchers = ArrayList<ProductVoucher>()
            for (acc in accounts) {
                // Each account's productVouchers and each voucher's resolved washing program are
                // asserted non-null.
                for (voucher in acc.productVouchers!!) {
                    for (program in station.washingPrograms) {
                        // Names are compared case-sensitively, and a voucher is added once for
                        // each matching program.
                        if (program.name.equals(voucher.getWashingProgram(document.realm())!!.name, ignoreCase = false)) {
                            // Only programs with no best deals keep their vouchers.
                            if (!(program.bestDeal != null  && program.bestDeal!!.size != 0)) {
                                vouchers.add(voucher)
                            }
                        }
                    }
                }
            }
            if (!vouchers.isEmpty()) {
                items.add(StationDetailsAdapterVertical.ProductVoucherItem(vouchers))
            }
        }
    }
    when {
        // A program appears once per best deal, in that deal's vehicle-size section, priced at
        // priceAfterDiscount. For example, deals for two sizes put the program in two sections. A
        // program without deals goes to the "other" section at price 0.0.
        station.source == Station.Source.TWIP || station.source == Station.Source.TRUCK -> {

            val typesTwip = ArrayList<ProgramTypeSectionTwipTruck>()
            for (program in station.washingPrograms) {
                if (program.bestDeal != null && program.bestDeal!!.size > 0)
                    for (bestDeal in program.bestDeal!!) {

                        // The deal's vehicleSizes slug must resolve to an enum value, or this
                        // throws.
                        val vehicleType = StationVehicleTypeEnum.valueFromSlug(bestDeal.vehicleSizes)!!
                        // The has-then-get pair works as get-or-create, which keeps one section
                        // per vehicle type.
                        if (!hasProgramTypeSectionTwipTruck(vehicleType, typesTwip)) {
                            typesTwip.add(ProgramTypeSectionTwipTruck(vehicleType))
                        }
                        getProgramTypeSectionTwipTruck(vehicleType, typesTwip)!!.programs.add(ProgramWrapper(program, bestDeal.priceAfterDiscount))
                    } else {
                    val vehicleType = StationVehicleTypeEnum.valueFromSlug("other")!!
                    if (!hasProgramTypeSectionTwipTruck(vehicleType, typesTwip)) typesTwip.add(ProgramTypeSectionTwipTruck(vehicleType))
                    getProgramTypeSectionTwipTruck(vehicleType, typesTwip)!!.programs.add(
                            ProgramWrapper(
                                    program,
                                    0.0
                            )
                    )
                }
            }
            // Sections are ordered by the enum's order value.
            Collections.sort(typesTwip) { s1, s2 -> s1.type!!.order.compareTo(s2.type!!.order) }
            // Paid programs sort ascending, and zero-priced ones go after them. For example,
            // prices 0, 5, 3 sort to 3, 5, 0.
            for (it in typesTwip) {
                // programs without a price go last
                Collections.sort(it.programs, Comparator { programWrapper, t1 ->
                    if (programWrapper.price!! == 0.0) (if (t1.price!! == 0.0) 0 else 1)
                    else if (t1.price!! == 0.0) -1
                    else programWrapper.price!!.compareTo (t1.price!!) })
            }
            // Each section adds its header and then its programs, and every program item carries
            // the section slug.
            typesTwip.forEach { t ->
                items.add(StationDetailsAdapterVertical.ProgramHeaderItem(t.type!!.slug!!))
                t.programs.forEach { f -> items.add(StationDetailsAdapterVertical.ProgramItem(t.type!!.slug!!, f.program!!)) }
            }

        }
        // Each program appears exactly once, under its washing type and at its own price.
        station.source == Station.Source.PRIDAVO -> {

            val types = ArrayList<ProgramTypeSection>()
            for (program in station.washingPrograms) {
                // Every program must map to a washing type, or this throws.
                val type = program.getWashingTypeEnum()!!
                if (!hasProgramTypeSection(type, types)) types.add(ProgramTypeSection(type))
                getProgramTypeSection(type, types)!!.programs.add(
                        ProgramWrapper(
                                program,
                                program.price
                        )
                )
            }
            Collections.sort(types) { s1, s2 -> s1.type!!.order.compareTo(s2.type!!.order) }
            for (it in types) {
                // This sorts ascending by price, and every price must be non-null. The sort is
                // stable, so equal prices keep the station's order.
                Collections.sort(it.programs, Comparator { programWrapper, t1 -> programWrapper.price!!.compareTo (t1.price!!) })
            }
            types.forEach { t ->
                items.add(StationDetailsAdapterVertical.ProgramHeaderItem(t.type!!.slug))
                t.programs.forEach { f -> items.add(StationDetailsAdapterVertical.ProgramItem(t.type!!.slug, f.program!!)) }
            }
        }
    }

    // For any other source, the list holds only the header and any voucher row.
    return items
}

/**
 * The slugs come out in the same order as the section headers from getItems for the same station.
 * Any other source returns an empty list.
 */
fun StationDetailsFragment.getItemsHorizontal(station: Station?) : ArrayList<String> {
    var items = ArrayList<String>()
    when {
        station!!.source == Station.Source.TWIP || station.source == Station.Source.TRUCK -> {

            val typesTwip = ArrayList<ProgramTypeSectionTwipTruck>()
            for (program in station.washingPrograms) {
                // Deals here only create sections; no programs or prices are collected.
                if (program.bestDeal != null && program.bestDeal!!.size > 0)
                    for (bestDeal in program.bestDeal!!) {

                        val vehicleType = StationVehicleTypeEnum.valueFromSlug(bestDeal.vehicleSizes)!!
                        if (!hasProgramTypeSectionTwipTruck(vehicleType, typesTwip)) {
                            typesTwip.add(ProgramTypeSectionTwipTruck(vehicleType))
                        }
                    } else {
                    val vehicleType = StationVehicleTypeEnum.valueFromSlug("other")!!
                    if (!hasProgramTypeSectionTwipTruck(vehicleType, typesTwip)) typesTwip.add(ProgramTypeSectionTwipTruck(vehicleType))
                }
            }
            Collections.sort(typesTwip) { s1, s2 -> s1.type!!.order.compareTo(s2.type!!.order) }
            typesTwip.forEach { t ->
                items.add(t.type!!.slug!!)
            }

        }
        station.source == Station.Source.PRIDAVO -> {

            val types = ArrayList<ProgramTypeSection>()
            for (program in station.washingPrograms) {
                val type = program.getWashingTypeEnum()!!
                if (!hasProgramTypeSection(type, types)) types.add(ProgramTypeSection(type))
            }
            Collections.sort(types) { s1, s2 -> s1.type!!.order.compareTo(s2.type!!.order) }

            types.forEach { t ->
                items.add(t.type!!.slug)
            }
        }
    }

    return items
}

/**
 * This is a linear equality search, used with getProgramTypeSection as get-or-create.
 */
private fun hasProgramTypeSection(type: StationWashingTypeEnum, types: ArrayList<ProgramTypeSection>): Boolean {
    for (type1 in types) {
        if (type1.type == type) return true
    }
    return false
}

/**
 * This returns null only when no section has this type yet; callers add one first, so their !!
 * holds.
 */
private fun getProgramTypeSection(type: StationWashingTypeEnum, types: ArrayList<ProgramTypeSection>): ProgramTypeSection? {
    for (type1 in types) {
        if (type1.type == type) return type1
    }
    return null
}

/**
 * This is the vehicle-type counterpart of hasProgramTypeSection.
 */
private fun hasProgramTypeSectionTwipTruck(type: StationVehicleTypeEnum, types: ArrayList<ProgramTypeSectionTwipTruck>): Boolean {
    for (type1 in types) {
        if (type1.type == type) return true
    }

    return false
}

/**
 * This returns the first section with the given vehicle type, or null when none exists.
 */
private fun getProgramTypeSectionTwipTruck(type: StationVehicleTypeEnum, types: ArrayList<ProgramTypeSectionTwipTruck>): ProgramTypeSectionTwipTruck? {
    for (type1 in types) {
        if (type1.type == type) return type1
    }
    return null
}
