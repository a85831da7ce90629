/*
 * Pages through the user's prepaid accounts and builds one slide fragment per position from the
 * shared document. Since the adapter is a FragmentStatePagerAdapter, fragments it destroys are
 * later rebuilt from their saved bundles.
 */
package com.pridavo.creditspack

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.User

class PrepaidAccountsAdapter(
        fm: FragmentManager,
        val document: PridavoDocument,
        val user: User
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment =
            PrepaidAccountPickerSlideFragment.newInstance(document = document, prepaidAccount = user.prepaidAccounts[position] as PrepaidAccount)

    override fun getCount(): Int = user.prepaidAccounts.size
}
