/*
 * This screen lets a user enter a registration and pick a brand and model for their vehicle, then
 * sends it to the server. onCreate restores the document and user from a bundle, and
 * initComponents fills in the fields from any existing vehicle. Brand and model are chosen in
 * VehicleFeatureListActivity. Both pickers return through onActivityResult, which stores newBrand
 * and newModel and then calls updateUI. A brand choice clears the model and opens the model picker
 * right away. validate posts a new vehicle or puts an update, depending on requestMethodType. It
 * tells the weakly held Listener when this succeeds and offers a retry snackbar when it fails.
 */
package com.pridavo.vehicle

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.pridavo.services.models.UserVehicle
import com.pridavo.services.models.VehicleBrand
import com.pridavo.services.models.VehicleModel
import com.pridavo.utils.popup.popupSnackBarCustomView
import com.selvara.rest3.realm.UriUtils
import android.widget.Button
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.lang.ref.WeakReference
import java.util.Calendar

// The views of fragment_vehicle_feature, looked up in the fragment's view
private val VehicleFeatureFragment.vehicle_feature_et_registration get() = requireView().findViewById<TextInputEditText>(R.id.vehicle_feature_et_registration)
/**
 * Each accessor looks the view up again on every call, through requireView. So it throws if used
 * before onCreateView or after the view is gone.
 */
private val VehicleFeatureFragment.vehicle_feature_et_registration_layout get() = requireView().findViewById<TextInputLayout>(R.id.vehicle_feature_et_registration_layout)
private val VehicleFeatureFragment.vehicle_feature_et_brand get() = requireView().findViewById<TextInputEditText>(R.id.vehicle_feature_et_brand)
private val VehicleFeatureFragment.vehicle_feature_et_model get() = requireView().findViewById<TextInputEditText>(R.id.vehicle_feature_et_model)
private val VehicleFeatureFragment.register_bt_submit get() = requireView().findViewById<Button>(R.id.register_bt_submit)
private val VehicleFeatureFragment.progress_bar get() = requireView().findViewById<ProgressBar>(R.id.progress_bar)

class VehicleFeatureFragment : Fragment() {

    interface Listener {
        fun onCompletedVehicleFeature()
    }
    
    // Held weakly, so the fragment does not keep its listener alive. If the listener has been
    // collected, get() returns null and the completion call is silently skipped.
    private var listenerRef = WeakReference<Listener>(null)

    private lateinit var document: PridavoDocument

    private lateinit var user: User

    private enum class REQUEST_METHOD_TYPE {
        POST, PUT
    }

    // Starts as POST. initComponents switches it to PUT only when the user already has a vehicle
    // with a model.
    private var requestMethodType : REQUEST_METHOD_TYPE = REQUEST_METHOD_TYPE.POST

    private var userVehicle: UserVehicle? = null
    // Current picks. newModel must be non-null for isValid to pass, and newBrand must be set
    // before the model picker can open.
    private var newBrand: VehicleBrand? = null
    private var newModel: VehicleModel? = null

    fun setListener(listener: Listener) {
        listenerRef = WeakReference(listener)
    }

    // Both pickers use the same REQUEST_CODE, so the extra present tells a brand result from a
    // model result. Results other than RESULT_OK, or with no intent, are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        intent?.let {
                            when {
                                it.hasExtra("VehicleFeatureListActivity.RESPONSE_BRAND_EXTRA") -> {
                                    val uri = it.extras?.getParcelable<Uri>("VehicleFeatureListActivity.RESPONSE_BRAND_EXTRA") ?: throw AssertionError("Should have brand data")
                                    newBrand = UriUtils.getRealmObject(document.realm(), uri)
                                    // A new brand invalidates the old model, so the model is
                                    // cleared and the model picker is opened straight away for the
                                    // new brand.
                                    newModel = null
                                    vehicle_feature_et_brand.setText(newBrand?.getName())
                                    vehicle_feature_et_model.setText("")

                                    onSelectModel(newBrand!!)
                                    updateUI()
                                }
                                it.hasExtra("VehicleFeatureListActivity.RESPONSE_MODEL_EXTRA") -> {
                                    val uri = it.extras?.getParcelable<Uri>("VehicleFeatureListActivity.RESPONSE_MODEL_EXTRA") ?: throw AssertionError("Should have model data")
                                    newModel = UriUtils.getRealmObject(document.realm(), uri)
                                    vehicle_feature_et_model.setText(newModel?.getName())
                                    updateUI()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over arguments. Both hold the same two keys, since
        // onSaveInstanceState writes what newInstance wrote.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")

        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")

        val userUri = bundle.getParcelable<Uri>(ARG_USER) ?: throw AssertionError("Should have userUri")
        // The user is passed as a Uri and resolved back into a realm object from the document's
        // realm.
        user = UriUtils.getRealmObject(document.realm(), userUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vehicle_feature, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsController.getInstance().trackDisplay(requireActivity(), "modify my vehicle")

        initComponents()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(ARG_DOCUMENT, document)
        // The user is saved as a Uri, matching the form that onCreate reads back.
        outState.putParcelable(ARG_USER, UriUtils.makeUri(document.realm(), user))
    }

    private fun initComponents() {
        // A null vehicle leaves the fields empty and keeps POST, so submitting creates a vehicle.
        userVehicle = user.getUserVehicle(document)
        
        userVehicle?.let {
            vehicle_feature_et_registration.setText(it.getRegistration())

            // An existing vehicle with a model is updated instead of created
            it.getModel()?.let {
                vehicle_feature_et_brand.setText(it.getBrand()?.getName())
                vehicle_feature_et_model.setText(it.getName())
                newBrand = it.getBrand()
                newModel = it
                requestMethodType = REQUEST_METHOD_TYPE.PUT
            }

        }

        vehicle_feature_et_registration.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                resetFieldErrorRegistration()

                // Registrations over 9 characters show an error. For example, "AB-123-CDE" (10
                // characters) shows it, while "AB-123-CD" (9) does not. isValid applies the same
                // limit, so the button stays disabled while the error shows.
                if (!TextUtils.isEmpty(vehicle_feature_et_registration.text) && vehicle_feature_et_registration.text!!.length > 9) {
                    vehicle_feature_et_registration_layout.error = getString(R.string.vehicle_feature_picker_registration_error)
                }

                updateUI()
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })

        // The keyboard's Next action jumps straight to the brand picker, because the brand field
        // is not meant to be typed into.
        vehicle_feature_et_registration.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {

                onSelectBrand()
                true
            }
            else {
                false
            }
        }

        vehicle_feature_et_registration.requestFocus()

        // A down-to-up gesture shorter than 200 ms counts as a tap and opens the brand picker. A
        // 150 ms press opens it, and a 300 ms press does nothing. Returning true consumes every
        // event, so the field never takes focus or shows a keyboard.
        vehicle_feature_et_brand.setOnTouchListener(object : View.OnTouchListener {
            private var startClickTime: Long = 0
            private val MAX_CLICK_DURATION = 200

            override fun onTouch(view: View, event: MotionEvent): Boolean {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startClickTime = Calendar.getInstance().timeInMillis
                    }
                    MotionEvent.ACTION_UP -> {
                        val clickDuration = Calendar.getInstance().timeInMillis - startClickTime

                        if (clickDuration < MAX_CLICK_DURATION) {
                            onSelectBrand()
                        }
                    }
                }

                return true
            }
        })

        vehicle_feature_et_model.setOnTouchListener(object : View.OnTouchListener {
            private var startClickTime: Long = 0
            private val MAX_CLICK_DURATION = 200

            override fun onTouch(view: View, event: MotionEvent): Boolean {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startClickTime = Calendar.getInstance().timeInMillis
                    }
                    MotionEvent.ACTION_UP -> {
                        val clickDuration = Calendar.getInstance().timeInMillis - startClickTime

                        if (clickDuration < MAX_CLICK_DURATION) {
                            // Without a chosen brand, tapping the model field does nothing.
                            newBrand?.let {
                                onSelectModel(it)
                            }
                        }
                    }
                }

                return true
            }
        })

        register_bt_submit.setOnClickListener { validate() }

        updateUI()
    }

    private fun resetFieldErrorRegistration() {
        vehicle_feature_et_registration_layout.error = null
        vehicle_feature_et_registration_layout.isErrorEnabled = false
    }

    fun onSelectBrand() {

        // Loads the brands asynchronously and then launches the picker. If the fragment has lost
        // its activity by then, the launch is skipped. On failure, the snackbar appears only while
        // the fragment is still attached, and its retry calls this method again.
        document.vehiclesDocument().listVehicleBrands().then { brands ->
            activity?.also { activity ->
                startActivityForResult(VehicleFeatureListActivity.makeIntent(activity, document, VehicleFeatureListActivity.Mode.Brand(document, brands)), REQUEST_CODE)
            }
        }.error {
            if (isAdded && activity != null && context != null) {
                requireActivity().popupSnackBarCustomView(requireView(), getString(R.string.vehicle_feature_picker_brand_loading_error), getString(R.string.common_retry), 0, 0, 0, BrandRetryListener(this))
            }
        }
    }

    fun onSelectModel(brand: VehicleBrand) {
        // Same flow as onSelectBrand, but it lists the models of the given brand. Its retry
        // snackbar uses ModelRetryListener.
        document.vehiclesDocument().listVehicleModels(brand).then { models ->
            activity?.also { activity ->
                startActivityForResult(VehicleFeatureListActivity.makeIntent(activity, document, VehicleFeatureListActivity.Mode.Model(document, models)), REQUEST_CODE)
            }
        }.error {
            if (isAdded && activity != null && context != null) {
                requireActivity().popupSnackBarCustomView(requireView(), getString(R.string.vehicle_feature_picker_model_loading_error), getString(R.string.common_retry), 0, 0, 0, ModelRetryListener(this))
            }
        }
    }

    // Valid means a model is chosen and the registration is non-blank and at most 9 characters.
    // The length counts untrimmed characters. For example, "   " fails the trim check, and
    // "AB-123-CD" with a model passes.
    private fun isValid() : Boolean{
        val registration = vehicle_feature_et_registration.text
        return newModel != null && registration != null && registration.isNotEmpty() && registration.trim().toString() != "" && registration.length <= 9
    }

    private fun updateUI() {
        val valid = isValid()
        register_bt_submit.isEnabled = valid
        // The disabled button is dimmed to 0.8 alpha, not hidden.
        register_bt_submit.alpha = if (valid) 1.0f else 0.8f
    }

    // Public so that the retry listeners can call it. It does nothing while the form is invalid.
    // On success it only notifies the listener and leaves the progress bar visible. On error it
    // hides the bar, but only while the fragment and its view still exist.
    fun validate() {
        if (isValid()) {

            progress_bar.visibility = View.VISIBLE

            val model = newModel
            val registration = vehicle_feature_et_registration.text

            if (model != null && registration != null) {
                if(requestMethodType == REQUEST_METHOD_TYPE.POST) {
                    document.vehiclesDocument().postUserVehicle(model.getIdentifier(), registration.toString()).then {
                        listenerRef.get()?.onCompletedVehicleFeature()
                    }.error {
                        if (!isAdded || view == null) return@error
                        progress_bar.visibility = View.INVISIBLE
                        requireActivity().popupSnackBarCustomView(requireView(), getString(R.string.vehicle_feature_picker_model_send_post_error), getString(R.string.common_retry), 0, 0, 0, PostRetryListener(this))
                    }
                } else if(requestMethodType == REQUEST_METHOD_TYPE.PUT) {
                    // PUT is only selected in initComponents when userVehicle is non-null, which
                    // is what the non-null assertion relies on.
                    document.vehiclesDocument().putUserVehicle(userVehicle!!.getIdentifier(), model.getIdentifier(), registration.toString()).then {
                        listenerRef.get()?.onCompletedVehicleFeature()
                    }.error {
                        if (!isAdded || view == null) return@error
                        progress_bar.visibility = View.INVISIBLE
                        requireActivity().popupSnackBarCustomView(requireView(), getString(R.string.vehicle_feature_picker_model_send_put_error), getString(R.string.common_retry), 0, 0, 0, PutRetryListener(this))
                    }
                }
            }
        }
    }

    companion object {

        private const val ARG_DOCUMENT = "VehicleFeatureFragment.ARG_DOCUMENT"
        private const val ARG_USER = "VehicleFeatureFragment.ARG_USER"
        /**
         * Shared by the brand and model pickers. onActivityResult separates them by their result
         * extras.
         */
        private const val REQUEST_CODE = 123

        /**
         * Builds the arguments with the same keys that onCreate reads. The user is stored as a Uri
         * from the document's realm.
         */
        fun newInstance(document: PridavoDocument, user: User): VehicleFeatureFragment {
            val fragment = VehicleFeatureFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARG_DOCUMENT, document)
            arguments.putParcelable(ARG_USER, UriUtils.makeUri(document.realm(), user))
            fragment.arguments = arguments
            return fragment
        }
    }
}
