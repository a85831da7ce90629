/*
 * Carries the card number, expiry and security code between components as a Parcelable, with the
 * separators already removed by the card form.
 */
package com.pridavo.card

import android.os.Parcel
import android.os.Parcelable

data class CreditCard(val cardNumber: String, val expiryDate: String, val cvv: String) : Parcelable {
    /**
     * Fields are written in the order createFromParcel reads them; changing one order without the
     * other swaps the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardNumber)
        dest.writeString(expiryDate)
        dest.writeString(cvv)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditCard> {
        override fun createFromParcel(parcel: Parcel): CreditCard {
            // Each read is asserted non-null, so a parcel that holds a null string throws.
            return CreditCard(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CreditCard?> {
            return arrayOfNulls(size)
        }
    }
}
