/*
 * Carries a browser's reported capabilities so they can be passed through an Android Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order, and CREATOR
 * lets the platform rebuild instances.
 */
package com.pridavo.services.models

import android.os.Parcel
import android.os.Parcelable

data class BrowserInfo(val javaEnabled: Boolean,
                  val language: String,
                  val colorDepth: Int,
                  val screenWidth: Int,
                  val screenHeight: Int,
                  val timezoneOffset: String,
                  val userAgent: String,
                  val javascriptEnabled: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are written as 1 or 0; on reading, any nonzero int counts as true.
        out.writeInt(if (javaEnabled) 1 else 0)
        out.writeString(language)
        out.writeInt(colorDepth)
        out.writeInt(screenWidth)
        out.writeInt(screenHeight)
        out.writeString(timezoneOffset)
        out.writeString(userAgent)
        out.writeInt(if (javascriptEnabled) 1 else 0)
    }

    class Creator : Parcelable.Creator<BrowserInfo> {
        /**
         * Reads must follow the write order exactly; a null string in the parcel makes the !!
         * throw.
         */
        override fun createFromParcel(`in`: Parcel): BrowserInfo {
            return BrowserInfo(
                    `in`.readInt() != 0,
                    `in`.readString()!!,
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<out BrowserInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BrowserInfo> = Creator()
    }
}
