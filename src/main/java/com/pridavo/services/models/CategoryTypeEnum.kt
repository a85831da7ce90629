/*
 * Maps FAQ category slugs to drawable icons and sort positions, and sends any slug it does not
 * know to OTHER.
 */
package com.pridavo.services.models

import com.pridavo.services.R

enum class CategoryTypeEnum(val slug: String, val iconResId: Int, val order: Int) {

    START_APP("start_app", R.drawable.ic_faq_start, 0),
    CARD("card", R.drawable.ic_faq_cartes_club_wash, 1),
    WASHING_HELP("washing_help", R.drawable.ic_faq_lavages, 2),
    AUTOWASH_HELP("autowash_help", R.drawable.ic_faq_station, 3),
    PAYMENT("payment", R.drawable.ic_faq_paiement, 4),
    ACCOUNT("account", R.drawable.ic_faq_compte, 5),
    HAND_WASH("handwash", R.drawable.ic_faq_twip, 6),
    WASH_OFFER("wash_offer", R.drawable.ic_faq_offre_wash, 6),
    // fallback for unknown slugs, it has no icon
    OTHER("other", 0, 7);

    companion object {
        /**
         * Scans values() in declaration order and returns the first match. For example, "handwash"
         * gives HAND_WASH, while "hand_wash" gives OTHER.
         */
        fun valueFromSlug(slug: String): CategoryTypeEnum {
            values().forEach {
                if (it.slug == slug) return it
            }
            return OTHER
        }
    }
}
