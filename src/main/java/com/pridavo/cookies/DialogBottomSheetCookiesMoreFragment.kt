/*
 * Shows a bottom sheet dialog listing the consent categories from ConsentController, lets the user
 * switch each category's allow flag through CookiesCategoryAdapter, and passes the edited list to
 * a listener when Save is tapped. A PridavoDocument enters through the arguments bundle built by
 * newInstance, is read back in onCreate, and is written again in onSaveInstanceState so a
 * recreated fragment still has it. When the dialog is shown, the sheet is set to six sevenths of
 * the window height, expanded and locked against dragging. setListener must be called before Save
 * is tapped, or the tap does nothing.
 */
package com.pridavo.cookies

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.analytics.ConsentController
import com.pridavo.services.documents.PridavoDocument

class DialogBottomSheetCookiesMoreFragment : BottomSheetDialogFragment() {

    /**
     * Assigned only in the dialog's show listener, so the close button depends on the dialog
     * having been shown; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog

    interface DialogBottomSheetCookiesMoreFragmentListener {
        fun onSaveClick(categories: ArrayList<ConsentController.CategoryCMP>)
    }

    /**
     * Nullable, and the Save handler skips both analytics and the callback while it is unset.
     */
    private var listener: DialogBottomSheetCookiesMoreFragmentListener? = null

    lateinit var mContext: Context

    private lateinit var document: PridavoDocument

    //Listener

    fun setListener(listener: DialogBottomSheetCookiesMoreFragmentListener) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over arguments, so a recreated fragment reads the copy
        // written by onSaveInstanceState; if both are null, or the key is absent, creation fails
        // at once with an exception.
        val bundle = savedInstanceState ?: arguments
        requireNotNull(bundle) { "should have a bundle here" }
        document = bundle.getParcelable(ARG_DOCUMENT)
            ?: throw IllegalStateException("should have a valid document here")
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet: FrameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            // The height is divided before it is multiplied, so the remainder is dropped first: a
            // 2000 px window gives 2000 / 7 = 285, then 285 * 6 = 1710 px.
            layoutParams.height = (windowHeight / 7) * 6
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Starting expanded and turning off dragging keeps the sheet at that fixed height instead
        // of letting it be swiped down.
        behavior.isDraggable = false
    }

    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing waits until the dialog is shown, when the sheet container that setupFullHeight
        // looks up with !! is in place.
        dialog.setOnShowListener { dialog ->
            bottomSheetDialog = dialog as BottomSheetDialog
            setupFullHeight(bottomSheetDialog)
        }
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_cookies_more_action,
            container,
            false
        )

        val close = view.findViewById<ImageView>(R.id.cookies_more_action_button_close)
        val recyclerView = view.findViewById<RecyclerView>(R.id.cookies_more_action_recyclerview)
        val save = view.findViewById<Button>(R.id.cookies_more_action_button_save)

        close.setOnClickListener {
            bottomSheetDialog.cancel()
        }

        // This same list goes to the adapter and later to the listener, and the toggle callback
        // sets allow on the reported object in place, so Save hands over the user's edits.
        val categories = ConsentController.getInstance(requireContext()).getCategoryCMP()
        val cookiesCategoryAdapter =
                CookiesCategoryAdapter(requireContext(), categories) { `object`, enabled ->
                    `object`.allow = enabled
                }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = cookiesCategoryAdapter

        save.setOnClickListener {
            // A when with a single branch, which acts as a null check on the listener.
            when {
                listener != null -> {
                    AnalyticsController.getInstance().trackClick(this, "validate cookies preferences")
                    listener!!.onSaveClick(categories)
                }
            }
        }

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the document under the same key that onCreate reads when the fragment is
        // recreated.
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_DOCUMENT = "ARG_DOCUMENT"

        /**
         * This is the way to build the fragment, because onCreate throws if the document argument
         * is missing.
         */
        fun newInstance(document: PridavoDocument): DialogBottomSheetCookiesMoreFragment {
            val fragment = DialogBottomSheetCookiesMoreFragment()

            val bundle = Bundle()
            bundle.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = bundle

            return fragment
        }
    }
}
