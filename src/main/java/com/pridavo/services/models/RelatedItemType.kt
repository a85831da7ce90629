/*
 * Converts related-item type strings to enum values and back, using two fixed maps.
 */
package com.pridavo.services.models

enum class RelatedItemType {
    WASHING_PROGRAM, CREDITS_PACK, UNKNOWN;

    companion object {
        val mapping = mapOf(
                "washing_program" to WASHING_PROGRAM,
                "credits_pack" to CREDITS_PACK
        )

        val reverseMapping = mapOf(
                WASHING_PROGRAM to "washing_program",
                CREDITS_PACK to "credits_pack"
        )

        /**
         * UNKNOWN has no reverse entry, so passing it throws instead of returning a string.
         */
        fun with(mode: RelatedItemType): String = reverseMapping[mode]
                ?: throw IllegalStateException("Should not be here in RelatedItemType")

        /**
         * Null or unmapped input, such as "ticket", yields UNKNOWN.
         */
        fun with(s: String?): RelatedItemType = mapping[s] ?: UNKNOWN
    }

}
