/*
 * Opens a map app at a location by firing a geo: VIEW intent whose query pins the coordinates,
 * labelled with the given name.
 */
package com.pridavo.routerapps

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri

fun nagivationToLocation(context: Context, destLocation: Location, destLocationName: String) {
    val uri = "geo:" + destLocation.latitude + "," + destLocation.longitude + "?q=" + destLocation.latitude + "," + destLocation.longitude + " (" + destLocationName + ")"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    context.startActivity(intent)
}
