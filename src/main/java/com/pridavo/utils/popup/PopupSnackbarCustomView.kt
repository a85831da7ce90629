/*
 * Fills one shared custom layout with an optional icon and text, and shows it either as a bottom
 * toast or inside a snackbar. Both functions first hide each part and reveal it only when its
 * input is non-zero or non-empty. The snackbar version also offers an action button that calls
 * PopupSnackBarCustomViewListener.
 */
package com.pridavo.utils.popup

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.pridavo.R

@JvmOverloads
fun Activity.popupToastCustomView(title: String, length: Int = Toast.LENGTH_LONG, resIcon: Int = 0, colorIcon: Int = 0) {
    val layoutSnackbar: View = layoutInflater.inflate(R.layout.popup_snackbar_custom_view, null)

    // The icon stays hidden unless resIcon is non-zero. When it is set, colorIcon must also be a
    // valid color resource, since ContextCompat.getColor resolves it to tint the image.
    layoutSnackbar.findViewById<ImageView>(R.id.popup_snackbar_imageview).visibility = View.GONE
    if(resIcon != 0) {
        layoutSnackbar.findViewById<ImageView>(R.id.popup_snackbar_imageview).visibility =
            View.VISIBLE
        layoutSnackbar.findViewById<ImageView>(R.id.popup_snackbar_imageview)
            .setImageDrawable(ContextCompat.getDrawable(this, resIcon))
        layoutSnackbar.findViewById<ImageView>(R.id.popup_snackbar_imageview)
            .setColorFilter(ContextCompat.getColor(this, colorIcon))
    }

    layoutSnackbar.findViewById<TextView>(R.id.popup_snackbar_textview).visibility = View.GONE
    if (title.isNotEmpty()) {
        layoutSnackbar.findViewById<TextView>(R.id.popup_snackbar_textview).visibility =
            View.VISIBLE
        layoutSnackbar.findViewById<TextView>(R.id.popup_snackbar_textview).text = title
    }

    val toast = Toast(this)

    // Pinned to the bottom, stretched across the full width, with no offset.
    toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
    toast.duration = length
    toast.view = layoutSnackbar

    toast.show()
}

@JvmOverloads
fun Activity.popupSnackBarCustomView(
    layout: View,
    title: String,
    titleButton: String,
    duration: Int = 0,
    resIcon: Int = 0,
    colorIcon: Int = 0,
    listener: PopupSnackBarCustomViewListener?
) {
    val layoutSnackbar: View = layoutInflater.inflate(R.layout.popup_snackbar_custom_view, null)

    layoutSnackbar.findViewById<ImageView>(R.id.popup_snackbar_imageview).visibility = View.GONE
    if(resIcon != 0) {
        layoutSnackbar.findViewById<ImageView>(R.id.popup_snackbar_imageview).visibility = View.VISIBLE
        layoutSnackbar.findViewById<ImageView>(R.id.popup_snackbar_imageview).setImageDrawable(ContextCompat.getDrawable(this, resIcon))
        layoutSnackbar.findViewById<ImageView>(R.id.popup_snackbar_imageview).setColorFilter(ContextCompat.getColor(this, colorIcon))
    }

    layoutSnackbar.findViewById<TextView>(R.id.popup_snackbar_textview).visibility = View.GONE
    if(title.isNotEmpty()) {
        layoutSnackbar.findViewById<TextView>(R.id.popup_snackbar_textview).visibility =
            View.VISIBLE
        layoutSnackbar.findViewById<TextView>(R.id.popup_snackbar_textview).text = title
    }

    // The button appears only for a non-empty titleButton. Its click calls onAction but does not
    // dismiss the snackbar.
    layoutSnackbar.findViewById<Button>(R.id.popup_snackbar_button).visibility = View.GONE
    if(titleButton.isNotEmpty()) {
        layoutSnackbar.findViewById<Button>(R.id.popup_snackbar_button).visibility = View.VISIBLE
        layoutSnackbar.findViewById<Button>(R.id.popup_snackbar_button).text = titleButton

        layoutSnackbar.findViewById<Button>(R.id.popup_snackbar_button).setOnClickListener {
            listener?.onAction()
        }
    }

    // duration takes Snackbar constants, so the default 0 is Snackbar.LENGTH_LONG. The built-in
    // text is empty, and layout only serves to find a parent to attach to. Clearing the background
    // and padding and inserting the custom view at index 0 leaves the custom layout to supply all
    // the visible content.
    val snackBar = Snackbar.make(layout, "", duration)
    snackBar.view.setBackgroundColor(Color.TRANSPARENT)

    val snackBarLayout = snackBar.view as Snackbar.SnackbarLayout
    snackBarLayout.setPadding(0,0,0,0)
    snackBarLayout.addView(layoutSnackbar,0)
    snackBar.show()
}
