/*
 * Marks every policy on the cart as accepted and builds the consent sentence under the cart, with
 * each policy title as a clickable link. The policies are copied from the cart's policySet, sorted
 * by identifier, into the fragment's policies list, then accepted in one Realm write transaction
 * before any view work. Each link tracks a "CGV" click and hands its policy to
 * presentPolicyActivity, which shows the policy either in PolicyDetailActivity or, when the policy
 * has an external URL, in whatever app handles a view intent.
 */
package com.pridavo.order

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

/*
 * Displays policies and manages the opening of the PolicyDetailActivity.
 */
internal fun CartFragment.displayPolicies() {
    // A null policySet gives an empty list, so the sentence is only the accept_cgv text with no
    // links.
    policies = ArrayList(checkoutController.cart.policySet?.sort("identifier") ?: emptyList())
    // Managed Realm objects can only be changed inside a write transaction; this runs before the
    // view check, so policies are accepted even when the view is already gone.
    document.realm().executeTransaction {
        for (policy in policies) {
            policy.setAccepted(true)
        }
    }
    val view = view ?: return
    // Show Policy text view content if any
    val policyTextView: TextView = view.findViewById(R.id.policy_text_view)
    val builder = SpannableStringBuilder()
    builder.append(getString(R.string.accept_cgv))
    for ((idx, policy) in policies.withIndex()) {
        if (idx > 0) {
            builder.append(" ").append(getString(R.string.accept_cgv_second))
        }
        // Titles are lowercased; for several policies the text reads accept_cgv, title1,
        // accept_cgv_second, title2, and so on.
        builder.append(" ").append(policy.title.toLowerCase())
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AnalyticsController.getInstance().trackClick(activity, "CGV")
                this@displayPolicies.presentPolicyActivity(policy)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.color = ContextCompat.getColor(context!!, R.color.gray7C)
                textPaint.isUnderlineText = true
            }
        }
        // The span covers the title just appended: for "Accept" + " " + "terms", the length is 12,
        // so the span runs from 7 to 12.
        builder.setSpan(clickableSpan, builder.length - policy.title.length, builder.length, 0)
    }

    policyTextView.movementMethod = LinkMovementMethod.getInstance()
    // A transparent highlight stops a tapped link from leaving a coloured background.
    policyTextView.highlightColor = ContextCompat.getColor(context!!, android.R.color.transparent)
    policyTextView.gravity = Gravity.CENTER_HORIZONTAL
    policyTextView.setText(builder, TextView.BufferType.SPANNABLE)
}

internal fun CartFragment.presentPolicyActivity(policy: Policy) {
    hideKeyboard()

    // A null or empty externalUrl shows the in-app detail screen; any other value is opened as a
    // URI.
    if (policy.externalUrl.isNullOrEmpty()) {
        // Open an activity that display content of policy
        val activity = activity ?: return
        startActivity(PolicyDetailActivity.makeIntent(
                activity,
                document,
                policy
        ))
    } else {
        // Open a webpage
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(policy.externalUrl)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Nothing to do ¯\_(ツ)_/¯
        }
    }
}
