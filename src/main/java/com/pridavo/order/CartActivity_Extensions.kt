/*
 * Reacts to checkout state changes on CartActivity. The initial and empty-cart states close the
 * screen with a cancelled result. Every other listed state does nothing.
 */
package com.pridavo.order

import android.app.Activity
import com.pridavo.controllers.CheckoutController

fun CartActivity.doOnStateChanged(toState: CheckoutController.State) {
    when {
        // Initial is matched by type with is, while EmptyCart is matched by equality.
        toState is CheckoutController.State.Initial ||
                toState == CheckoutController.State.EmptyCart -> {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // The remaining states need no handling here.
        toState is CheckoutController.State.WaitingForCheckout ||
                toState == CheckoutController.State.WaitingForPaymentMethod ||
                toState == CheckoutController.State.Ready ||
                toState == CheckoutController.State.Ordered ||
                toState == CheckoutController.State.Cancelled -> {
        }
        toState == CheckoutController.State.Pending -> {
        }
        toState is CheckoutController.State.CheckoutError -> {
        }
    }
}
