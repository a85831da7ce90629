/*
 * Lists vehicle types with a slug, a display string, two icons and an order value, and resolves a
 * slug back to its enum constant.
 */
package com.pridavo.services.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pridavo.services.R

enum class StationVehicleTypeEnum(
        val slug: String,
        @StringRes val nameResId: Int,
        @DrawableRes val iconResId: Int,
        @DrawableRes val iconSmallResId: Int,
        val order: Int
) {
    COMPACT("compact", R.string.station_vehicle_type_compact, R.drawable.ic_citadine, R.drawable.ic_citadine_small, 0),
    SEDAN("sedan", R.string.station_vehicle_type_sedan, R.drawable.ic_berline, R.drawable.ic_berline_small, 1),
    SUV_4X4("suv_4x4", R.string.station_vehicle_type_suv_4x4, R.drawable.ic_4x4, R.drawable.ic_4x4_small, 2),
    /**
     * OTHER uses 0 for both icon ids and has the largest order value.
     */
    OTHER("other", R.string.station_vehicle_type_other, 0, 0, 1000);

    companion object {

        /**
         * Searches values() in turn, so an unmatched slug such as "van" falls back to OTHER.
         */
        fun valueFromSlug(slug: String): StationVehicleTypeEnum {
            return values().find { it.slug == slug } ?: OTHER
        }
    }
}
