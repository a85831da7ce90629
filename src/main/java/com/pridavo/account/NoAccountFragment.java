/*
 * Shows the sign-in choices (email login, email account creation, Facebook and Google) and turns a
 * successful social sign-in into a backend login through PridavoService. A Facebook login goes
 * through the CallbackManager, waits for a profile if needed, then runs a Graph request. A Google
 * login comes back through onActivityResult. Either one ends in attemptLoginWith…Creds, which
 * either logs in or hands the credentials to the parent AccountOrNoAccountFragment so it can
 * create an account. The login listener is registered only between onResume and onPause. When a
 * non-anonymous user logs in, it shows consent and policy dialogs and then routes to the cart,
 * booking or station flow, or to the main screen. The document and the three routing flags come
 * from the arguments or saved state, and the progress view is hidden again when any path finishes.
 */
package com.pridavo.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.TransientActivity;
import com.pridavo.controllers.BookingFlowController;
import com.pridavo.controllers.CartFlowController;
import com.pridavo.controllers.StationFlowController;
import com.pridavo.cookies.DialogBottomSheetCookiesFragment;
import com.pridavo.cookies.DialogBottomSheetCookiesMoreFragment;
import com.pridavo.services.PridavoService;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.analytics.ConsentController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Policy;
import com.pridavo.services.models.User;
import com.pridavo.services.remoteconfig.RemoteConfig;
import com.pridavo.tutorial.TutorialActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import com.pridavo.utils.AppSettingsManager;
import com.pridavo.utils.popup.PopupCustomView;
import com.selvara.promises.Promise;
import com.selvara.promises.rest3.HTTPError;
import com.selvara.rest3.django.DjangoUtils;
import com.selvara.rest3.django.ValidationError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Présente un formulaire de connexion/création et opte pour une action selon l'interaction de
 * l'utilisateur.
 */
public class NoAccountFragment extends Fragment {

    /**
     * Passed as the request code to whichever flow controller takes over after a successful login.
     */
    public static final int RESULT_CODE_LOGIN_SUCCESS = 1000;
    /**
     * These keys serve both as fragment argument keys and as saved-state keys, so onCreate can
     * read either bundle with the same names.
     */
    private static final String ARG_DOCUMENT = "NoAccountFragment.ARG_DOCUMENT";
    private static final String ARG_SHOULD_GO_TO_DEAL = "NoAccountFragment.ARG_SHOULD_GO_TO_DEAL";
    private static final String ARG_SHOULD_GO_TO_BOOKING = "NoAccountFragment.ARG_SHOULD_GO_TO_BOOKING";
    private static final String ARG_SHOULD_GO_TO_STATION = "NoAccountFragment.ARG_SHOULD_GO_TO_STATION";

    /**
     * Request code for the Google sign-in intent; onActivityResult handles Google results only
     * when the code matches this value.
     */
    public static final int RESULT_CODE_GOOGLE_SIGN_IN = 2000;
    private static Logger logger = LoggerFactory.getLogger(NoAccountFragment.class);

    /*
     * Factory method
     */
    public static NoAccountFragment newInstance(PridavoDocument document) {
        // Checks
        Preconditions.checkNotNull(document);

        // No flags are stored here, so onCreate reads false for all three, and a successful login
        // goes to the bootstrap and main-screen branch.
        NoAccountFragment fragment = new NoAccountFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCUMENT, document);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * putBoolean takes a primitive boolean, so each Boolean argument is auto-unboxed and a null
     * flag throws NullPointerException here.
     */
    public static NoAccountFragment newInstance(PridavoDocument document,
                                                Boolean shouldGoToDeal,
                                                Boolean shouldGoToBooking,
                                                Boolean shouldGoToStation) {
        // Checks
        Preconditions.checkNotNull(document);

        NoAccountFragment fragment = new NoAccountFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCUMENT, document);
        args.putBoolean(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal);
        args.putBoolean(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking);
        args.putBoolean(ARG_SHOULD_GO_TO_STATION, shouldGoToStation);

        fragment.setArguments(args);

        return fragment;
    }

    /*
     * Properties
     */
    protected PridavoDocument document;
    /**
     * Created in onCreate; every activity result is forwarded to it so the Facebook LoginManager
     * can complete the login started from this fragment.
     */
    private CallbackManager callbackManager;
    /**
     * Built and registered in onCreateView and set to null in onDestroyView.
     */
    private FacebookCallback<LoginResult> facebookCallback = null;
    /**
     * Only created when Facebook reports success before a current Profile exists; stopped after
     * the first change or in onDestroyView.
     */
    private ProfileTracker profileTracker = null;
    /**
     * Filled from arguments or saved state in onCreate, defaulting to false; checked in the order
     * deal, booking, station, so at most one flow is started.
     */
    private Boolean shouldGoToDeal;
    private Boolean shouldGoToBooking;
    private Boolean shouldGoToStation;
    /**
     * Configured in onCreate to request an ID token, which is sent to the backend as the Google
     * token.
     */
    private GoogleSignInClient mGoogleSignInClient = null;

    /**
     * The three controllers each take over navigation after login when their flag is set.
     */
    private CartFlowController cartFlowController = new CartFlowController();
    private BookingFlowController bookingFlowController = new BookingFlowController();
    private StationFlowController stationFlowController = new StationFlowController();

    /**
     * The controllers receive these listeners only through WeakReference, so keeping them in
     * fields keeps them reachable while the fragment lives; each one just hides the progress view
     * when its flow ends.
     */
    private CartFlowController.Listener dealFlowListener = new CartFlowController.Listener() {
        @Override
        public void onFinish() {
            showProgress(false);
        }
    };

    private BookingFlowController.Listener bookingFlowListener = new BookingFlowController.Listener() {
        @Override
        public void onFinish() {
            showProgress(false);
        }
    };

    private StationFlowController.Listener stationFlowListener = new StationFlowController.Listener() {
        @Override
        public void onFinish() {
            showProgress(false);
        }
    };

    /**
     * Utilisateur cumulée
     */
    private PridavoService.OnLoginListener onLoginListener = new PridavoService.OnLoginListener() {
        // Called by PridavoService only while registered (onResume to onPause), after a login from
        // any path has produced a document.
        @Override
        public void onLogin(final PridavoDocument document) {
            document.getUser().then(new Promise.OnResult<User>() {

                @Override
                public void onResult(final User user) throws Exception {
                    // The consent and policy step runs for every user value, including anonymous
                    // or null, before the check below.
                    getPolicy(user);

                    // Tracking and navigation happen only for a non-null, non-anonymous user;
                    // other users get no navigation from this listener.
                    if (user != null &&
                            !user.isAnonymousUser()) {

                        trackUser(user);

                        // The routing is chained with always, so it runs whether readMangopayUser
                        // succeeds or fails.
                        document.readMangopayUser()
                                .always(new Promise.Always() {

                                    @Override
                                    public void onComplete() {
                                        // These flags are unboxed here; onCreate always sets them,
                                        // so they are non-null once the fragment is created.
                                        if (shouldGoToDeal) {
                                            cartFlowController.setListener(new WeakReference<>(dealFlowListener));
                                            cartFlowController.goToCartAfterReloadingDocument(requireActivity(), RESULT_CODE_LOGIN_SUCCESS, document);
                                        } else if (shouldGoToBooking) {
                                            bookingFlowController.setListener(new WeakReference<>(bookingFlowListener));
                                            bookingFlowController.goToBookingSummaryAfterReloadingDocument(requireActivity(), RESULT_CODE_LOGIN_SUCCESS, document);
                                        } else if (shouldGoToStation) {
                                            stationFlowController.setListener(new WeakReference<>(stationFlowListener));
                                            stationFlowController.goToStationAfterReloadingDocument(requireActivity(), RESULT_CODE_LOGIN_SUCCESS, document);
                                        } else {
                                            // Bootstrap the document
                                            document.bootstrap().tag(getActivity()).error(new Promise.ErrorHandler() {

                                                @Override
                                                public void onError(Throwable e) {
                                                    // On bootstrap failure, the transient activity is
                                                    // opened, but only while the fragment is still
                                                    // attached, because requireActivity would throw
                                                    // otherwise.
                                                    if (getActivity() != null && isAdded()) {
                                                        // Transient activity
                                                        Intent intent = TransientActivity.makeIntent(requireActivity());
                                                        startActivity(intent);
                                                    }
                                                }

                                            }).always(new Promise.Always() {

                                                @Override
                                                public void onComplete() {
                                                    showProgress(false);

                                                    // The promise may settle after the fragment is
                                                    // detached; returning early avoids requireContext
                                                    // and requireActivity throwing below.
                                                    if (getActivity() == null || !isAdded()) {
                                                        return;
                                                    }

                                                    // Clearing both flags means later launches no longer
                                                    // show the first-time close button or the tutorial
                                                    // from launchHomeActivity.
                                                    AppSettingsManager.with(requireContext()).disableFirstTimeUser();

                                                    AppSettingsManager.with(requireContext()).disableShowTutorial();

                                                    // Navigation
                                                    Intent intent = NavigationDrawerActivity.makeIntent(requireActivity(), document);

                                                    // When the tutorial-notification setting is on, that
                                                    // screen replaces the main screen as the
                                                    // destination.
                                                    if (AppSettingsManager.with(getActivity()).areShowTutorialNotification()) {
                                                        intent = TutorialNotificationActivity.Companion.makeIntent(requireActivity(), document);
                                                    }

                                                    startActivity(intent);

                                                    // Finishing the host activity removes the login form
                                                    // from the back stack.
                                                    requireActivity().finish();
                                                }

                                            });
                                        }
                                    }

                                });
                    }
                }
            });
        }

        @Override
        public void onLogout(boolean isUserLogout) {
            if (isUserLogout) {
                showProgress(false);
            }
        }

        @Override
        public void onLoginFail(Throwable e) {
            showProgress(false);
        }
    };

    /**
     * Sends a plain "Login" event and a user-specific login event.
     */
    private void trackUser(User user) {
        // Tracking
        AnalyticsController.getInstance().track(getContext(), "Login");
        AnalyticsController.getInstance().trackUserLogin(requireActivity(), user);
    }

    @Override
    public void onResume() {
        // Registration here pairs with removal in onPause, so logins that finish while the
        // fragment is paused are not delivered to onLoginListener.
        super.onResume();

        // Cumulated user
        PridavoService.getInstance().addOnLoginListener(onLoginListener);

        // Remote config is initialised on every resume, before the button handlers read the
        // maintenance flags and texts.
        RemoteConfig.getInstance().init("prod");

    }

    @Override
    public void onPause() {
        super.onPause();

        // Cumulated user
        PridavoService.getInstance().removeOnLoginListener(onLoginListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes precedence over the arguments; both sources must contain a document or
        // checkNotNull throws.
        super.onCreate(savedInstanceState);

        // Retrieve the arguments
        if (savedInstanceState != null) {
            document = savedInstanceState.getParcelable(ARG_DOCUMENT);

            Preconditions.checkNotNull(document);

            // Missing flags default to false, so a fragment made with the one-argument factory
            // restores as "no special flow".
            shouldGoToDeal = savedInstanceState.getBoolean(ARG_SHOULD_GO_TO_DEAL, false);
            shouldGoToBooking = savedInstanceState.getBoolean(ARG_SHOULD_GO_TO_BOOKING, false);
            shouldGoToStation = savedInstanceState.getBoolean(ARG_SHOULD_GO_TO_STATION, false);
        } else {
            document = getArguments().getParcelable(ARG_DOCUMENT);

            Preconditions.checkNotNull(document);

            shouldGoToDeal = getArguments().getBoolean(ARG_SHOULD_GO_TO_DEAL, false);
            shouldGoToBooking = getArguments().getBoolean(ARG_SHOULD_GO_TO_BOOKING, false);
            shouldGoToStation = getArguments().getBoolean(ARG_SHOULD_GO_TO_STATION, false);

        }


        // Facebook
        // -- Create the callback manager
        callbackManager = CallbackManager.Factory.create();

        // Requests the ID token for the web client id along with id, profile and email, which
        // supplies every field attemptLoginWithGoogleCreds reads from the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();

        // The client is created once per fragment instance and is reused for both sign-out and the
        // sign-in intent.
        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, so a Facebook login started
        // with this fragment can reach facebookCallback.
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the callback manager
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Google results are recognised only by the request code used in the Google button
        // handler.
        if (requestCode == RESULT_CODE_GOOGLE_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getSignedInAccountFromIntent returns a task that is already complete, so its result
            // can be read synchronously.
            attemptLoginWithGoogleCreds(task);
        }
    }


    /*
     * Views
     */

    private View loginFormView;
    /**
     * showProgress swaps loginFormView and progressView; it needs both, so it depends on
     * onCreateView having run.
     */
    private View progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /// Inflate the layout
        View rootView = inflater.inflate(R.layout.fragment_noaccount, container, false);

        // Track
        AnalyticsController.getInstance().trackDisplay(this, "Account Form");
        // Views
        loginFormView = rootView.findViewById(R.id.login_form);
        progressView = rootView.findViewById(R.id.login_progress);
        TextView buttonClose = rootView.findViewById(R.id.account_button_close);
        TextView textviewTitle = rootView.findViewById(R.id.fragment_noaccount_textview_title);
        Button buttonEmail = rootView.findViewById(R.id.fragment_noaccount_create_email_account_button);
        Button buttonFacebook = rootView.findViewById(R.id.fragment_noaccount_create_fb_account_button);
        Button buttonGoogle = rootView.findViewById(R.id.fragment_noaccount_create_google_account_button);
        TextView buttonLogin = rootView.findViewById(R.id.fragment_noaccount_login_button);

        // First time
        if (AppSettingsManager.with(getContext()).isFirstTimeUser()) {
            // First-time users get their own title and a close button that skips account creation
            // and goes straight home.
            textviewTitle.setText(R.string.noaccount_title_first);

            buttonClose.setVisibility(View.VISIBLE);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchHomeActivity();
                }
            });
        } else {
            // Returning users get the second title and no close button, which keeps its layout
            // visibility.
            textviewTitle.setText(R.string.noaccount_title_second);
        }

        // Login
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login and email creation are delegated to the parent AccountOrNoAccountFragment;
                // if none is found, the click does nothing after tracking.
                AnalyticsController.getInstance().trackClick(NoAccountFragment.this, "Connexion");

                AccountOrNoAccountFragment fragment = AccountOrNoAccountFragment.findWith(NoAccountFragment.this);
                if (fragment != null) {
                    fragment.onLoginEmailClick(NoAccountFragment.this);
                }
            }
        });

        // Email
        buttonEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsController.getInstance().trackClick(NoAccountFragment.this, "Create Account mail");

                AccountOrNoAccountFragment fragment = AccountOrNoAccountFragment.findWith(NoAccountFragment.this);
                if (fragment != null) {
                    fragment.onCreateEmailAccountClick(NoAccountFragment.this);
                }
            }
        });


        //Facebook
        facebookCallback = new FacebookCallback<LoginResult>() {
            // Facebook login success only means the Facebook token exists; the backend login still
            // needs the profile id and Graph data.
            @Override
            public void onSuccess(LoginResult loginResult) {
                logger.info("Facebook login succeed");
                // launchGraphRequest's callback requires Profile.getCurrentProfile(), so when it
                // is not loaded yet the request waits for the first profile change.
                if (Profile.getCurrentProfile() == null) {
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
                            launchGraphRequest(loginResult);
                            // Stops after the first change so the Graph request is not sent again
                            // on later profile updates.
                            profileTracker.stopTracking();
                        }
                    };
                    profileTracker.startTracking();
                } else {
                    launchGraphRequest(loginResult);
                }
            }

            @Override
            public void onCancel() {
                logger.info("Facebook login has been cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                logger.error(String.format("Facebook login failed: %s", error.toString()));
                // Logging out of Facebook on error means the next attempt starts without stale
                // Facebook state.
                LoginManager.getInstance().logOut();
            }
        };
        // Connects facebookCallback to the callback manager that onActivityResult feeds.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        // -- Button Facebook
        buttonFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the remote maintenance flag is set, the button only shows the maintenance
                // text and starts no login.
                if (!RemoteConfig.getInstance().isMaintenanceFacebook()) {
                    AnalyticsController.getInstance().trackClick(NoAccountFragment.this, "Create Account Facebook");

                    // Sign out facebook before making a new request
                    // (to free the user to make different login)
                    facebookSignOut();

                    // Requests email permission because the Graph request asks for the email
                    // field; if the user withholds it, email stays null further down.
                    LoginManager.getInstance().logInWithReadPermissions(
                            NoAccountFragment.this,
                            Arrays.asList("public_profile", "email"));


                } else {
                    showPopupMaintenance(RemoteConfig.getInstance().getMaintenanceFacebookText());
                }
            }
        });


        buttonGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same maintenance check as Facebook, using the Google-specific flag and text.
                if (!RemoteConfig.getInstance().isMaintenanceGoogle()) {
                    AnalyticsController.getInstance().trackClick(NoAccountFragment.this, "Create Account Google");

                    // Sign out google before making a new request
                    // (to free the user to make different login)
                    googleSignOut();

                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    // The result comes back in onActivityResult under RESULT_CODE_GOOGLE_SIGN_IN.
                    startActivityForResult(signInIntent, RESULT_CODE_GOOGLE_SIGN_IN);
                } else {
                    showPopupMaintenance(RemoteConfig.getInstance().getMaintenanceGoogleText());
                }
            }
        });

        return rootView;
    }

    private void showPopupMaintenance(String message) {
        new PopupCustomView();
        // Shows a dialog with the maintenance title, the given message and an OK button, tagged
        // "MaintenanceFragment" in the activity's fragment manager.
        PopupCustomView.Companion.newInstance(getString(R.string.maintenance_title_service), message, getString(R.string.common_ok))
                .show(requireActivity().getSupportFragmentManager(), "MaintenanceFragment");
    }

    /**
     * Has two independent parts: a consent sheet shown only when ConsentController asks for it,
     * and a policy fetch that always runs.
     */
    private void getPolicy(final User user) {

        if(ConsentController.Companion.getInstance(requireContext()).shouldDisplayPopup()){
            final DialogBottomSheetCookiesFragment cookiesFragment = DialogBottomSheetCookiesFragment.Companion.newInstance(document);
            // Not cancelable, so the sheet closes only through accept, refuse, or saving from the
            // detailed sheet.
            cookiesFragment.setCancelable(false);
            cookiesFragment.setListener(new DialogBottomSheetCookiesFragment.DialogBottomSheetCookiesFragmentListener() {
                @Override
                public void onAccpetedClick() {
                    cookiesFragment.dismiss();
                    // Each choice dismisses the sheet and records consent against the user passed
                    // to getPolicy.
                    ConsentController.Companion.getInstance(requireContext()).acceptAllConsent(user);
                }

                @Override
                public void onMoreClick() {
                    // The detailed sheet is also not cancelable; saving dismisses both sheets and
                    // stores the per-category choices.
                    final DialogBottomSheetCookiesMoreFragment cookiesMoreFragment = DialogBottomSheetCookiesMoreFragment.Companion.newInstance(document);
                    cookiesMoreFragment.setCancelable(false);
                    cookiesMoreFragment.setListener(new DialogBottomSheetCookiesMoreFragment.DialogBottomSheetCookiesMoreFragmentListener() {
                        @Override
                        public void onSaveClick(ArrayList<ConsentController.CategoryCMP> categoryCMPArrayList) {
                            cookiesMoreFragment.dismiss();
                            cookiesFragment.dismiss();
                            ConsentController.Companion.getInstance(requireContext()).saveConsent(categoryCMPArrayList,user);

                        }
                    });
                    cookiesMoreFragment.show(getFragmentManager(), "cookiesMoreFragment");
                }

                @Override
                public void onRefusedClick() {
                    cookiesFragment.dismiss();
                    ConsentController.Companion.getInstance(requireContext()).refuseAllConsent(user);
                }
            });
            // Both sheets use getFragmentManager, so they are shown in the fragment manager that
            // holds this fragment.
            cookiesFragment.show(getFragmentManager(), "cookiesFragment");
        }

        document.policyDocument().listPoliciesToAccept().then(new Promise.OnResult<List<Policy>>() {
            @Override
            public void onResult(List<Policy> policies) throws Exception {
                // Policies are displayed and then immediately passed to acceptPolicies in the same
                // callback, without waiting on any user input.
                NoAccountFragment_PoliciesKt.displayPolicies(NoAccountFragment.this, policies);
                Policy.acceptPolicies(policies, document);
            }
        });
    }

    /**
     * Completes the Facebook path by reading the email through Graph and the id through the
     * current Profile.
     */
    private void launchGraphRequest(final LoginResult result) {
        // Retrieve the access token
        final AccessToken accessToken = result.getAccessToken();

        // Create a new request
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The Graph callback is asynchronous; returning early when detached keeps
                        // getString, requireView and requireContext from throwing.
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        // Login on error
                        if (response.getError() != null) {
                            // A Graph error is shown in a Snackbar, and Facebook is signed out so
                            // the next attempt is fresh.
                            reportError(response.getError().getErrorMessage());

                            // Facebook signout
                            facebookSignOut();
                        } else {
                            // Retrieve the facebook user's login
                            String email = null;

                            try {
                                // A missing email field only logs; the login continues with a null
                                // email.
                                email = object.getString("email");
                            } catch (JSONException e) {
                                logger.error("Failed to read the facebook user's email", e);
                            }

                            // Retrieve the profile
                            Profile fbProfile = Profile.getCurrentProfile();
                            // Without a current profile there is no Facebook id, so the login is
                            // abandoned with a user-facing error.
                            if (fbProfile == null) {
                                // Report the error to the user
                                logger.error("Failed to read the facbook profile");
                                reportError(getString(R.string.facebook_login_failed));

                                // Facebook logout
                                facebookSignOut();
                            } else {
                                // Login to server with facebook's credentials
                                attemptLoginWithFacebookCreds(
                                        fbProfile.getId(), accessToken.getToken(), email);
                            }
                        }
                    }
                });

        // Execute the request asynchronously
        Bundle parameters = new Bundle();
        // Limits the response to id, name and email; only email is read from it.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        // Runs off the calling thread; the result is delivered to the callback above.
        request.executeAsync();
    }

    /**
     * Shows progress and resets the service before logging in; recover and error together decide
     * whether to report failure and whether to ask the parent to create an account.
     */
    private void attemptLoginWithFacebookCreds(final String id, final String token, final String email) {
        // OK, we've got all needed informations to log in from Facebook.
        // First, reset the state of Pridavo Service.
        showProgress(true);

        PridavoService.getInstance().logoutSilently(requireContext());

        // Attempt to log into the server
        PridavoService.getInstance()
                .loginFacebook(requireContext(), id, token, email).recover(new Promise.Recover<PridavoDocument>() {

            @Override
            public PridavoDocument onReject(Throwable error) throws Throwable {
                if (error instanceof HTTPError) {
                    HTTPError httpError = (HTTPError) error;
                    // Integer division picks out client errors: 400 / 100 = 4 and 422 / 100 = 4
                    // match, while 503 / 100 = 5 does not.
                    if (httpError.statusCode() / 100 == 4) {
                        ValidationError validationError = DjangoUtils.decode(httpError);
                        // Rethrowing skips account creation and goes straight to the error
                        // handler; this happens when the body has no field errors or the first
                        // key's error list is empty.
                        if (!validationError.hasErrors()) {
                            throw error;
                        }
                        if (validationError.get(validationError.getKeys().iterator().next()).isEmpty()) {
                            throw error;
                        }
                        // A 4xx with field errors resets the session here, then still falls
                        // through to the account-creation hand-off below.
                        onLoginFailed();
                    }
                }

                // Create an account when the user is unknown
                AccountOrNoAccountFragment fragment = AccountOrNoAccountFragment.findWith(NoAccountFragment.this);

                // Non-HTTP errors and non-4xx statuses also reach this point, passing id, token
                // and email to the parent for account creation.
                if (fragment != null) {
                    fragment.onCreateFacebookAccountClick(NoAccountFragment.this, id, token, email);
                }

                // Rethrowing keeps the promise rejected, so the error handler below still runs
                // onLoginFailed after the hand-off.
                throw error;
            }

        })

				/*
                 * Catch every errors.
				 *
				 * We'll enter into the catch for every kind of error (e.g.: bad credentials,
				 * HTTP server error, etc..)
				 */
                .error(new Promise.ErrorHandler() {

                    @Override
                    public void onError(Throwable error) {
                        // Runs for every rejection that leaves recover, which is all of them
                        // because recover always rethrows.
                        logger.error("attemptLoginWithFacebookCreds");
                        onLoginFailed();
                    }

                });
    }

    private void attemptLoginWithGoogleCreds(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when Google sign-in failed or was cancelled; the catch
            // below then ends the method before progress is shown.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            final String id = account.getId();
            final String token = account.getIdToken();
            final String email = account.getEmail();
            final String firstName = account.getGivenName();
            final String lastName = account.getFamilyName();

            // OK, we've got all needed informations to log in from Google.
            // First, reset the state of Pridavo Service.
            showProgress(true);

            // Resets the service session before the Google login, as in the Facebook path.
            PridavoService.getInstance().logoutSilently(requireContext());

            // Attempt to log into the server
            PridavoService.getInstance()
                    .loginGoogle(requireContext(), id, token, email, firstName, lastName)
                    .recover(new Promise.Recover<PridavoDocument>() {

                        @Override
                        public PridavoDocument onReject(Throwable error) throws Throwable {
                            if (error instanceof HTTPError) {
                                HTTPError httpError = (HTTPError) error;
                                // Same client-error test as the Facebook path: 401 / 100 = 4
                                // passes, 500 / 100 = 5 does not.
                                if (httpError.statusCode() / 100 == 4) {
                                    ValidationError validationError = DjangoUtils.decode(httpError);
                                    if (!validationError.hasErrors()) {
                                        throw error;
                                    }
                                    if (validationError.get(validationError.getKeys().iterator().next()).isEmpty()) {
                                        throw error;
                                    }
                                    // A 4xx with field errors resets the session, then falls
                                    // through to account creation with the Google names included.
                                    onLoginFailed();
                                }
                            }

                            // Create an account when the user is unknown
                            AccountOrNoAccountFragment fragment = AccountOrNoAccountFragment.findWith(NoAccountFragment.this);

                            if (fragment != null) {
                                // The parent receives the first and last names as well, so it can
                                // create the account without asking for them again.
                                fragment.onCreateGoogleAccountClick(NoAccountFragment.this, id, token, email, firstName, lastName);
                            }

                            // Rethrowing keeps the chain rejected so the error handler below runs
                            // onLoginFailed as well.
                            throw error;
                        }

                    })

                    /*
                     * Catch every errors.
                     *
                     * We'll enter into the catch for every kind of error (e.g.: bad credentials,
                     * HTTP server error, etc..)
                     */
                    .error(new Promise.ErrorHandler() {

                        @Override
                        public void onError(Throwable error) {
                            logger.error("attemptLoginWithGoogleCreds");
                            onLoginFailed();
                        }

                    });

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
        }
    }

    /**
     * Shows the progress UI with a smooth animation.
     */
    private void showProgress(final boolean show) {
        // Checks
        if (getActivity() == null || !isAdded()) {
            // Returns without touching views when detached, because getResources would throw;
            // loginFormView and progressView must already be set by onCreateView.
            return;
        }

        // Integer shortAnimTime
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Manage visibility
        loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        // Visibility is set both immediately and at the end of the animation, so the final state
        // matches show even if the alpha animation is cut short.
        loginFormView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        // The progress view mirrors the form: visible and fading to alpha 1 when show is true,
        // gone and fading to alpha 0 otherwise.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }


    /*
     * Error
     */
    private void onLoginFailed() {
        // Log out silently
        PridavoService.getInstance().logoutSilently(requireContext());

        // Then log in again automatically
        PridavoService.getInstance().autoLogin(requireContext()).always(new Promise.Always() {

            // onLoginFailed drops the failed session and runs autoLogin; this always handler hides
            // progress whether autoLogin succeeds or fails. Its requireContext calls need the
            // fragment to still be attached.
            @Override
            public void onComplete() {
                // Update UI
                showProgress(false);
            }

        });
    }

    /*
     * Facebook
     */


    private void facebookSignOut() {
        // Clears the Facebook session so the next button press lets the user choose an account
        // again.
        LoginManager.getInstance().logOut();
    }

    private void googleSignOut() {
        // The returned sign-out task is not awaited; the sign-in intent is launched right after
        // this call.
        mGoogleSignInClient.signOut();
    }

    /*
     * Reporting
     */

    private void reportError(String errorMessage) {
        // requireView throws if the view is gone; the only caller checks that the fragment is
        // attached first.
        Snackbar.make(requireView(), errorMessage, Snackbar.LENGTH_LONG).show();
    }

    /*
     * First time user
     */
    private void launchHomeActivity() {
        Intent intent;

        // The tutorial appears once: its flag is cleared before the tutorial intent is built.
        if (AppSettingsManager.with(getActivity()).areShowTutorial()) {
            AppSettingsManager.with(getActivity()).disableShowTutorial();

            // Tutorials
            intent = TutorialActivity.Companion.makeIntent(requireActivity(), document);
        } else {
            intent = NavigationDrawerActivity.makeIntent(requireActivity(), document);
        }

        startActivity(intent);

        // Finishing the host activity keeps the user from returning to the account form with Back.
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // The callback reference is dropped, and an active profile tracker is stopped so it cannot
        // start a Graph request after the view is destroyed.
        super.onDestroyView();

        // Facebook
        facebookCallback = null;
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves under the argument keys that onCreate reads back; the flags are unboxed here, and
        // onCreate always sets them to non-null values.
        super.onSaveInstanceState(outState);

        outState.putParcelable(ARG_DOCUMENT, document);
        outState.putBoolean(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal);
        outState.putBoolean(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking);
        outState.putBoolean(ARG_SHOULD_GO_TO_STATION, shouldGoToStation);
    }

}
