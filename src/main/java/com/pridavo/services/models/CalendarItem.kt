/*
 * Pairs a calendar id with its account name and makes the pair passable through an Android Parcel,
 * writing the long and then the string, and reading them back in that same order.
 */
package com.pridavo.services.models

import android.os.Parcel
import android.os.Parcelable

data class CalendarItem(val calID: Long, val accountName: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(calID)
        out.writeString(accountName)
    }

    class Creator : Parcelable.Creator<CalendarItem> {
        override fun createFromParcel(src: Parcel): CalendarItem {
            // A null account name read from the parcel makes the !! throw.
            return CalendarItem(src.readLong(), src.readString()!!)
        }

        override fun newArray(size: Int): Array<out CalendarItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CalendarItem> = Creator()
    }
}
