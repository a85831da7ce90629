/*
 * Writes a Uri list to a Parcel as a count followed by each Uri, and reads it back in that same
 * order.
 */
package com.pridavo.services.utils

import android.net.Uri
import android.os.Parcel

import java.util.ArrayList

fun Parcel.writeUriList(input: List<Uri>) {
    writeInt(input.size)
    input.forEach {
        writeParcelable(it, 0)
    }
}

fun Parcel.readUriList(): List<Uri> {
    val size = readInt()
    val ret = ArrayList<Uri>(size)
    for (i in 0 until size) {
        // A null entry stops the read with an AssertionError.
        val uri: Uri? = readParcelable(Uri::class.java.classLoader)
        if (uri != null) {
            ret.add(uri)
        } else {
            throw AssertionError("uri is null")
        }
    }
    return ret
}
