package com.pridavo.tutorial

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

/**
 * Notifications settings for the tutorial.
 * First slide of the tutorial when it is the first connection.
 * */
class TutorialNotificationActivity : AppCompatActivity()  {

    //region Members
    private var document: PridavoDocument? = null
    //endregion

    //region Lifecycle
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        this.window.statusBarColor = Color.TRANSPARENT
        this.setContentView(R.layout.activity_tutorial_notification)
        // Saved state wins on recreation; on first launch the document comes from the intent
        // extras. If there are no extras, the !! throws.
        val readStartActivityState = savedInstanceState ?: intent.extras!!
        Preconditions.checkNotNull(readStartActivityState)
        document = readStartActivityState.getParcelable(ARG_DOCUMENT)
        Preconditions.checkNotNull(document, "document must not be null")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation goes through onBackPressed, which does nothing, so it is disabled
                // as well.
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // The fragment is set on every resume, so each resume replaces the shown fragment with a
        // fresh instance.
        runFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the document so that onCreate can restore it after recreation.
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    override fun onBackPressed() {
        // don't allow to go back
    }
    //endregion

    //region Private

    /** Initializes the appropriate fragment in the content frame. */
    private fun runFragment() {
        // The document is non-null here because onCreate checks it before any resume.
        val fragment = TutorialNotificationFragment.newInstance(document!!)
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(R.id.tutorial_notification_content_frame, fragment)
        transaction.commit()
    }
    //endregion

    companion object {
        //region Constants
        private const val ARG_DOCUMENT = "AccountOrNoAccountActivity.ARG_DOCUMENT"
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
            val intent = Intent(from, TutorialNotificationActivity::class.java)
            // Stored under the key that onCreate reads back.
            intent.putExtra(ARG_DOCUMENT, document)
            return intent
        }
        //endregion
    }
}
