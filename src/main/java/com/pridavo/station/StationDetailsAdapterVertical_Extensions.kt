/*
 * Extension that handles cart state changes: Initial, Empty and Active rebind the whole list, and
 * the other states leave it unchanged.
 */
package com.pridavo.station

import com.pridavo.services.controllers.CartController

fun StationDetailsAdapterVertical.doOnStateChanged(toState: CartController.State) {
    when (toState) {
        is CartController.State.Initial, CartController.State.Empty, CartController.State.Active -> notifyDataSetChanged()
        is CartController.State.CheckingOut, CartController.State.CheckedOut -> true
        CartController.State.Expired -> {}
    }
}
