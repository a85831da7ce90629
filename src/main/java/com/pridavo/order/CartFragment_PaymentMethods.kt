/*
 * Renders the cart's payment-method row (label, card suffix and tinted icon) from the checkout
 * controller's state, shows locked-account and maintenance popups, and sends payment-method
 * changes. reloadPaymentMethodUI picks the method from the state, then uses
 * calculatePaymentMethodText for the labels and calculatePaymentMethodIcon for the drawable id.
 * updatePaymentMethod uses the fragment's requestRunning flag so only one change is in flight.
 * When that request finishes, it closes the pending dialog and calls
 * calculatePaymentMethodMaintenance. Most functions dereference view and checkoutController with
 * !!, so they throw if called without a fragment view or a controller.
 */
package com.pridavo.order

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.pridavo.R
import com.pridavo.controllers.CheckoutController
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.PromoCode
import com.pridavo.services.models.User
import com.pridavo.services.remoteconfig.RemoteConfig
import com.pridavo.utils.popup.PopupCustomView
import kotlin.NoWhenBranchMatchedException
import org.slf4j.LoggerFactory

/**
 * File-level logger used only by calculatePaymentMethodText; updatePaymentMethod logs through
 * CartFragment.logger instead.
 */
private val logger = LoggerFactory.getLogger(CartFragment::class.java)

fun CartFragment.reloadPaymentMethodUI(user: User) {
    val state = checkoutController?.state
    // The cart!! throws when checkoutController is null, so despite the safe call on state this
    // function needs a controller.
    val promocode = checkoutController?.cart!!.promocode

    // Cas spécial d'un voucher pack crédits offerts : on n'affiche pas de table row de méthode de paiement
    if (promocode?.codeType == PromoCode.Type.OFFERED_CREDITS_PACK) {
        view!!.findViewById<View>(R.id.paymentMethodTableRow).visibility = View.GONE
        return
    }

    // Assigned in every branch of the when below and read afterwards only to decide whether the
    // icon keeps its tint.
    val paymentMethod: Checkout.PaymentMethod?
    val drawableId: Int = when (state) {
        is CheckoutController.State.Initial,
        is CheckoutController.State.EmptyCart,
        is CheckoutController.State.WaitingForPaymentMethod -> {
            view!!.findViewById<TextView>(R.id.paymentMethodTextViewName).text = getString(R.string.cart_payment_methods_button_default)
            view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).visibility = View.GONE
            paymentMethod = null
            0
        }
        is CheckoutController.State.WaitingForCheckout -> {
            // In this state the method travels with the state itself, while the later states read
            // it from the controller's checkout.
            paymentMethod = state.paymentMethod
            calculatePaymentMethodText(user, state.paymentMethod)
            calculatePaymentMethodIcon(state.paymentMethod)
        }
        is CheckoutController.State.Pending,
        is CheckoutController.State.Ordered,
        is CheckoutController.State.CheckoutError,
        is CheckoutController.State.Cancelled,
        is CheckoutController.State.Ready -> {
            val checkout = checkoutController!!.checkout
            // Once checkout has progressed past selection, a missing checkout or method is treated
            // as impossible and ends in an AssertionError.
            paymentMethod = checkout?.paymentMethod ?: throw AssertionError("should not be null")

            calculatePaymentMethodText(user, paymentMethod!!)
            calculatePaymentMethodIcon(paymentMethod)
        }
        else -> throw NoWhenBranchMatchedException()
    }

    // calculatePaymentMethodIcon never returns 0, so the icon is hidden only in the states that
    // chose no method.
    if (drawableId != 0) {
        //charge l'icon
        val drawable = ContextCompat.getDrawable(view!!.findViewById<ImageView>(R.id.paymentMethodImageView).context, drawableId)
        view!!.findViewById<ImageView>(R.id.paymentMethodImageView).setImageDrawable(drawable)

        //applique la couleur primaire
        view!!.findViewById<ImageView>(R.id.paymentMethodImageView).setColorFilter(ContextCompat.getColor(view!!.findViewById<ImageView>(R.id.paymentMethodImageView).context, R.color.primary), PorterDuff.Mode.SRC_IN)
        // Every icon gets the primary-colour filter first; PAYLINE_TOTAL_GR then has it removed so
        // its drawable shows in its own colours.
        if (paymentMethod == Checkout.PaymentMethod.PAYLINE_TOTAL_GR) {
            view!!.findViewById<ImageView>(R.id.paymentMethodImageView).clearColorFilter()
        }

        //affiche
        view!!.findViewById<ImageView>(R.id.paymentMethodImageView).visibility = View.VISIBLE
    } else {
        view!!.findViewById<ImageView>(R.id.paymentMethodImageView).visibility = View.GONE
    }
}

/**
 * Fills the name and number TextViews for one method; the text call runs before the icon call in
 * reloadPaymentMethodUI, so a TWIP_FREE method throws here first.
 */
fun CartFragment.calculatePaymentMethodText(user: User, paymentMethod: Checkout.PaymentMethod) {
    when (paymentMethod) {
        Checkout.PaymentMethod.PAYLINE_TOTAL_GR -> {
            val paylineUser = user.paylineUser
            // A missing payline user counts as having no valid card, which shows the prompt label
            // and hides the number.
            if (paylineUser?.hasValidCard() ?: false) {
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewName).text = getString(R.string.payment_method_picker_payline_total_gr_prefix)
                // Falls back to an empty number text when no alias is available.
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).text = user.paylineUser?.lastCharCardAlias(requireContext()) ?: ""
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewName).text = getString(R.string.cart_payment_methods_payline_empty)
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).visibility = View.GONE
            }
        }
        Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY -> {
            // Reads the prepaid account from the cart, not the user; when it is null neither
            // TextView is touched, so earlier text and visibility stay on screen.
            val prepaidAccount = checkoutController!!.cart.prepaidAccount
            if (prepaidAccount != null) {
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewName).text = getString(R.string.payment_method_picker_prepaid_empty)
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).text = prepaidAccount.formattedCredits.toString()
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).visibility = View.VISIBLE
            }
        }
        Checkout.PaymentMethod.MANGOPAY -> {
            // Si une carte mangopay est défini
            val hasValidCard = user.getMangopayUser(document)?.hasValidCard() ?: false
            logger.debug("calculatePaymentMethodText $hasValidCard")
            if (hasValidCard) {
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewName).text = getString(R.string.payment_method_picker_mangopay_empty)
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).text = user.getMangopayUser(document)?.lastCharCardAlias(requireContext()) ?: ""
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).visibility = View.VISIBLE
            } else {
                // Invite à ajouter une carte
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewName).text = getString(R.string.cart_payment_methods_mangopay_empty)
                view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).visibility = View.GONE
            }
        }
        Checkout.PaymentMethod.DUMMY -> {
            view!!.findViewById<TextView>(R.id.paymentMethodTextViewName).text = getString(R.string.cart_payment_methods_dummy)
            view!!.findViewById<TextView>(R.id.paymentMethodTextViewNumber).visibility = View.GONE
        }
        // TWIP_FREE is not handled in this row; callers must not route it here.
        Checkout.PaymentMethod.TWIP_FREE -> throw IllegalStateException("twip_free should not be implemented here")
    }
}

/**
 * Maps each method to an icon, with MANGOPAY and DUMMY sharing the generic card drawable and
 * TWIP_FREE rejected as in the text function.
 */
@DrawableRes
fun CartFragment.calculatePaymentMethodIcon(paymentMethod: Checkout.PaymentMethod): Int {
    return when (paymentMethod) {
        Checkout.PaymentMethod.PAYLINE_TOTAL_GR -> R.drawable.ic_carte_total
        Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY -> R.drawable.ic_compte_lavage
        Checkout.PaymentMethod.MANGOPAY,
        Checkout.PaymentMethod.DUMMY -> R.drawable.ic_credit_card
        Checkout.PaymentMethod.TWIP_FREE -> throw IllegalStateException("twip_free should not be implemented here")
    }
}

/**
 * Shows a popup only when the user has a personal prepaid account and it is locked; a missing
 * account or an unlocked one does nothing.
 */
fun CartFragment.calculatePrepaidAccountIsLocked(user: User) {
    // Vérifie que le compte de lavage n'est pas bloqué
    val prepaidAccount = user.getPersonalPrepaidAccount()
    if (prepaidAccount != null) {
        if (prepaidAccount.isLocked) {
            // Affiche la popup de compte bloqué
            val title = getString(R.string.cart_personnal_account_is_locked_title)
            val desc = getString(R.string.cart_personnal_account_is_locked_desc)
            val positive = getString(R.string.common_ok)

            val dialog: PopupCustomView = PopupCustomView.newInstance(title, desc, positive)
            dialog.show(requireActivity().supportFragmentManager, "PrepaidAccountIsLocked")
        }
    }
}


/**
 * Warns that a payment provider is under maintenance, based on remote-config flags. Nothing is
 * shown when there is no cart, when the promo is an offered-credits pack, or when the price after
 * discount is 0 or below (a null price counts as 0). Example: a cart discounted to 0.00 with
 * MANGOPAY under maintenance shows no popup.
 */
fun CartFragment.calculatePaymentMethodMaintenance(method: Checkout.PaymentMethod?) {


    val cart = checkoutController?.cart ?: return
    val promocode: PromoCode? = cart.promocode
    if (promocode?.codeType == PromoCode.Type.OFFERED_CREDITS_PACK) {
        return
    }

    val price = cart.priceAfterDiscountIncludingVAT?.toFloat() ?: 0f
    if (price <= 0f) {
        return
    }

    when (method) {
        Checkout.PaymentMethod.MANGOPAY -> {
            if (RemoteConfig.instance.isMaintenanceMangopay) {
                showPopupMaintenance(RemoteConfig.instance.maintenanceMangopayText)
            }
        }
        Checkout.PaymentMethod.PAYLINE_TOTAL_GR -> {
            if (RemoteConfig.instance.isMaintenancePayline) {
                showPopupMaintenance(RemoteConfig.instance.maintenancePaylineText)
            }
        }
        // The prepaid account shares the Mangopay maintenance flag and text; a null method or any
        // other method shows nothing.
        Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY -> {
            if (RemoteConfig.instance.isMaintenanceMangopay) {
                showPopupMaintenance(RemoteConfig.instance.maintenanceMangopayText)
            }
        }
        else -> {}
    }
}

/**
 * Uses the activity's fragment manager with a fixed tag, with the text coming from remote config.
 */
private fun CartFragment.showPopupMaintenance(text: String) {
    // Ouvre la popup
    val title = getString(R.string.maintenance_title_paiement)
    val positive = getString(R.string.common_ok)

    val dialog: PopupCustomView = PopupCustomView.newInstance(title, text, positive)
    dialog.show(requireActivity().supportFragmentManager, "MaintenanceFragment")
}

fun CartFragment.updatePaymentMethod(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?) {
    // A call made while a request is running is dropped, not queued, so the caller's newer method
    // is lost.
    if (requestRunning) {
        CartFragment.logger.debug("request already running...")
        return
    }

    requestRunning = true
    // The pending dialog opened here is closed only in the always block, which runs on both
    // success and failure.
    checkoutController!!.openPendingDialog(this@updatePaymentMethod)
    checkoutController!!
            .updatePaymentMethod(paymentMethod, prepaidAccount)
            .error { throwable ->
                // Génère une erreur
                // TODO en cas d'erreur, remettre le checkout sur le payment method précédent
                val title = getString(R.string.common_error)
                val desc = getString(R.string.cart_payment_methods_picker_failed_message)
                val positive = getString(R.string.common_ok)

                val dialog: PopupCustomView = PopupCustomView.newInstance(title, desc, positive)
                // commitAllowingStateLoss lets the error popup be added even if the callback
                // arrives after the fragment saved its state, at the cost that the popup may not
                // be restored.
                childFragmentManager
                        .beginTransaction()
                        .add(dialog, "SimpleDialogFragment")
                        .commitAllowingStateLoss()
                // The listener is attached after the transaction is queued, and both buttons do
                // nothing extra.
                dialog.setListener(object : PopupCustomView.PopupCustomViewListener {
                    override fun onPositiveClick() {}
                    override fun onNegativeClick() {}
                })
            }
            .always {
                // The flag is cleared before the maintenance check, so a new change can be sent
                // while that popup is showing.
                requestRunning = false
                checkoutController!!.closePendingDialog()

                // Vérifie si maintenance
                calculatePaymentMethodMaintenance(paymentMethod)
            }
}
