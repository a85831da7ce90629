/*
 * Supplies a pager with one balance slide per prepaid account, or a single slide with no account
 * for an anonymous user; getCount and getItem branch the same way.
 */
package com.pridavo.creditspack

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User

class MyPrepaidAccountsAdapter(fm: FragmentManager, val document: PridavoDocument, val user: User) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        if (user.isAnonymousUser()) {
            return MyPrepaidAccountSlideFragment.newInstance(document, null)
        }

        return MyPrepaidAccountSlideFragment.newInstance(document, user.prepaidAccounts[position])
    }

    override fun getCount(): Int {
        return if (user.isAnonymousUser()) 1 else user.prepaidAccounts.size
    }

    /**
     * POSITION_NONE makes the pager recreate every page on each notifyDataSetChanged, so a changed
     * account list is shown.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
