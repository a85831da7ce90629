package com.pridavo

import android.content.Context
import com.orhanobut.hawk.Hawk

/**
 * Starts Hawk, the key-value store behind UserPreferences and DeliveryPreferences.
 */
object WashHawkWrapper {
    fun init(context: Context) {
        Hawk.init(context).build()
    }
}
