/*
 * Fills the dialog's policy text view with a label followed by one clickable, lowercased title per
 * policy, and opens the chosen policy either in an in-app detail screen or in an app that can view
 * its external URL. Each link logs an analytics click before opening.
 */
package com.pridavo.cookies

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pridavo.R
import com.pridavo.policy.PolicyDetailActivity
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.models.Policy

internal fun DialogBottomSheetCookiesFragment.displayPolicies(policies: List<Policy>) {
    // Runs from an asynchronous callback, so the view may already be destroyed, in which case
    // nothing is shown.
    val root = this.view ?: return
    val policyTextView = root.findViewById<TextView>(R.id.policy_text_view)

    val spannableBuilder = SpannableStringBuilder()
    spannableBuilder.append(getString(R.string.cookies_cgv))

    // With policies titled A and B, the text becomes label + " a" + "\n" + " b", and each leading
    // space stays outside the link.
    policies.forEachIndexed { index, policy ->
        if (index > 0) {
            spannableBuilder.append("\n")
        }

        spannableBuilder.append(" ")
        val start = spannableBuilder.length
        spannableBuilder.append(policy.title.toLowerCase())
        // Each span covers only this policy's title.
        spannableBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AnalyticsController.getInstance().trackClick(activity, "CGV")
                presentPolicyActivity(policy)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // context!! throws if the span is redrawn after the fragment is detached.
                ds.color = ContextCompat.getColor(context!!, R.color.primary)
                ds.isUnderlineText = true
            }
        }, start, spannableBuilder.length, 0)
    }

    with(policyTextView) {
        // Without LinkMovementMethod, ClickableSpan taps are not delivered. The transparent
        // highlight hides the tap highlight on a link.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = ContextCompat.getColor(this@displayPolicies.context!!, android.R.color.transparent)
        gravity = Gravity.START
        setText(spannableBuilder, TextView.BufferType.SPANNABLE)
    }
}

internal fun DialogBottomSheetCookiesFragment.presentPolicyActivity(policy: Policy) {
    // With no external URL, the detail screen opens with the document. If the fragment has no
    // activity, nothing opens.
    if (policy.externalUrl.isNullOrEmpty()) {
        startActivity(PolicyDetailActivity.makeIntent(activity ?: return, document, policy))
    } else {
        // When no app can handle the URL, ActivityNotFoundException is caught and the tap has no
        // effect.
        try {
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(policy.externalUrl)
            })
        } catch (ignored: ActivityNotFoundException) {

        }
    }
}
