/*
 * Holds one tutorial row, its text and a drawable id where 0 means no icon. It is Parcelable so
 * that a list of rows can travel in the popup's fragment arguments, and its fields are written and
 * read in the same order, text then iconId.
 */
package com.pridavo.utils.popup

import android.os.Parcel
import android.os.Parcelable

data class PopupTutorialCustomViewItem constructor(
    val text: String,
    val iconId: Int
) : Parcelable {
    /**
     * Reads in the order writeToParcel wrote, and readString()!! throws if the text comes back
     * null.
     */
    constructor(`in`: Parcel) : this(
        `in`.readString()!!,
        `in`.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeInt(iconId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopupTutorialCustomViewItem?> =
            object : Parcelable.Creator<PopupTutorialCustomViewItem?> {
                override fun createFromParcel(`in`: Parcel): PopupTutorialCustomViewItem? {
                    return PopupTutorialCustomViewItem(`in`)
                }

                override fun newArray(size: Int): Array<PopupTutorialCustomViewItem?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
