/*
 * Builds a centered sentence made of an intro string followed by each policy title as an
 * underlined, tappable link, with a joining string between titles. Tapping a title records an
 * analytics click and opens the policy. It opens an external URL in another app when one is set,
 * and otherwise opens the in-app detail screen. With an empty list, the text and its container are
 * hidden.
 */
package com.pridavo.account

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pridavo.R
import com.pridavo.policy.PolicyDetailActivity
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.models.Policy

import java.util.Locale

/**
 * Display policies in TextView
 */

fun NoAccountFragment.displayPolicies(policies: List<Policy>) {
    // The fragment's view is null before its view is created or after it is destroyed; the
    // function then does nothing.
    val rootView = view
    if (rootView != null) {

        val contentLayout = rootView.findViewById<LinearLayout>(R.id.policy_layout_view)
        val contentView = rootView.findViewById<TextView>(R.id.policy_text_view)
        val ssb = SpannableStringBuilder()
        ssb.append(getString(R.string.accept_cgv_noaccount))
        // index++ is read before incrementing, so the joiner goes before every title except the
        // first; two policies give: intro, " ", title1, " ", joiner, " ", title2.
        var index = 0
        for (policy in policies) {
            if (index++ > 0) {
                ssb.append(" ")
                ssb.append(getString(R.string.accept_cgv_second))
            }
            // The title is lowercased with the device locale before it is appended.
            ssb.append(" ").append(policy.title.lowercase(Locale.getDefault()))
            // The span covers just the appended title, ending at the current length; for example,
            // a length of 30 after appending an 8-character title gives the range 22 to 30, which
            // excludes the leading space.
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AnalyticsController.getInstance().trackClick(activity, "CGV")
                    presentPolicyActivity(policy)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Link color and underline are applied at draw time, overriding the default
                    // link styling.
                    ds.color = ContextCompat.getColor(context!!, R.color.gray7C)
                    ds.isUnderlineText = true
                }
            }, ssb.length - policy.title.length, ssb.length, 0)
        }

        // LinkMovementMethod is what routes touches to the ClickableSpans; the transparent
        // highlight color hides the press highlight on the tapped link.
        contentView.movementMethod = LinkMovementMethod.getInstance()
        contentView.setHighlightColor(ContextCompat.getColor(context!!, android.R.color.transparent))
        contentView.gravity = Gravity.CENTER_HORIZONTAL
        // INVISIBLE rather than GONE, so the hidden views still take up their space in the layout.
        if (policies.isEmpty()) {
            contentView.visibility = View.INVISIBLE
            contentLayout.visibility = View.INVISIBLE
        } else {
            contentView.setText(ssb, TextView.BufferType.SPANNABLE)
            contentView.visibility = View.VISIBLE
            contentLayout.visibility = View.VISIBLE
        }
    }
}

fun NoAccountFragment.presentPolicyActivity(policy: Policy) {
    // A non-empty externalUrl takes priority; an ActivityNotFoundException is swallowed, so a tap
    // does nothing when no app handles the URL.
    if (!policy.externalUrl.isNullOrEmpty()) {
        // Open from web link
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(policy.externalUrl)
            startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
        }
    } else {
        // Open the in-app policy detail screen
        val activity = activity ?: return
        startActivity(PolicyDetailActivity.makeIntent(activity, document, policy))
    }
}
