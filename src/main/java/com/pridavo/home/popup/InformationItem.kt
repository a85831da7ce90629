/*
 * Holds one card's text, an icon resource id and whether it is the prepaid notice.
 */
package com.pridavo.home.popup

import androidx.annotation.DrawableRes

data class InformationItem(
         val text: String,
         @DrawableRes
         val iconRes: Int,
         val isPopupPrepaidAccount: Boolean)
