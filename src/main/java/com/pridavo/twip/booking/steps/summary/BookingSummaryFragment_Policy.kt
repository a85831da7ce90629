/*
 * Accepts every policy in the cart and then shows a sentence in which each policy title is a
 * tappable link. displayPolicies keeps the sorted policies in the fragment and saves their
 * acceptance before it builds the text. Tapping a link calls presentPolicyActivity, which opens
 * the policy's external URL if it has one and the in-app detail screen otherwise.
 */
package com.pridavo.twip.booking.steps.summary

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

/** CGV : marque les politiques comme acceptées et affiche un lien vers chacune. */
fun BookingSummaryFragment.displayPolicies() {
  policies = ArrayList(checkoutController.cart.policySet?.sort("identifier") ?: emptyList())
  // Acceptance is written in one Realm transaction, and this happens before the view check below,
  // so it is saved even when the fragment has no view.
  document.realm().executeTransaction {
    for (policy in policies) {
      policy.setAccepted(true)
    }
  }
  val view = view ?: return
  val textView = view.findViewById<TextView>(R.id.policy_text_view)
  val ssb = SpannableStringBuilder()
  val intro = getString(R.string.accept_cgv_twip)
  ssb.append(intro)
  for ((index, policy) in policies.withIndex()) {
    if (index > 0) {
      ssb.append(" ")
      ssb.append(getString(R.string.accept_cgv_second))
    }
    ssb.append(" ")
    ssb.append(policy.title.toLowerCase())
    // The span covers only the title just appended: with 20 characters before the space and a
    // 5-character title, it runs from 21 to 26.
    ssb.setSpan(object : ClickableSpan() {
      override fun onClick(widget: View) {
        AnalyticsController.getInstance().trackClick(activity, "CGV")
        presentPolicyActivity(policy)
      }

      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(context!!, R.color.gray7C)
        ds.isUnderlineText = true
      }
    }, ssb.length - policy.title.length, ssb.length, 0)
  }
  // Without LinkMovementMethod, taps on the ClickableSpan links would not reach onClick.
  textView.movementMethod = LinkMovementMethod.getInstance()
  textView.highlightColor = ContextCompat.getColor(context!!, android.R.color.transparent)
  textView.gravity = Gravity.CENTER_HORIZONTAL
  textView.setText(ssb, TextView.BufferType.SPANNABLE)
}

fun BookingSummaryFragment.presentPolicyActivity(policy: Policy) {
  hideKeyboard()
  // When an external URL is set, the in-app detail screen is never opened, and if no app can view
  // the URL, the tap does nothing.
  if (!policy.externalUrl.isNullOrEmpty()) {
    try {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = Uri.parse(policy.externalUrl)
      startActivity(intent)
    } catch (ignored: ActivityNotFoundException) {
    }
    return
  }
  val activity = activity ?: return
  startActivity(PolicyDetailActivity.makeIntent(activity, document, policy))
}
