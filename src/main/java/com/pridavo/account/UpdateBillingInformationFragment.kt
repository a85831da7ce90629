/*
 * Shows a form of six billing fields for the user of a PridavoDocument, fills them from the
 * document's stored billing information each time it resumes, and sends the edited values back
 * when the submit button is pressed. The document comes from the arguments that newInstance sets,
 * or from saved state after recreation. Submitting hides the keyboard, then calls
 * setRequestRunning(true), which disables every field and the button and shows a pending dialog.
 * The always callback of the put request turns that state off again. On success a toast is shown
 * and the host activity finishes, and on failure a retry toast is shown.
 */
package com.pridavo.account

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.UserBillingInformation
import com.pridavo.utils.popup.PopupPendingCustomView

/**
 * A simple [Fragment] subclass.
 * Use the [UpdateBillingInformationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class UpdateBillingInformationFragment : Fragment() {
    private lateinit var layoutSocialReason: TextInputLayout
    private lateinit var etSocialReason: EditText
    private lateinit var layoutAddress: TextInputLayout
    private lateinit var etAddress: EditText
    private lateinit var layoutPostal: TextInputLayout
    private lateinit var etPostal: EditText
    private lateinit var layoutCity: TextInputLayout
    private lateinit var etCity: EditText
    private lateinit var layoutVAT: TextInputLayout
    private lateinit var etVAT: EditText
    private lateinit var layoutInfo: TextInputLayout
    private lateinit var etInfo: EditText

    private lateinit var submitButton: Button

    private lateinit var document: PridavoDocument
    private var pendingDialogFragment: PopupPendingCustomView? = null
    /**
     * Only setRequestRunning changes this flag, and the fields and button are enabled exactly when
     * it is false.
     */
    private var requestRunning: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Same lookup as the host activity: saved state after recreation, otherwise the arguments
        // from newInstance. A missing bundle or document throws.
        val bundle = savedInstanceState ?: arguments
        requireNotNull(bundle) { "should have a bundle here" }
        document = bundle.getParcelable(ARG_DOCUMENT)
                ?: throw IllegalStateException("should have a valid document here")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_update_billing_information, container, false /*attachToRoot*/)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(requireActivity(), "billing information")
        initComponents(view)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the fields are refilled from the stored information each
        // time the fragment returns to the foreground. The views already exist here because
        // initComponents ran in onViewCreated.
        document.userDocument().billingInformation
                .then { information -> configureComponents(information) }
    }

    private fun initComponents(view: View) {
        layoutSocialReason =
                view.findViewById<View>(R.id.billing_et_social_reason_layout) as TextInputLayout
        etSocialReason = view.findViewById<View>(R.id.billing_et_social_reason) as EditText
        layoutAddress = view.findViewById<View>(R.id.billing_et_address_layout) as TextInputLayout
        etAddress = view.findViewById<View>(R.id.billing_et_address) as EditText
        layoutPostal = view.findViewById<View>(R.id.billing_et_postal_layout) as TextInputLayout
        etPostal = view.findViewById<View>(R.id.billing_et_postal) as EditText
        layoutCity = view.findViewById<View>(R.id.billing_et_city_layout) as TextInputLayout
        etCity = view.findViewById<View>(R.id.billing_et_city) as EditText
        layoutVAT = view.findViewById<View>(R.id.billing_et_VAT_layout) as TextInputLayout
        etVAT = view.findViewById<View>(R.id.billing_et_VAT) as EditText
        layoutInfo = view.findViewById<View>(R.id.billing_et_info_layout) as TextInputLayout
        etInfo = view.findViewById<View>(R.id.billing_et_info) as EditText

        // AllCaps upper-cases the text that goes into the field, and the cap-characters flag also
        // asks the keyboard for capitals.
        etVAT.filters = arrayOf(InputFilter.AllCaps())
        etVAT.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS


        submitButton = view.findViewById<View>(R.id.validate_bt_submit) as Button
        // The form is disabled and the pending dialog shown before the request starts, so a second
        // tap cannot start another submission while one is running.
        submitButton.setOnClickListener {
            hideKeyboard()
            setRequestRunning(true)
            submitUpdateBillingInformation()
        }
    }

    private fun configureComponents(information: UserBillingInformation) {
        etSocialReason.setText(information.getName())
        etAddress.setText(information.getStreetAddress())
        etPostal.setText(information.getPostalCode())
        etCity.setText(information.getLocality())
        etVAT.setText(information.getVatNumber())
        etInfo.setText(information.getAdditionalInformation())
    }

    fun setRequestRunning(running: Boolean) {
        // Returning on an unchanged value means a repeated call neither reopens nor re-dismisses
        // the dialog. For example, calling false when already false does nothing.
        if (requestRunning == running) {
            return
        }
        requestRunning = running
        etSocialReason.isEnabled = (!requestRunning)
        etAddress.isEnabled = (!requestRunning)
        etPostal.isEnabled = (!requestRunning)
        etCity.isEnabled = (!requestRunning)
        etVAT.isEnabled = (!requestRunning)
        etInfo.isEnabled = (!requestRunning)
        submitButton.isEnabled = (!requestRunning)

        if (requestRunning) {
            openPendingDialog(this)
        } else {
            closePendingDialog()
        }
    }

    fun openPendingDialog(fragment: Fragment) {
        // Any dialog still referenced is dismissed first, so this method leaves at most one
        // pending dialog showing.
        closePendingDialog()

        pendingDialogFragment = PopupPendingCustomView.newInstance()
        pendingDialogFragment!!.show(fragment.childFragmentManager, "PendingDialogFragment")
    }

    fun closePendingDialog() {
        // dismissAllowingStateLoss lets this run from the request callback even after the
        // fragment's state has been saved.
        pendingDialogFragment?.dismissAllowingStateLoss()
    }

    fun submitUpdateBillingInformation() {
        AnalyticsController.getInstance().trackClick(this, "validate billing information")

        val socialReason = etSocialReason.text.toString()
        val address = etAddress.text.toString()
        val postal = etPostal.text.toString()
        val city = etCity.text.toString()
        val vat = etVAT.text.toString()
        val info = etInfo.text.toString()

        // The field text is sent as typed, with no local validation, so empty fields go out as
        // empty strings.
        document.userDocument()
                .putBillingInformation(socialReason, address, postal, city, vat, info)
                .then { value -> // Success
                    Toast.makeText(this.requireContext(), R.string.billing_update_succes, Toast.LENGTH_LONG)
                            .show()
                    requireActivity().finish() // end activity when submission success
                }
                .error { value ->
                    // Leave if not attached
                    if (!isAdded) {
                        // requireActivity throws once the fragment is detached, so the error toast
                        // is skipped in that case.
                        return@error
                    }
                    val errorMessage = requireActivity().getString(R.string.common_error_retry)
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show()
                }
                .always {
                    // This runs after either outcome, which re-enables the form and dismisses the
                    // pending dialog.
                    setRequestRunning(false)
                }
    }


    fun hideKeyboard() {
        try {
            val activity = getActivity() ?: return
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            // check if no view has focus:
            val v = activity.currentFocus ?: return
            // A focused view without a window token cannot be used to hide the keyboard, so
            // nothing is done. Any exception in this method is also swallowed, so hiding the
            // keyboard is best effort only.
            if (v.windowToken == null) {
                return
            }
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        } catch (ignored: Exception) {
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the document across recreation, because onCreate reads saved state before it reads
        // the arguments.
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    companion object {
        const val ARG_DOCUMENT = "UpdateBillingInformationFragment.document"

        /**
         * Stores the document under ARG_DOCUMENT in the arguments, which onCreate reads when there
         * is no saved state.
         */
        fun newInstance(document: PridavoDocument): UpdateBillingInformationFragment {
            val fragment = UpdateBillingInformationFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            fragment.setArguments(args)
            return fragment
        }
    }
}
