/*
 * Shows a swipeable tutorial of four image-and-text slides, with a row of dot indicators and a
 * Next/Finish button. onCreate reads the document from the saved state or the launching intent,
 * and setupUI then builds the pages, dots and listeners. Each page change updates currentPosition,
 * highlights the matching dot, logs a display event and rebinds the button through nextSlide.
 * Skipping and finishing both go through launchTutorialNotificationActivity, which passes the same
 * document to the next screen and finishes this one.
 */
package com.pridavo.tutorial

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.NavigationDrawerActivity
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.utils.AppSettingsManager

/**
 * Activity for the tutorial.
 * You will find 4 slides in your tutorial.
 * The last of the 4 slides leads to the TutorialNotificationActivity or to the NavigationDrawerActivity.
 */
class TutorialActivity : AppCompatActivity() {

    //region Members
    private lateinit var tutorialList: ArrayList<Tutorial>
    /**
     * Zero-based index of the page shown. Analytics labels add one, so page 0 is reported as "Tuto
     * 1".
     */
    private var currentPosition: Int = 0
    /**
     * Number of dot indicators, copied once from the adapter's count in setupUI.
     */
    private var dotscount: Int = 0
    var mLayoutSliderDotspanel: LinearLayout? = null
    private lateinit var mViewPager: ViewPager
    private lateinit var mButtonNext: Button
    private lateinit var mButtonClose: TextView
    private lateinit var adapter: TutorialAdapter
    /**
     * Document given to makeIntent. It is kept across recreation through onSaveInstanceState and
     * handed on unchanged to the next activity.
     */
    private var document: PridavoDocument? = null
    //endregion

    //region Lifecycle
    public override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        this.setContentView(R.layout.activity_tutorial)
        // Lays the content out behind the status bar, which is made transparent next, so the
        // tutorial fills the screen.
        this.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        this.window.statusBarColor = Color.TRANSPARENT
        // A restored state takes precedence over the intent's extras. On first launch the extras
        // must exist or the !! throws.
        val readState = inState ?: intent.extras!!
        Preconditions.checkNotNull(readState)
        document = readState.getParcelable(ARG_DOCUMENT)
        // Fails early if neither source holds the document, because
        // launchTutorialNotificationActivity dereferences it later with !!.
        Preconditions.checkNotNull(document, "document must not be null")
        setupUI()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the document under the same key is what lets onCreate read it from inState after
        // recreation.
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    /**
     * The empty body swallows the back press, so the close and finish buttons are the only exits.
     */
    override fun onBackPressed() {
        // don't allow to go back
    }
    //endregion

    //region Private
    private fun setupUI() {
        // Clears the first-time flag as soon as the tutorial is set up, before the user finishes
        // or skips it.
        AppSettingsManager.with(this).disableFirstTimeUser()
        mButtonClose = findViewById(R.id.tutorial_button_close)
        mButtonNext = findViewById(R.id.tutorial_button_next)
        mViewPager = findViewById(R.id.tutorial_view_pager)
        mLayoutSliderDotspanel = findViewById(R.id.tutorial_layout_slider_dots)

        mButtonClose.setOnClickListener {
            // Close counts as a skip at the current page, reported one-based.
            analyticsClickSkipTuto(currentPosition + 1)
            launchTutorialNotificationActivity()
        }

        tutorialList = ArrayList()
        tutorialList.add(Tutorial(R.drawable.ic_tuto_1, getString(R.string.tutorial_step_1)))
        tutorialList.add(Tutorial(R.drawable.ic_tuto_2, getString(R.string.tutorial_step_2)))
        tutorialList.add(Tutorial(R.drawable.ic_tuto_3, getString(R.string.tutorial_step_3)))
        tutorialList.add(Tutorial(R.drawable.ic_tuto_4, getString(R.string.tutorial_step_4)))

        // The order of the additions above is the page order, because the adapter reads the list
        // by position.
        adapter = TutorialAdapter(tutorialList, this)
        mViewPager.adapter = adapter
        dotscount = adapter.count
        // One dot per page, kept in a local array that the page-change listener below captures.
        val dots = arrayOfNulls<ImageView>(dotscount)

        for (i in 0 until dotscount) {
            dots[i] = ImageView(this)
            dots[i]!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.tutorial_no_active_dot
                )
            )

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins of 20 on the left and right space the dots apart. LayoutParams margins are
            // in pixels.
            params.setMargins(20, 0, 20, 0)
            mLayoutSliderDotspanel!!.addView(dots[i], params)
        }

        // Marks the first dot active to match the initial page 0, for which no page-change event
        // fires. This needs at least one slide.
        dots[0]?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.tutorial_active_dot
            )
        )

        mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPosition = position
                analyticsDisplayTuto(currentPosition + 1)
                nextSlide(currentPosition)

                // Resets every dot to inactive and then activates only the selected one, so
                // exactly one dot is highlighted.
                for (i in 0 until dotscount) {
                    dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.tutorial_no_active_dot
                        )
                    )
                }

                dots[position]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.tutorial_active_dot
                    )
                )
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Gives the initial page 0 the same display event and button setup that onPageSelected
        // gives later pages.
        analyticsDisplayTuto(currentPosition + 1)
        nextSlide(currentPosition)
    }

    /**
     * Sets the label and replaces the click listener. The listener captures position, so this must
     * run again on every page change. For example, position 3 with a count of 4 gives Finish.
     */
    private fun nextSlide(position : Int) {
        if (position == adapter.count - 1){
            mButtonNext.text = getString(R.string.tutorial_button_finish)
        } else {
            mButtonNext.text = getString(R.string.tutorial_button_next)
        }
        mButtonNext.setOnClickListener {
            analyticsClickNextTuto(position + 1)
            // On the last page the button leaves the tutorial. Otherwise it advances one page,
            // which fires onPageSelected and rebinds this listener.
            if (position == adapter.count - 1){
                launchTutorialNotificationActivity()
            }
            else {
                mViewPager.currentItem = mViewPager.currentItem + 1
            }
        }
    }

    /**
     * Opens the notification screen when the stored setting asks for it, and the main drawer
     * otherwise. finish removes the tutorial from the back stack.
     */
    private fun launchTutorialNotificationActivity() {
        val startActivity: Intent
        if (AppSettingsManager.with(this).areShowTutorialNotification())
            startActivity = TutorialNotificationActivity.makeIntent(this, document!!)
        else
            startActivity = NavigationDrawerActivity.makeIntent(this, document!!)
        this.startActivity(startActivity)
        this.finish()
    }

    //endregion

    companion object {
        //region Constants
        private const val ARG_DOCUMENT = "TutorialActivity.ARG_DOCUMENT"
        //endregion

        //region Static methods
        /**
         * Returns an intent to start this activity.
         *
         * @param from     context of the calling activity
         * @param document document to be used and analysed later, non-null.
         * @return an intent to start this activity
         */
        fun makeIntent(from: Context, document: PridavoDocument): Intent {
            Preconditions.checkNotNull(from)
            Preconditions.checkNotNull(document)
            val intent = Intent(from, TutorialActivity::class.java)
            // Stored under ARG_DOCUMENT, the same key that onCreate and onSaveInstanceState use.
            intent.putExtra(ARG_DOCUMENT, document)
            return intent
        }
        //endregion
    }

    //region Analytics

    private fun analyticsDisplayTuto(position: Int) {
        AnalyticsController.getInstance().trackDisplay(this, "Tuto ${position}")
    }

    private fun analyticsClickNextTuto(position: Int) {
        // Labels are "Tuto N", "Tuto N next" and "Tuto N skip", with N one-based.
        AnalyticsController.getInstance().trackClick(this, "Tuto ${position} next")
    }

    private fun analyticsClickSkipTuto(position: Int) {
        AnalyticsController.getInstance().trackClick(this, "Tuto ${position} skip")
    }

    //endregion
}
