/*
 * Holds one row of the legal list: its target URI, title and icon.
 */
package com.pridavo.about

import android.net.Uri
import androidx.annotation.DrawableRes

data class About(
        val uri: Uri,
        val title: String,
        @DrawableRes val iconId: Int)
