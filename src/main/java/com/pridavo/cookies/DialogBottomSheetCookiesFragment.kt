/*
 * Shows a bottom sheet that asks the user to accept, refuse or see more about cookies, forwards
 * the choice to a listener set by the host, and logs analytics events. It needs a PridavoDocument
 * from newInstance. onCreate reads the document back from saved state or the arguments, and
 * onSaveInstanceState stores it again so it survives recreation. When shown, the sheet is sized to
 * two thirds of the window height and kept expanded. The view loads the document's policies and
 * then renders the cookie ones as links through displayPolicies.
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
import android.widget.ScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Policy

class DialogBottomSheetCookiesFragment : BottomSheetDialogFragment(){

    /**
     * Accept and refuse are only forwarded, and only logged, when a listener is set. The listener
     * is not saved, so after recreation it stays null until setListener is called again.
     */
    interface DialogBottomSheetCookiesFragmentListener {
        fun onAccpetedClick()
        fun onRefusedClick()
        fun onMoreClick()
    }

    /**
     * Assigned in the show listener, so reading it before the dialog is shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var mContext: Context
    internal lateinit var document: PridavoDocument
    private var listener: DialogBottomSheetCookiesFragmentListener? = null

    fun setListener(listener: DialogBottomSheetCookiesFragmentListener) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is preferred over the arguments. The first time, the document comes from the
        // bundle built by newInstance; after recreation it comes from onSaveInstanceState. If
        // neither exists, this throws.
        val arg = savedInstanceState ?: this.arguments
        if (arg == null){
            throw IllegalArgumentException("should have a bundle here")
        }
        document = arg.getParcelable(ARG_DOCUMENT)
                ?: throw IllegalStateException("should have a valid document here")
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // The !! makes a missing sheet container crash instead of silently skipping the resize.
        val bottomSheet: View = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            // Division runs before multiplication: a 2400 px window gives 2400 / 3 = 800, then
            // 1600 px. For 1000 px it gives 333 * 2 = 666, so the result rounds down.
            layoutParams.height = windowHeight / 3 * 2
        }
        bottomSheet.layoutParams = layoutParams
        // Expanded and not draggable keeps the sheet at the fixed height, so the user cannot drag
        // it to a different state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = false
    }

    private fun getWindowHeight(): Int {
        // Display height of the hosting activity, in pixels
        val displayMetrics = DisplayMetrics()
        (context as Activity?)!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Resizing is done when the dialog is shown, so the sheet container exists when
        // setupFullHeight looks it up.
        dialog.setOnShowListener { dialogInterface ->
            bottomSheetDialog = dialogInterface as BottomSheetDialog
            setupFullHeight(bottomSheetDialog)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cookies_action, container, false)
        val scrollView = view.findViewById<ScrollView>(R.id.cookies_action_scrollview)

        val acceptedBtn = view.findViewById<Button>(R.id.cookies_action_accepted)
        val moreBtn = view.findViewById<Button>(R.id.cookies_action_more)
        val refusedBtn = view.findViewById<Button>(R.id.cookies_action_refused)

        // Logged every time the view is created, including after recreation.
        AnalyticsController.getInstance().trackDisplay(this, "cookies preferences")
        scrollView.setFadingEdgeLength(150)
        acceptedBtn.setOnClickListener{
            if(listener != null){
                AnalyticsController.getInstance().trackClick(this, "validate cookies preferences")
                this.listener?.onAccpetedClick()
            }
        }
        // No analytics here, and with no listener the click does nothing.
        moreBtn.setOnClickListener{
            this.listener?.onMoreClick()
        }
        refusedBtn.setOnClickListener{
            if(listener != null){
                // Uses the same event label as the accept button.
                AnalyticsController.getInstance().trackClick(this, "validate cookies preferences")
                this.listener?.onRefusedClick()
            }
        }

        // Once the listing finishes, policies are read from the document's Realm under the cookie
        // policy key. An empty result leaves the policy text untouched.
        document.policyDocument().listAboutPolicies().then {
            val policies = Policy.getPolicies(document.realm(), "pridavo_cookies_policy")
            if (policies.isNotEmpty()) {
                displayPolicies(policies)
            }
        }

        return view
    }

    /**
     * Paired with onCreate, which reads this entry first when the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_DOCUMENT = "ARG_DOCUMENT"

        /**
         * Passing the document in the arguments is what onCreate requires on the first creation.
         */
        fun newInstance(document: PridavoDocument): DialogBottomSheetCookiesFragment{
            val fragment = DialogBottomSheetCookiesFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = bundle
            return fragment
        }
    }

}
