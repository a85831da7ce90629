/*
 * Supplies a ViewPager with fixed fragment instances and their tab titles. They are kept in two
 * parallel lists that addFragment extends together, so the same index gives a page and its title.
 */
package com.pridavo.deliveries

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.pridavo.services.documents.PridavoDocument

class DeliveriesTabsAdapter(
    fm: FragmentManager, val document: PridavoDocument, val fragments: ArrayList<Fragment>, val fragmentTitles:ArrayList<String>
) : FragmentStatePagerAdapter(fm) {

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        fragmentTitles.add(title)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = fragmentTitles[position]
}
