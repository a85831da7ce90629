/*
 * Renders the card policies as one sentence of tappable titles and opens the policy that is
 * tapped. displayPolicies builds a SpannableStringBuilder with a clickable span over each title.
 * Each span's click logs a CGV analytics event and calls presentPolicyActivity, which shows the
 * policy in the app or hands its external link to another app.
 */
package com.pridavo.card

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

/**
 * Returns without effect when the fragment has no view.
 */
internal fun CardCreditFeatureFragment.displayPolicies(policies: List<Policy>) {
    // Displays the CGV text
    val view = this.view ?: return
    val textView = view.findViewById<TextView>(R.id.policy_text_view)
    val builder = SpannableStringBuilder()

    builder.append(getString(R.string.accept_legals_card))

    // Titles after the first are preceded by the connector string, giving intro, first title,
    // connector, second title, all separated by spaces.
    for ((index, policy) in policies.withIndex()) {
        if (index > 0) {
            builder.append(" ")
            builder.append(getString(R.string.accept_cgv_second))
        }
        builder.append(" ")
        builder.append(policy.title.toLowerCase())

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AnalyticsController.getInstance().trackClick(activity, "CGV")
                presentPolicyActivity(policy)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context!!, R.color.gray7C)
                ds.isUnderlineText = true
            }
        }

        // The span covers the title just appended, measured back from the end of the builder.
        builder.setSpan(
            clickableSpan,
            builder.length - policy.title.length,
            builder.length,
            0
        )
    }

    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.highlightColor = ContextCompat.getColor(context!!, android.R.color.transparent)
    textView.gravity = Gravity.CENTER_HORIZONTAL
    // An empty list hides the text but keeps its space in the layout.
    if (policies.isEmpty()) {
        textView.visibility = View.INVISIBLE
    } else {
        textView.setText(builder, TextView.BufferType.SPANNABLE)
        textView.visibility = View.VISIBLE
    }
}

internal fun CardCreditFeatureFragment.presentPolicyActivity(policy: Policy) {
    val externalUrl = policy.externalUrl
    // A missing or empty URL opens the detail screen with the document; otherwise the URL goes to
    // any app that can view it, and if there is none, the tap does nothing.
    if (externalUrl == null || externalUrl.length == 0) {
        activity?.let { activity ->
            startActivity(
                PolicyDetailActivity.makeIntent(activity, document, policy)
            )
        }
    } else {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(policy.externalUrl)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // do nothing
        }
    }
}
