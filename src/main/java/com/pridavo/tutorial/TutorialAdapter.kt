/*
 * Supplies the ViewPager with one page per Tutorial, in list order. instantiateItem inflates a
 * cell, fills its image and text, and adds it to the container. It returns the view itself as the
 * page key, which isViewFromObject matches and destroyItem removes.
 */
package com.pridavo.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.pridavo.R

/**
 * Adapter to set up the viewPager.
 */
class TutorialAdapter(
    private val tutorialList: ArrayList<Tutorial>,
    private val context: Context
) : PagerAdapter() {

    override fun getCount(): Int {
        return tutorialList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key is the page view itself, so a page matches only its own view.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val layoutInflater = LayoutInflater.from(context)
        // The view is not attached here because it is added to the container explicitly below.
        val view = layoutInflater.inflate(R.layout.cell_tutorial, container, false)

        val imageView : ImageView = view.findViewById(R.id.cell_tutorial_imageview)
        val textView : TextView = view.findViewById(R.id.cell_tutorial_textview)

        val tutorial = tutorialList[position]
        imageView.setImageResource(tutorial.img)
        textView.text = tutorial.desc

        (container).addView(view, 0)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container).removeView(`object` as View)
    }
}
