/*
 * Decides whether the returning-client popup should be shown by counting distinct expiration dates
 * among the stored deliveries' order items, but only while the preference still asks for it.
 */
package com.pridavo.utils

import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Delivery

fun showReturningClientPopupIfNeeded(document: PridavoDocument): Boolean {
    if (document.userPreferences.showReturningClientPopup()) {
        val deliveries = document.realm().where(Delivery::class.java).findAll()
        val dateSet = HashSet<String>()
        deliveries?.forEach { delivery ->
            if (delivery != null && delivery.orderItem != null) {
                if (delivery.orderItem.expirationDateFormatted != null) {
                    dateSet.add(delivery.orderItem.expirationDateFormatted)
                }
            }
        }
        return when {
            dateSet.size == 0 -> {
                return true
            }

            dateSet.size == 1 -> {
                return true
            }

            // More than one distinct date, such as three deliveries over two dates, marks both
            // popups as answered and hides the popup; zero or one date shows it.
            dateSet.size > 1 -> {
                document.userPreferences.setReturningClientPopupAnswered()
                document.userPreferences.setReturningClientStartupPopupAnswered()
                return false
            }

            else -> false
        }
    }
    return false
}
