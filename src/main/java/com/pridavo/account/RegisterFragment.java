/*
 * Runs the account form used both to create an account and, in edit mode, to change one, then
 * hands the phone number to a mobile-phone validation step. newInstance packs the document, the
 * login options and the mode into arguments; onCreate restores them and derives the login type;
 * onCreateView binds the views and sets France as the default country; onStart waits for the
 * current user before it fills, locks and listens to the fields. The submit click validates
 * locally, then calls submitCreateAccount (postRegister or putRegister) and refreshView, or goes
 * straight to registerPhoneValidation when a connected user only lacks a valid phone. isConnected,
 * hasValidMobilePhone and isEditMode pick that path, while requestRunning locks the form and shows
 * a progress dialog during each server call.
 */
package com.pridavo.account;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.facebook.Profile;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gdata.util.common.base.Preconditions;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.pridavo.R;
import com.pridavo.services.PridavoService;
import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.analytics.AdjustController;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.User;
import com.pridavo.utils.country.CountryPicker;
import com.pridavo.utils.popup.PopupPendingCustomView;
import com.selvara.promises.Promise;
import com.selvara.promises.rest3.HTTPError;
import com.selvara.rest3.django.DjangoUtils;
import com.selvara.rest3.django.ValidationError;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fields below are shared between lifecycle callbacks and promise callbacks; view references
 * are null until onCreateView has run initComponents.
 */
public class RegisterFragment extends Fragment {

    private static final Logger logger = LoggerFactory.getLogger(RegisterFragment.class);

    /**
     * Fragment tags with protected visibility, so other code in this package or subclasses can
     * find the phone-step dialogs by name; none of them is read within this class.
     */
    protected static final String MOBILE_PHONE_SEND_NEW_CODE_FRAGMENT_TAG = "MobilePhoneSendNewCodeFragment";
    protected static final String MOBILE_PHONE_VALIDATION_FRAGMENT_TAG  = "MobilePhoneValidationFragement";
    protected static final String MOBILE_PHONE_STATUS_SUCCEED_FRAGMENT_TAG = "MobilePhoneStatusSucceedFragment";
    protected static final String MOBILE_PHONE_STATUS_BAD_CODE_FRAGMENT_TAG = "MobilePhoneStatusBadCodeFragment";
    protected static final String MOBILE_PHONE_ERROR_SERVER_FRAGMENT_TAG = "MobilePhoneErrorServerCodeFragment";
    protected static final String MOBILE_PHONE_LOGOUT_FRAGMENT_TAG = "MobilePhoneLogOutFragment";
    protected static final String MOBILE_PHONE_STATUS_SUSPENDED_ACCOUNT_FRAGMENT_TAG = "MobilePhoneStatusAccountSuspendedFragment";

    /**
     * The same keys serve for the arguments written by newInstance and for the saved instance
     * state, so onCreate reads either source the same way.
     */
    private static final String ARG_DOCUMENT = "ARG_DOCUMENT";
    private static final String ARG_OPTIONS = "ARG_OPTIONS";
    private static final String ARG_IS_EDIT_MODE = "ARG_IS_EDIT_MODE";

    /**
     * Login system the form adapts to: FB and GOOGLE hide the password and lock the email; EMAIL
     * is the fallback for every other system string.
     */
    private enum ACCOUNT_TYPE {EMAIL, FB, GOOGLE };

    /**
     * Source of the current user and of the userDocument calls; onCreate checks it is not null.
     */
    protected PridavoDocument document;
    /**
     * Read in onCreate to choose accountType, then replaced in submitCreateAccount by options
     * built from the typed email, and passed on to every register and phone call.
     */
    private PridavoAccountType.Options accountOptions;

    /**
     * Set from the user in configureComponents and again from the server reply in refreshView;
     * both stay false for a null user.
     */
    private boolean isConnected = false;
    private boolean hasValidMobilePhone = false;

    /**
     * ISO country codes sent to the server; the text fields only show display names, so each place
     * that sets one of those texts also sets the matching code here.
     */
    private String nationalityCountryCode = null;
    private String countryOfResidenceCountryCode = null;

    /**
     * Fixed when the fragment is created and kept across recreation by onSaveInstanceState.
     */
    private boolean isEditMode;
    private ACCOUNT_TYPE accountType;
    /**
     * Each picker tag is used both when the picker is shown and when its listener looks it up to
     * dismiss it, so the two uses must stay equal.
     */
    private static final String NATIONALITY_COUNTRY_PICKER_FRAGMENT_TAG = "NationalityCountryPicker";
    private static final String COUNTRY_OF_RESIDENCE_COUNTRY_PICKER_FRAGMENT_TAG = "CountryofResidenceCountryPicker";

    private TextInputLayout layoutEmail;
    private EditText etEmail;
    private TextInputLayout layoutPassword;
    private EditText etPassword;
    private TextInputLayout layoutFirstName;
    private EditText etFirstName;
    private TextInputLayout layoutLastName;
    private EditText etLastName;
    private TextInputLayout layoutPhone;
    protected EditText etPhone;
    protected TextView twPhoneInfo;
    private TextInputLayout layoutNationality;
    private EditText etNationality;
    private TextInputLayout layoutCountryofResidence;
    private EditText etCountryofResidence;
    private CheckBox checkboxNewsletter;

    private Button submitButton;

    /**
     * Last progress dialog shown; closePendingDialog dismisses it but keeps the reference.
     */
    private PopupPendingCustomView pendingDialogFragment = null;

    /**
     * Current lock state, compared in setRequestRunning so repeated calls with the same value do
     * nothing.
     */
    private boolean requestRunning = false;

    /**
     * Kept so textChangedFields can detach the watcher added by the previous onStart before adding
     * a new one.
     */
    private TextWatcher passwordWatcher;

    /**
     * Rejects a null document or null options through Preconditions before anything is stored;
     * isEditMode selects modify rather than create.
     */
    public static RegisterFragment newInstance(PridavoDocument document, PridavoAccountType.Options options, boolean isEditMode) {
        Preconditions.checkNotNull(document);
        Preconditions.checkNotNull(options);

        Bundle args = new Bundle();

        RegisterFragment fragment = new RegisterFragment();
        args.putParcelable(ARG_DOCUMENT, document);
        args.putParcelable(ARG_OPTIONS, options);
        args.putBoolean(ARG_IS_EDIT_MODE, isEditMode);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Saved state is read in preference to the arguments because submitCreateAccount may have
     * replaced accountOptions since the arguments were written, and onSaveInstanceState stores the
     * current value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            document = savedInstanceState.getParcelable(ARG_DOCUMENT);
            accountOptions = savedInstanceState.getParcelable(ARG_OPTIONS);
            isEditMode = savedInstanceState.getBoolean(ARG_IS_EDIT_MODE);

            Preconditions.checkNotNull(document);
            Preconditions.checkNotNull(accountOptions);
        } else {
            document = getArguments().getParcelable(ARG_DOCUMENT);
            accountOptions = getArguments().getParcelable(ARG_OPTIONS);
            isEditMode = getArguments().getBoolean(ARG_IS_EDIT_MODE);

            Preconditions.checkNotNull(document);
            Preconditions.checkNotNull(accountOptions);
        }

        // "fb" maps to FB and "google+" to GOOGLE; "hw.device_id" falls through to default, so it
        // and any unknown system string give EMAIL.
        switch (accountOptions.getSystem()) {
            case "fb" :
                accountType = ACCOUNT_TYPE.FB;
                break;
            case "google+" :
                accountType = ACCOUNT_TYPE.GOOGLE;
                break;
            case "hw.device_id" :
            default:
                accountType = ACCOUNT_TYPE.EMAIL;
        }
    }

    /**
     * Stores the three values under the argument keys, which onCreate reads back when the fragment
     * is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(ARG_DOCUMENT, document);
        outState.putParcelable(ARG_OPTIONS, accountOptions);
        outState.putBoolean(ARG_IS_EDIT_MODE, isEditMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tells the analytics controller this fragment is ending, pairing with the trackDisplay call
     * made in onCreateView.
     */
    @Override
    public void onDestroy() {
        AnalyticsController.getInstance().destroy(this);

        super.onDestroy();
    }

    /**
     * Tracks the screen under a mode-dependent name, then binds views before setting defaults,
     * since fillInFormWithDefaultValue writes into fields that initComponents looks up; in edit
     * mode onStart later overwrites these defaults with the user's values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(isEditMode) {
            AnalyticsController.getInstance().trackDisplay(this, "Modify account");
        } else {
            AnalyticsController.getInstance().trackDisplay(this, "Create account");
        }

        View v = inflater.inflate(R.layout.fragment_register, container, false);
        initComponents(v);
        fillInFormWithDefaultValue();

        return v;
    }

    /**
     * All setup waits for the user promise, so the watchers and focus listeners exist only once it
     * resolves; since onStart runs on each start, the prefill steps are also applied again,
     * overwriting the prefilled fields.
     */
    @Override
    public void onStart() {
        super.onStart();

        document.getUser().then(user -> {
            configureComponents(user);

            // Social prefill is only for new accounts; in edit mode configureComponents has
            // already filled the fields from the stored user.
            if(accountType == ACCOUNT_TYPE.FB && !isEditMode) {
                fillInFormWithFBValue();
            } else if(accountType == ACCOUNT_TYPE.GOOGLE && !isEditMode) {
                fillInFormWithGoogleValue();
            }

            // An account that exists but has no valid phone goes straight to the phone step, with
            // every other field locked.
            if (isConnected && !hasValidMobilePhone && !isEditMode)
                fillInFormWithPhoneValidation(user);

            // Icons are hidden after the prefill and before the listeners attach, so the setText
            // calls above fire no watcher; emailProvider runs last so the social email stays
            // without an end icon.
            resetEveryFieldsEndIcon();
            textChangedFields();
            focusChangedFields();
            emailProvider();
        });

    }

    /*
     * Configure les composants en fonction du contexte
     */
    private void configureComponents(User user) {
        // These flags later decide the submit path: connected, without a valid phone and not
        // editing means the phone-only step.
        isConnected = user != null && user.isRegistered();
        hasValidMobilePhone = user != null && user.hasValidMobilePhone();

        // On ne montre pas le champs mot de passe si l'on est connecté en FB ou Google ou dans le cadre d'une modif
        if(accountType == ACCOUNT_TYPE.FB ||accountType == ACCOUNT_TYPE.GOOGLE || isEditMode)
            layoutPassword.setVisibility(View.GONE);

        // In create mode the fields keep the defaults or social prefill and only the button label
        // changes.
        if(isEditMode) {
            // si modif, on remplit une première fois les champs
            // avec les informations venant de l'utilisateur
            if(user != null) {
                etFirstName.setText(user.getFirstName());
                etLastName.setText(user.getLastName());
                etEmail.setText(user.getEmail());
                // Only "+33" is turned into a leading zero, e.g. "+33612345678" shows as
                // "0612345678", which fits the ten-character check in isPhoneValid; other prefixes
                // are shown as stored.
                if(user.getMobilePhone() != null)
                    etPhone.setText(user.getMobilePhone().replace("+33", "0"));
                // getCountryName gives null for an unknown code, which leaves the field empty, so
                // checkEveryFields later reports it as missing.
                etNationality.setText(getCountryName(user.getNationality()));
                nationalityCountryCode = user.getNationality();

                etCountryofResidence.setText(getCountryName(user.getResidenceCountryCode()));
                countryOfResidenceCountryCode = user.getResidenceCountryCode();
            }

            // Hidden because putRegister does not send the newsletter choice; only postRegister
            // does.
            checkboxNewsletter.setVisibility(View.GONE);
            submitButton.setText(R.string.common_save);
        } else {
            submitButton.setText(R.string.register_activity);
        }
    }

    /**
     * Linear scan of the ISO 3166 two-letter codes; a match returns the name in the default
     * locale, e.g. "FR" gives "France" under an English locale, while null or an unknown code
     * returns null.
     */
    private String getCountryName(String countryCode) {
        for (String code: Locale.getISOCountries()) {
            if(code.equals(countryCode)) {
                return new Locale("", code).getDisplayCountry();
            }
        }

        return null;
    }

    /*
     * Préremplis les champs du formulaire avec les informations venant de FB
     */
    private void fillInFormWithFBValue() {
        // With no current Facebook profile nothing is prefilled, not even the email held in the
        // options.
        Profile currentProfile = Profile.getCurrentProfile();

        if(currentProfile == null) return;

        // The email comes from the login options, the names from the profile.
        etEmail.setText(accountOptions.getEmail());
        etFirstName.setText(currentProfile.getFirstName());
        etLastName.setText(currentProfile.getLastName());
    }

    /*
     * Préremplis les champs du formulaire avec les informations venant de Google
     */
    private void fillInFormWithGoogleValue() {
        etEmail.setText(accountOptions.getEmail());
        etFirstName.setText(accountOptions.getFirstname());
        etLastName.setText(accountOptions.getLastname());
    }

    /*
     * Vérifie comment l'utilisateur s'est connecté (FB, Google) et bloque les champs qui ne
     * doivent pas être modifié
     */
    private void emailProvider() {
        // Runs in create and edit mode alike: the email turns gray, cannot take focus and loses
        // its end icon; setRequestRunning later changes only enabled state, so it stays locked.
        if(accountType == ACCOUNT_TYPE.FB || accountType == ACCOUNT_TYPE.GOOGLE) {
            etEmail.setTextColor(ContextCompat.getColor(getContext(), R.color.gray7C));
            etEmail.setFocusable(false);
            layoutEmail.setEndIconVisible(false);
        }
    }

    /*
     * Préremplis les champs nationalité et pays de résidence avec la france
     */
    private void fillInFormWithDefaultValue() {
        // Each shown label is paired with the code "FR"; changing one of these resources without
        // the code would send a country other than the one displayed.
        etNationality.setText(R.string.default_form_nationality);
        nationalityCountryCode = "FR";

        etCountryofResidence.setText(R.string.default_form_country_of_residence);
        countryOfResidenceCountryCode = "FR";
    }

    /*
     * Bloque tous les champs à la fin du register lorsque l'utilisateur se trouve sur l'écran de saisi de numéro de téléphone
     */
    private void fillInFormWithPhoneValidation(User user) {
        // Called from onStart and from registerPhoneValidation; every field but the phone becomes
        // gray and non-focusable, and setRequestRunning only toggles enabled state, so the lock
        // lasts after a request ends.
        etEmail.setText(user.getEmail());
        etEmail.setTextColor(ContextCompat.getColor(getContext(), R.color.gray7C));
        etEmail.setFocusable(false);
        layoutEmail.setEndIconVisible(false);

        // A fixed mask is shown rather than any real password.
        etPassword.setText("********");
        etPassword.setTextColor(ContextCompat.getColor(getContext(), R.color.gray7C));
        etPassword.setFocusable(false);

        etFirstName.setText(user.getFirstName());
        etFirstName.setTextColor(ContextCompat.getColor(getContext(), R.color.gray7C));
        etFirstName.setFocusable(false);
        layoutFirstName.setEndIconVisible(false);

        etLastName.setText(user.getLastName());
        etLastName.setTextColor(ContextCompat.getColor(getContext(), R.color.gray7C));
        etLastName.setFocusable(false);
        layoutLastName.setEndIconVisible(false);

        etNationality.setText(getCountryName(user.getNationality()));
        etNationality.setTextColor(ContextCompat.getColor(getContext(), R.color.gray7C));
        etNationality.setFocusable(false);
        // Removing the touch listener stops taps from opening the nationality picker; the same is
        // done for country of residence below.
        etNationality.setOnTouchListener(null);
        layoutNationality.setEndIconVisible(false);

        etCountryofResidence.setText(getCountryName(user.getResidenceCountryCode()));
        etCountryofResidence.setTextColor(ContextCompat.getColor(getContext(), R.color.gray7C));
        etCountryofResidence.setFocusable(false);
        etCountryofResidence.setOnTouchListener(null);
        layoutCountryofResidence.setEndIconVisible(false);

        // The button label now announces the phone step, matching the phone-only branch of the
        // submit click.
        submitButton.setText(R.string.register_phone_activity);
    }

    /**
     * Binds every view and its input handlers; the IME "next" chain runs from password to phone,
     * then from phone to the nationality picker.
     */
    private void initComponents(View v) {

        layoutFirstName = (TextInputLayout) v.findViewById(R.id.register_et_firstname_layout);
        etFirstName = (EditText) v.findViewById(R.id.register_et_firstname);

        layoutLastName = (TextInputLayout) v.findViewById(R.id.register_et_lastname_layout);
        etLastName = (EditText) v.findViewById(R.id.register_et_lastname);

        layoutEmail = (TextInputLayout) v.findViewById(R.id.register_et_email_layout);
        etEmail = (EditText) v.findViewById(R.id.register_et_email);

        layoutPassword = (TextInputLayout) v.findViewById(R.id.register_password_layout);

        etPassword = (EditText) v.findViewById(R.id.register_et_password);
        // Returning true consumes the action, so focus moves only to etPhone and not to the
        // default next view.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etPhone.requestFocus();
                    return true;
                }
                return false;
            }
        });

        layoutPhone = (TextInputLayout) v.findViewById(R.id.register_phone_layout);

        etPhone = (EditText) v.findViewById(R.id.register_et_phone);
        etPhone.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                showCountryPicker();
                return true;
            }
            return false;
        });

        // Called once etPhone is bound; the helper receives the whole fragment.
        RegisterFragment_PhoneKt.spaceMobilePhone(this);

        twPhoneInfo = (TextView) v.findViewById(R.id.register_tw_phone_info);

        layoutNationality = (TextInputLayout) v.findViewById(R.id.register_et_nationality_layout);

        etNationality = (EditText) v.findViewById(R.id.register_et_nationality);
        // An up within 200 ms of the down counts as a tap: down at 1000 ms and up at 1150 ms gives
        // 150, which opens the picker, while up at 1250 ms gives 250 and does nothing.
        etNationality.setOnTouchListener(new View.OnTouchListener() {
            private static final int MAX_CLICK_DURATION = 200;
            private long startClickTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    case MotionEvent.ACTION_UP: {
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration < MAX_CLICK_DURATION) {
                            showCountryPicker();
                        }
                    }
                }
                // Returning true for every event keeps the touch from the EditText, so no cursor
                // or keyboard appears and the value changes only through the picker.
                return true;
            }
        });

        layoutCountryofResidence = (TextInputLayout) v.findViewById(R.id.register_et_country_of_residence_layout);

        etCountryofResidence = (EditText) v.findViewById(R.id.register_et_country_of_residence);
        // Same tap rule as nationality, but the picker is built here with its own title and tag
        // and writes countryOfResidenceCountryCode.
        etCountryofResidence.setOnTouchListener(new View.OnTouchListener() {
            private static final int MAX_CLICK_DURATION = 200;
            private long startClickTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    case MotionEvent.ACTION_UP: {
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration < MAX_CLICK_DURATION) {
                            // The selection listener finds the picker through the tag given to
                            // show() and dismisses it before storing the name and code.
                            CountryPicker.getInstance(
                                    getActivity().getResources().getString(R.string.register_et_country_of_residence_hint),
                                    new CountryPicker.CountryPickerListener() {
                                        @Override
                                        public void onSelectCountry(String name, String code) {
                                            ((DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(COUNTRY_OF_RESIDENCE_COUNTRY_PICKER_FRAGMENT_TAG)).dismiss();
                                            etCountryofResidence.setText(name);
                                            countryOfResidenceCountryCode = code;
                                        }
                                    }).show(getFragmentManager(), COUNTRY_OF_RESIDENCE_COUNTRY_PICKER_FRAGMENT_TAG);
                        }
                    }
                }
                return true;
            }
        });

        checkboxNewsletter = (CheckBox) v.findViewById(R.id.register_checkbox_newsletter);

        submitButton = (Button) v.findViewById(com.pridavo.app.R.id.register_bt_submit);
        // Order: hide the keyboard, lock the form, hide icons; each early return unlocks with
        // setRequestRunning(false), and the server paths unlock in their own callbacks.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard();
                setRequestRunning(true);
                resetEveryFieldsEndIcon();

                // The phone-only branch checks just that the phone is not empty; format errors
                // come back from the server through registerPhoneValidation.
                if (isConnected && !hasValidMobilePhone && !isEditMode) {

                    // Le user est connecté mais n'a pas encore renseigné son numéro de téléphone
                    if (!checkPhoneFields()) {
                        logger.debug("Error on fields");
                        setRequestRunning(false);
                        return;
                    } else {
                        // On contact le serveur pour vérifier que le numéro est correcte
                        registerPhoneValidation();
                    }
                } else {

                    // Le user n'est pas connecté, il faut donc vérifier la validité des champs

                    if (!checkEveryFields()) {
                        logger.debug("Error on fields");
                        setRequestRunning(false);
                        return;
                    }

                    submitCreateAccount();
                }
            }
        });
    }

    /**
     * Run at the start of both validators so errors from an earlier attempt do not stay beside
     * fields that are now valid.
     */
    private void resetEveryFieldsError() {
        resetFieldErrorEmail();
        resetFieldErrorPassword();
        resetFieldErrorFirstName();
        resetFieldErrorLastName();
        resetFieldErrorNationality();
        resetFieldErrorCountryofResidence();
        resetFieldErrorPhone();
    }

    /**
     * setError(null) clears the text and setErrorEnabled(false) also removes the space reserved
     * under the field; the other reset methods follow the same pattern.
     */
    private void resetFieldErrorEmail() {
        layoutEmail.setError(null);
        layoutEmail.setErrorEnabled(false);
    }

    private void resetFieldErrorPassword() {
        layoutPassword.setError(null);
        layoutPassword.setErrorEnabled(false);
    }

    private void resetFieldErrorFirstName() {
        layoutFirstName.setError(null);
        layoutFirstName.setErrorEnabled(false);
    }

    private void resetFieldErrorLastName() {
        layoutLastName.setError(null);
        layoutLastName.setErrorEnabled(false);
    }

    private void resetFieldErrorNationality() {
        layoutNationality.setError(null);
        layoutNationality.setErrorEnabled(false);
    }

    private void resetFieldErrorCountryofResidence() {
        layoutCountryofResidence.setError(null);
        layoutCountryofResidence.setErrorEnabled(false);
    }

    private void resetFieldErrorPhone() {
        layoutPhone.setError(null);
        layoutPhone.setErrorEnabled(false);
    }

    /**
     * clearFocus on the email fires its focus listener with hasFocus false, so the email is
     * checked once more when listeners are attached.
     */
    private void resetEveryFieldsEndIcon() {
        etEmail.clearFocus();
        layoutEmail.setEndIconVisible(false);
        layoutPassword.setEndIconVisible(false);
        layoutFirstName.setEndIconVisible(false);
        layoutLastName.setEndIconVisible(false);
        layoutNationality.setEndIconVisible(false);
        layoutCountryofResidence.setEndIconVisible(false);
        layoutPhone.setEndIconVisible(false);
    }

    /**
     * The end icon shows only while the password is not empty; detaching the previous watcher
     * keeps a single one attached across repeated onStart calls.
     */
    private void textChangedFields() {
        etPassword.removeTextChangedListener(passwordWatcher);
        passwordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                layoutPassword.setEndIconVisible(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etPassword.addTextChangedListener(passwordWatcher);
    }

    /**
     * Errors appear when a field loses focus and clear when it gains focus; an empty field on blur
     * clears its error, leaving the "empty" message to checkEveryFields at submit.
     */
    private void focusChangedFields() {
        Resources res = getActivity().getResources();

        etEmail.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(etEmail.getText())) {
                    resetFieldErrorEmail();
                } else if (!isEmailValid(etEmail.getText().toString())) {
                    layoutEmail.setError(res.getString(R.string.error_invalid_email));
                } else {
                    resetFieldErrorEmail();
                }
            } else
                resetFieldErrorEmail();
        });

        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // The password rules apply only to new email accounts; social and edit modes never
                // show a password error here.
                if (!isEditMode && accountType == ACCOUNT_TYPE.EMAIL && TextUtils.isEmpty(etPassword.getText())) {
                    resetFieldErrorPassword();
                } else if (!isEditMode && accountType == ACCOUNT_TYPE.EMAIL && !checkPasswordComplexity(etPassword.getText())) {
                    layoutPassword.setError(res.getString(R.string.register_password_edit_text_error));
                } else {
                    resetFieldErrorPassword();
                }
            } else{
                resetFieldErrorPassword();
            }
        });

        // Names get no blur check; their only error is the empty one from checkEveryFields,
        // cleared here on focus.
        etFirstName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                resetFieldErrorFirstName();
        });

        etLastName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                resetFieldErrorLastName();
        });

        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(etPhone.getText())) {
                    resetFieldErrorPhone();
                } else if (!isPhoneValid(etPhone.getText().toString())) {
                    layoutPhone.setError(res.getString(R.string.register_et_phone_format_error));
                } else {
                    resetFieldErrorPhone();
                }
            } else
                resetFieldErrorPhone();
        });
    }

    /**
     * Nationality picker, also reached from the phone field's IME action; the display name and
     * code are written together so they stay paired.
     */
    private void showCountryPicker() {
        CountryPicker.getInstance(
                getActivity().getResources().getString(R.string.register_et_nationality_hint),
                new CountryPicker.CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code) {
                        ((DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(NATIONALITY_COUNTRY_PICKER_FRAGMENT_TAG)).dismiss();
                        etNationality.setText(name);
                        nationalityCountryCode = code;
                    }
                }).show(getFragmentManager(), NATIONALITY_COUNTRY_PICKER_FRAGMENT_TAG);
    }

    /**
     * The whole string must match Android's email pattern, so a trailing space fails, as does
     * "a@b" for lack of a dotted domain.
     */
    private boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least seven characters with one upper, one lower, one digit and one other non-space
     * character; each character counts in the first class it fits. "Abcdef1!" passes (1, 5, 1, 1),
     * "abcdef1!" fails for lack of an upper-case letter, and spaces count toward length only.
     */
    private boolean checkPasswordComplexity(Editable password) {
        if(password.length() < 7) return false;

        int uppercase = 0;
        int lowercase = 0;
        int number = 0;
        int special = 0;

        for (int i = 0; i < password.length(); i++) {
            if (Character.isUpperCase(password.charAt(i))) {
                uppercase++;
            } else if (Character.isLowerCase(password.charAt(i))) {
                lowercase++;
            } else if (Character.isDigit(password.charAt(i))) {
                number++;
            } else if(!Character.isSpaceChar(password.charAt(i))) {
                special++;
            }
        }

        return !(uppercase == 0 || lowercase == 0 || number == 0 || special == 0);
    }

    /**
     * Removes plain spaces only and needs exactly ten characters of any kind: "06 12 34 56 78"
     * gives "0612345678" and passes, "+33612345678" has twelve and fails.
     */
    private  boolean isPhoneValid(String phone) {
        String phoneClean = phone.replaceAll(" ", "");

        return phoneClean.length() == 10;
    }

    /**
     * Every field is checked without stopping at the first failure, so all errors show at once;
     * the phone is required in edit mode too, the password only for new email accounts.
     */
    private boolean checkEveryFields() {
        resetEveryFieldsError();

        Resources res = getActivity().getResources();
        boolean goodToPost = true;

        // check etEmail
        if (TextUtils.isEmpty(etEmail.getText())) {
            layoutEmail.setError(res.getString(R.string.error_empty_email));

            goodToPost = false;
        } else if (!isEmailValid(etEmail.getText().toString())) {
            layoutEmail.setError(res.getString(R.string.error_invalid_email));

            goodToPost = false;
        }

        // check etPassword
        if (accountType == ACCOUNT_TYPE.EMAIL && !isEditMode && TextUtils.isEmpty(etPassword.getText())) {
            layoutPassword.setError(res.getString(R.string.register_et_password_empty_error));

            goodToPost = false;
        } else if (accountType == ACCOUNT_TYPE.EMAIL && !isEditMode && !checkPasswordComplexity(etPassword.getText())) {
            layoutPassword.setError(res.getString(R.string.register_password_edit_text_error));

            goodToPost = false;
        }

        if (TextUtils.isEmpty(etFirstName.getText())) {
            layoutFirstName.setError(res.getString(R.string.register_et_firstname_empty_error));

            goodToPost = false;
        }

        if (TextUtils.isEmpty(etLastName.getText())) {
            layoutLastName.setError(res.getString(R.string.register_et_lastname_empty_error));

            goodToPost = false;
        }

        if (TextUtils.isEmpty(etNationality.getText())) {
            layoutNationality.setError(res.getString(R.string.register_et_nationality_empty_error));

            goodToPost = false;
        }

        if (TextUtils.isEmpty(etCountryofResidence.getText())) {
            layoutCountryofResidence.setError(res.getString(R.string.register_et_country_of_residence_empty_error));

            goodToPost = false;
        }

        if (TextUtils.isEmpty(etPhone.getText())) {
            layoutPhone.setError(res.getString(R.string.register_et_phone_empty_error));

            goodToPost = false;
        } else if (!isPhoneValid(etPhone.getText().toString())) {
            layoutPhone.setError(res.getString(R.string.register_et_phone_format_error));

            goodToPost = false;
        }

        return goodToPost;
    }

    /**
     * Only emptiness is checked, since the phone step sends the number to the server, which
     * reports format problems.
     */
    private boolean checkPhoneFields() {
        resetEveryFieldsError();

        Resources res = getActivity().getResources();

        if (TextUtils.isEmpty(etPhone.getText())) {
            layoutPhone.setError(res.getString(R.string.register_et_phone_empty_error));
            return false;
        }

        return true;
    }

    /**
     * The early return keeps a repeated true from reopening the progress dialog and a repeated
     * false from dismissing it again.
     */
    public void setRequestRunning(boolean requestRunning) {

        if (this.requestRunning == requestRunning)
            return;
        this.requestRunning = requestRunning;

        etEmail.setEnabled(!this.requestRunning);
        etPassword.setEnabled(!this.requestRunning);
        etCountryofResidence.setEnabled(!this.requestRunning);
        etNationality.setEnabled(!this.requestRunning);
        etFirstName.setEnabled(!this.requestRunning);
        etLastName.setEnabled(!this.requestRunning);
        submitButton.setEnabled(!this.requestRunning);

        // Locking shows the progress dialog and unlocking dismisses it, so the two always change
        // together here.
        if (this.requestRunning)
            openPendingDialog(this);
        else
            closePendingDialog();
    }

    /**
     * Any earlier dialog is dismissed before the reference is replaced; the new one lives in the
     * given fragment's child manager.
     */
    public void openPendingDialog(Fragment fragment) {

        closePendingDialog();

        pendingDialogFragment = PopupPendingCustomView.Companion.newInstance();
        pendingDialogFragment.show(fragment.getChildFragmentManager(), "PendingDialogFragment");
    }

    /**
     * dismissAllowingStateLoss lets this run from promise callbacks after the state has been saved
     * without throwing.
     */
    public void closePendingDialog() {

        if (pendingDialogFragment != null)
            pendingDialogFragment.dismissAllowingStateLoss();
    }

    /**
     * Builds fresh login options from the form, then calls putRegister in edit mode or
     * postRegister otherwise; success goes to refreshView, HTTP 400 field errors are shown from
     * the recover step, and any other failure reaches error() with a generic message.
     */
    public void submitCreateAccount() {

        if(isEditMode)
            AnalyticsController.getInstance().trackClick(this, "Validate modify details");
        else
            AnalyticsController.getInstance().trackClick(this, "Create account");

        logger.debug("No error detected");

        String email = etEmail.getText().toString();
        String firstname = etFirstName.getText().toString();
        String lastname = etLastName.getText().toString();

        // EMAIL takes the typed email and password; FB keeps the stored user id and token with the
        // typed email; GOOGLE also takes the typed names.
        if (accountType == ACCOUNT_TYPE.EMAIL) {
            String password = etPassword.getText().toString();
            accountOptions = PridavoAccountType.Options.fromEmail(getContext(), email, password);
        } else if (accountType == ACCOUNT_TYPE.FB) {
            accountOptions = PridavoAccountType.Options.fromFacebook(getContext(),
                    accountOptions.getUserId(),
                    accountOptions.getAccessToken(),
                    email);
        } else if (accountType == ACCOUNT_TYPE.GOOGLE) {
            accountOptions = PridavoAccountType.Options.fromGoogle(getContext(),
                    accountOptions.getUserId(),
                    accountOptions.getAccessToken(),
                    email, firstname, lastname);
        }

        if(isEditMode) {

            document.userDocument().putRegister(accountOptions, firstname, lastname, nationalityCountryCode, countryOfResidenceCountryCode)
                    .then(new Promise.OnResult<User>() {
                        @Override
                        public void onResult(User user) throws Exception {
                            logger.debug("putRegister success");

                            refreshView(user);
                        }
                    }).recover(new Promise.Recover<User>() {
                @Override
                public User onReject(Throwable throwable) throws Throwable {

                    // Only a 400 with at least one field error is handled; the first error of the
                    // first key from getKeys is toasted, and anything else is rethrown to the
                    // error handler.
                    if ((throwable instanceof HTTPError) && ((HTTPError) throwable).statusCode() == 400) {
                        ValidationError validationError = DjangoUtils.decode((HTTPError) throwable);
                        if (!validationError.hasErrors()) throw throwable;

                        String key = (validationError.getKeys().iterator().next());
                        List<ValidationError.FieldError> errors = validationError.get(key);
                        if (errors.isEmpty()) throw throwable;

                        ValidationError.FieldError fieldError = errors.get(0);
                        logger.debug("putRegister field error : " + fieldError.getMessage());
                        onRegisterFailed(fieldError.getMessage());
                    } else {
                        throw throwable;
                    }

                    return null;
                }
            }).error(new Promise.ErrorHandler() {
                @Override
                public void onError(Throwable t) {
                    // The callback may run after the fragment has left its activity, where
                    // requireActivity would throw.
                    if(!isAdded()) return;

                    String error = requireActivity().getString(R.string.register_form_error);
                    logger.debug("putRegister error : " + error);
                    onRegisterFailed(error);
                }
            });
        } else {


            // The newsletter choice is sent as the string "true" or "false".
            document.userDocument().postRegister(accountOptions, firstname, lastname, nationalityCountryCode, countryOfResidenceCountryCode, String.valueOf(checkboxNewsletter.isChecked()))
                    .then(new Promise.OnResult<User>() {
                        @Override
                        public void onResult(User user) throws Exception {
                            logger.debug("postRegister success");

                            // This is tracked once the server has accepted the registration.
                            AdjustController.Companion.getInstance().trackAccountCreated(requireContext());

                            refreshView(user);
                        }
                    }).recover(new Promise.Recover<User>() {
                        @Override
                        public User onReject(Throwable throwable) throws Throwable {
                            if ((throwable instanceof HTTPError) && ((HTTPError) throwable).statusCode() == 400) {
                                ValidationError validationError = DjangoUtils.decode((HTTPError) throwable);
                                if (!validationError.hasErrors()) throw throwable;

                                String key = (validationError.getKeys().iterator().next());
                                List<ValidationError.FieldError> errors = validationError.get(key);
                                if (errors.isEmpty()) throw throwable;

                                ValidationError.FieldError fieldError = errors.get(0);
                                // A password error goes under the password field with no toast;
                                // other messages may be string resource names and are shown
                                // localized when one exists.
                                if (fieldError.getFieldName().equals("password")) {
                                    layoutPassword.setError(fieldError.getMessage());
                                    setRequestRunning(false);
                                } else {
                                    String msg = fieldError.getMessage();
                                    // getIdentifier returns 0 when no string resource has that
                                    // name, and the server text is then shown as is; e.g.
                                    // "error_invalid_email" resolves to the local string of that
                                    // name.
                                    int resourceId = getResources().getIdentifier(msg, "string", getActivity().getPackageName());
                                    if (resourceId != 0)
                                        msg = getString(resourceId);

                                    // Email errors appear under the email field as well as in the
                                    // toast.
                                    if (fieldError.getFieldName().equals("email")) {
                                        layoutEmail.setError(msg);
                                    }

                                    logger.debug("postRegister field error : " + fieldError.getMessage());
                                    onRegisterFailed(msg);
                                }
                            } else {
                                throw throwable;
                            }

                            return null;
                        }
                    }).error(new Promise.ErrorHandler() {
                        @Override
                        public void onError(Throwable t) {
                            if(!isAdded()) return;

                            String error = getString(R.string.register_form_error);
                            logger.debug("postRegister error : " + error);
                            onRegisterFailed(error);
                            // onRegisterFailed has already unlocked, so the setRequestRunning
                            // guard makes this call do nothing.
                            setRequestRunning(false);
                        }
                    });
        }
    }

    /**
     * Unlocks the form first so the user can correct input while the long toast shows.
     */
    private void onRegisterFailed(String error) {
        setRequestRunning(false);

        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * Refreshes the flags from the server's user, tracks a signup only for new accounts and saves
     * analytics each time. In edit mode the typed phone is formatted to E.164 and compared with
     * the stored one: "06 12 34 56 78" becomes "+33612345678", and if that equals the stored
     * number the activity is told the update succeeded, otherwise the phone step starts. New
     * accounts always go to the phone step.
     */
    private void refreshView(User user) {

        isConnected = user != null && user.isRegistered();
        hasValidMobilePhone = user != null && user.hasValidMobilePhone();

        if(!isEditMode)
            trackSingupUser(user);

        PridavoService.getInstance().saveAnalytics(requireContext(), user);

        if(isEditMode) {
            String phNumber = formatPhoneNumber(etPhone.getText().toString());

            if(!phNumber.equals(user.getMobilePhone())) {
                registerPhoneValidation();
            } else {
                RegisterActivity registerActivity = RegisterActivity.findWith(this);

                if (registerActivity != null) {
                    registerActivity.onUpdateRegisterSuccess();
                }
            }
        } else {
            registerPhoneValidation();
        }
    }

    /**
     * Dismisses the progress dialog, fetches the user, locks the form for the phone step and sends
     * the number; success unlocks and opens the validation screen with the typed text.
     */
    private void registerPhoneValidation() {
        closePendingDialog();
        // Formatted before the async work, so the value sent is the one typed when the step began.
        String pnE164 = formatPhoneNumber(etPhone.getText().toString());

        document.getUser().tag(this).then(new Promise.ThenPromise<User, User>() {
            @Override
            public Promise<User> transform(User user) {

                fillInFormWithPhoneValidation(user);
                return document.userDocument().putRegisterMobilePhone(accountOptions, pnE164);
            }
        }).then(new Promise.OnResult<User>() {
            @Override
            public void onResult(User user) throws Exception {
                setRequestRunning(false);
                RegisterFragment_PhoneKt.showMobilePhoneValidation(RegisterFragment.this, etPhone.getText().toString());
            }
        }).error(new Promise.ErrorHandler() {
            @Override
            public void onError(Throwable error) {
                // The body is read as JSON and its first message under "mobile_phone_to_verify",
                // or else "mobile_phone", is shown under the phone field; with neither key the
                // shown message is empty.
                if(!isAdded()) return;

                try {
                    String responseError = ((HTTPError)error).responseBody();
                    JSONObject object = new JSONObject(responseError);

                    String message = "";
                    if (object.has("mobile_phone_to_verify")) {
                        message = object.getJSONArray("mobile_phone_to_verify").optString(0);
                    } else if(object.has("mobile_phone")) {
                        message = object.getJSONArray("mobile_phone").optString(0);
                    }

                    layoutPhone.setError(message);
                } catch (IOException | JSONException | ClassCastException e) {
                    layoutPhone.setError(requireActivity().getString(R.string.mobile_phone_status_bad_number_text_short));
                }
                setRequestRunning(false);
            }
        });
    }

    /**
     * Parses with France as the default region, so "0612345678" becomes "+33612345678" and numbers
     * starting with "+" keep their own country; a parse failure yields an empty string.
     */
    private String formatPhoneNumber(String phone) {
        String phoneNumber = "";
        PhoneNumber phone_number = null;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            phone_number = phoneUtil.parse(phone, "FR");
            phoneNumber = phoneUtil.format(phone_number, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            phoneNumber = "";
        }

        return phoneNumber;
    }


    /**
     * Quietly returns when there is no activity, input manager, focused view or window token, and
     * swallows any exception so the submit click continues.
     */
    public void hideKeyboard() {
        try {
            Activity activity = getActivity();
            if (activity == null)
                return;

            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager == null)
                return;

            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView != null && currentFocusedView.getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * signupType is "facebook" when the user is a Facebook user, else "google" for a Google user,
     * else "normal"; it is sent as the only property of a "Signup" event before the user-level
     * signup call.
     */
    private void trackSingupUser(User user) {
        String signupType = user.isFacebookUser() ? "facebook" : user.isGoogleUser() ? "google" : "normal";

        Map<String, String> propertiesSingup = new HashMap<>(1);
        propertiesSingup.put("signupType", signupType);
        AnalyticsController.getInstance().track(getActivity(), "Signup", propertiesSingup);
        AnalyticsController.getInstance().trackUserSignup(requireActivity(), user);
    }

    /**
     * Not called within this class; it hides the keyboard and passes this fragment to the hosting
     * RegisterActivity when findWith finds one, and otherwise does nothing.
     */
    protected void onRegisterSuccess() {
        hideKeyboard();

        RegisterActivity registerActivity = RegisterActivity.findWith(this);

        if (registerActivity != null)
            registerActivity.onRegisterSuccess(this);
    }

}
