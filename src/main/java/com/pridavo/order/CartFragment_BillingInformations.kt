/*
 * Runs the cart screen's billing section through CartFragment extension functions.
 * reloadBillingInfosUI fetches the stored billing record asynchronously. It shows either an empty
 * row with an add button or a filled row whose summary comes from textBillingInformation. Tapping
 * the filled row opens a bottom sheet whose positive choice leads to startUpdateBillingInformation
 * and whose negative choice leads to startDeleteBillingInformation. Deleting writes blank fields
 * and then calls reloadUI, so the section is redrawn from whatever is stored.
 */
package com.pridavo.order

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridavo.R
import com.pridavo.account.AccountActivity
import com.pridavo.account.UpdateBillingInformationActivity
import com.pridavo.services.CartFlow
import com.pridavo.services.models.User
import com.pridavo.services.models.UserBillingInformation
import com.pridavo.utils.popup.PopupActionDialogBottomSheetFragment

fun CartFragment.reloadBillingInfosUI(){

    // The record counts as empty only when all six fields are empty strings, and one non-empty
    // field is enough to select the filled row. Every getter is force-unwrapped, so a null field
    // throws here.
    document.userDocument().billingInformation.then { userBillingInformation ->
        if((userBillingInformation.getName()!!.isEmpty() && userBillingInformation.getStreetAddress()!!.isEmpty() && userBillingInformation.getPostalCode()!!.isEmpty() &&
                    userBillingInformation.getLocality()!!.isEmpty() && userBillingInformation.getVatNumber()!!.isEmpty() && userBillingInformation.getAdditionalInformation()!!.isEmpty())){
            view!!.findViewById<View>(R.id.billingInfoEmptyRow).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.billingInfoFullRow).visibility = View.GONE
            // In the empty state the add button skips the bottom sheet and goes straight to the
            // update flow.
            view!!.findViewById<Button>(R.id.billing_info_add_button).setOnClickListener {
                startUpdateBillingInformation()
            }

        }else{
            view!!.findViewById<View>(R.id.billingInfoEmptyRow).visibility = View.GONE
            view!!.findViewById<View>(R.id.billingInfoFullRow).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.billing_info_edit_desc_text).text = textBillingInformation(userBillingInformation)

            // The click listener is set again on each reload and replaces the previous one rather
            // than adding a second.
            view!!.findViewById<ConstraintLayout>(R.id.billing_info_edit_layout).setOnClickListener {
                val text = getString(R.string.billing_bottom_sheet_title)
                val fragment = PopupActionDialogBottomSheetFragment.newInstance(text)
                fragment.setListener(object : PopupActionDialogBottomSheetFragment.PopupActionDialogBottomSheetFragmentListener{
                    override fun onPositiveClick() {
                        startUpdateBillingInformation()
                    }

                    override fun onNegativeClick() {
                        startDeleteBillingInformation()
                    }

                    // The neutral choice starts no billing action.
                    override fun onNeutralClick() {
                    }

                })

                fragment.show(childFragmentManager, "accountActionDialogFragment")
            }
        }
    }
}

// Joins the non-empty billing fields with " - "
fun CartFragment.textBillingInformation(userBillingInformation: UserBillingInformation) : String{
    // Fields are appended in a fixed order, and each one after the first non-empty field gets a "
    // - " prefix, so empty fields leave no stray separators. For example, name "A", an empty
    // street and postal code "1000" give "A - 1000". If all fields are empty the result is "".
    var text = ""

    if (userBillingInformation.getName()!!.isNotEmpty()){
        text += userBillingInformation.getName()!!
    }

    if (text.isNotEmpty() && userBillingInformation.getStreetAddress()!!.isNotEmpty()){
        text +=  " - " + userBillingInformation.getStreetAddress()!!
    } else if (userBillingInformation.getStreetAddress()!!.isNotEmpty()){
        text += userBillingInformation.getStreetAddress()!!
    }

    if (text.isNotEmpty() && userBillingInformation.getPostalCode()!!.isNotEmpty()){
        text += " - " + userBillingInformation.getPostalCode()!!
    } else if (userBillingInformation.getPostalCode()!!.isNotEmpty()){
        text += userBillingInformation.getPostalCode()!!
    }

    if (text.isNotEmpty() && userBillingInformation.getLocality()!!.isNotEmpty()){
        text += " - " + userBillingInformation.getLocality()!!
    }else if (userBillingInformation.getLocality()!!.isNotEmpty()){
        text += userBillingInformation.getLocality()!!
    }
    if (text.isNotEmpty() && userBillingInformation.getVatNumber()!!.isNotEmpty()){
        text += " - " + userBillingInformation.getVatNumber()!!
    }else if (userBillingInformation.getVatNumber()!!.isNotEmpty()){
        text += userBillingInformation.getVatNumber()!!
    }
    if (text.isNotEmpty() && userBillingInformation.getAdditionalInformation()!!.isNotEmpty()){
        text += " - " + userBillingInformation.getAdditionalInformation()!!
    }else if (userBillingInformation.getAdditionalInformation()!!.isNotEmpty()){
        text += userBillingInformation.getAdditionalInformation()!!
    }

    return text
}

fun CartFragment.startUpdateBillingInformation() {
    document.getUser().then { user : User ->
        val cart = checkoutController.cart
        // Unregistered users are sent to the account screen. First, the current cart, realm,
        // payment method and station are bundled into a CartFlow and saved in user preferences so
        // the cart can be restored afterwards.
        if (!user.isRegistered()) {
            // save current cart then go to account screen
            val station = checkoutController.station
            val cartFlow = CartFlow(cart, document.realm(), checkoutController.currentPaymentMethod, station)
            document.userPreferences.saveCartFlow(cartFlow)

            val intent = AccountActivity.makeIntent(requireActivity(), document, checkoutController.paymentMethodSetup, true, false, false)
            // Because the flags are assigned rather than combined, any flags set by makeIntent are
            // replaced by FLAG_ACTIVITY_NEW_TASK alone.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(intent)
        }
        else {
            // Go to the Update User Billing Information Activity from the Cart
            val intent = UpdateBillingInformationActivity.makeIntent(requireContext(), document)
            activity?.startActivity(intent)
        }
    }
}

fun CartFragment.startDeleteBillingInformation() {
    // Deletion writes six empty strings, which is exactly the state reloadBillingInfosUI treats as
    // no billing information.
    document.userDocument().putBillingInformation("", "", "", "", "", "").then {
        Toast.makeText(requireContext(), R.string.billing_delete_succes, Toast.LENGTH_LONG).show()
    }.
    error {
        Toast.makeText(requireContext(), R.string.common_error_retry, Toast.LENGTH_LONG).show()
    }.
    always {
        // reloadUI runs whether the write succeeded or failed, so the section is redrawn in both
        // cases.
        reloadUI()
    }

}
