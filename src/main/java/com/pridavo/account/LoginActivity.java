/*
 * Drives an email/password sign-in screen and sends the user on to the next screen once sign-in
 * succeeds. onCreate reads the launch document and three navigation flags from the intent, or from
 * the saved state after recreation, then wires the form. Tapping sign-in validates the fields,
 * shows the progress view and calls PridavoService.login; failures are handled in the promise's
 * error handler. Success arrives separately through onLoginListener, which is registered only
 * between onResume and onPause. That listener picks a cart, booking or station flow from the
 * flags, or otherwise bootstraps the document and opens the main or tutorial screen.
 */
package com.pridavo.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.TransientActivity;
import com.pridavo.controllers.BookingFlowController;
import com.pridavo.controllers.CartFlowController;
import com.pridavo.controllers.StationFlowController;
import com.pridavo.faq.FaqArticleDetailsActivity;
import com.pridavo.services.PridavoService;
import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.User;
import com.pridavo.tutorial.TutorialNotificationActivity;
import com.pridavo.utils.AppSettingsManager;
import com.pridavo.utils.popup.PopupCustomView;
import com.pridavo.utils.popup.PopupEditCustomView;
import com.selvara.promises.Promise;
import com.selvara.promises.Unit;
import com.selvara.promises.rest3.HTTPError;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity {
  /**
   * Result code passed by the flow controllers once a sign-in leads on to the cart, booking or
   * station screen.
   */
  public static final int RESULT_CODE_LOGIN_SUCCESS = 1000;
  /**
   * Set as the activity result when PridavoService reports a login failure through onLoginFail.
   */
  private static final int RESULT_CODE_LOGIN_FAILED = 1001;
  /**
   * Extra and saved-state keys. The intent builders and onSaveInstanceState write the same keys
   * that onCreate reads back.
   */
  private static final String ARG_DOCUMENT = "LoginActivity.ARG_DOCUMENT"; //$NON-NLS-1$
  private static final String ARG_SHOULD_GO_TO_DEAL = "LoginActivity.ARG_SHOULD_GO_TO_DEAL"; //$NON-NLS-1$
  private static final String ARG_SHOULD_GO_TO_BOOKING = "LoginActivity.ARG_SHOULD_GO_TO_BOOKING";
  private static final String ARG_SHOULD_GO_TO_STATION = "LoginActivity.ARG_SHOULD_GO_TO_STATION";

  private static Logger logger = LoggerFactory.getLogger(LoginActivity.class);

  private EditText emailTextView;
  private EditText passwordTextView;
  private View loginFormView;
  private View progressView;
  private TextInputLayout layoutEmail;
  private TextInputLayout layoutPassword;
  /**
   * Required document, restored in onCreate and saved again in onSaveInstanceState. It is used for
   * password-reset requests, the FAQ link and every post-login step.
   */
  private PridavoDocument document;
  /**
   * The three navigation flags are checked in order after sign-in: deal, then booking, then
   * station. The first true one wins, and if all are false the main screen opens.
   */
  boolean shouldGoToDeal;
  boolean shouldGoToBooking;
  boolean shouldGoToStation;
  private Button faqLoginButton;

  /**
   * Builds a launch intent carrying only the document, after rejecting a null context, document or
   * options with Preconditions.checkNotNull. All three navigation flags then default to false in
   * onCreate.
   */
  public static Intent makeIntent(final Context ctx, PridavoDocument document,
                                  final PridavoAccountType.Options options) {
    Preconditions.checkNotNull(ctx);
    Preconditions.checkNotNull(document);
    Preconditions.checkNotNull(options);

    Intent intent = new Intent(ctx, LoginActivity.class);
    intent.putExtra(ARG_DOCUMENT, document);
    return intent;
  }


  /**
   * Adds the navigation flags on top of the basic intent, so the null checks on the basic builder
   * still apply.
   */
  public static Intent makeIntent(final Context ctx, PridavoDocument document,
                                  final PridavoAccountType.Options options,
                                  boolean shouldGoToDeal, boolean shouldGoToBooking,
                                  boolean shouldGoToStation) {
    Intent intent = makeIntent(ctx, document, options);
    intent.putExtra(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal);
    intent.putExtra(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking);
    intent.putExtra(ARG_SHOULD_GO_TO_STATION, shouldGoToStation);
    return intent;
  }

  /**
   * Records both a generic "Login" event and a user-specific login event. It is called only for a
   * non-anonymous user.
   */
  final void trackUser(User user) {
    AnalyticsController.getInstance().track(getApplicationContext(), "Login");
    AnalyticsController.getInstance().trackUserLogin(this,user);
  }

  /**
   * The login listener is attached only while the screen is in the foreground. A login result that
   * arrives while paused is not seen by this activity.
   */
  @Override
  protected void onResume() {
    super.onResume();
    PridavoService.getInstance().addOnLoginListener(onLoginListener);
  }

  @Override
  protected void onPause() {
    super.onPause();
    PridavoService.getInstance().removeOnLoginListener(onLoginListener);
  }

  /**
   * The document must be present from one of the two sources; a null one fails fast through
   * Preconditions.checkNotNull in either branch.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    setupActionBar();

    AnalyticsController.getInstance().trackDisplay(this, "Login");

    // A non-null saved state means the activity is being recreated. The values saved in
    // onSaveInstanceState take priority over the original intent extras.
    if (savedInstanceState != null) {
      document = savedInstanceState.getParcelable(ARG_DOCUMENT);
      shouldGoToDeal = savedInstanceState.getBoolean(ARG_SHOULD_GO_TO_DEAL, false);
      shouldGoToBooking = savedInstanceState.getBoolean(ARG_SHOULD_GO_TO_BOOKING, false);
      shouldGoToStation = savedInstanceState.getBoolean(ARG_SHOULD_GO_TO_STATION, false);
      Preconditions.checkNotNull(document);
    } else {
      document = getIntent().getParcelableExtra(ARG_DOCUMENT);
      shouldGoToDeal = getIntent().getBooleanExtra(ARG_SHOULD_GO_TO_DEAL, false);
      shouldGoToBooking = getIntent().getBooleanExtra(ARG_SHOULD_GO_TO_BOOKING, false);
      shouldGoToStation = getIntent().getBooleanExtra(ARG_SHOULD_GO_TO_STATION, false);
      Preconditions.checkNotNull(document);
    }

    // The views must be bound before the end icons are hidden and the text watcher is added, since
    // both use the fields set in initComponents.
    initComponents();
    resetEveryFieldsEndIcon();
    textChangedFields();
  }

  /**
   * Uses the toolbar as the action bar and shows the up arrow. Tapping it is routed to
   * onBackPressed in onOptionsItemSelected.
   */
  private void setupActionBar() {
    Toolbar toolbar = findViewById(com.pridavo.app.R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setDisplayShowCustomEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Binds the form views and sets the three button handlers: sign in, forgot password and the FAQ
   * help link.
   */
  private void initComponents() {
    loginFormView = findViewById(R.id.login_form);
    progressView = findViewById(R.id.login_progress);

    layoutEmail = findViewById(R.id.login_email_layout);
    emailTextView = findViewById(R.id.email);

    layoutPassword = findViewById(R.id.login_password_layout);
    passwordTextView = findViewById(R.id.password);

    Button emailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
    emailSignInButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears the end icons first, then validates. Only when every field passes does it track
        // the click, hide the keyboard and start the network login.
        resetEveryFieldsEndIcon();
        if (!checkEveryFields()) {
          logger.debug("Error on fields");
          return;
        }

        AnalyticsController.getInstance().trackClick(LoginActivity.this, "Login");

        hideKeyboard();
        attemptLoginWithEmail();
      }
    });

    Button forgotPasswordButton = (Button) findViewById(R.id.forgot_password_button);
    forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        forgotPassword();
      }
    });

    faqLoginButton = findViewById(R.id.faq_login_button);
    faqLoginButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        // Opens a help article chosen by a fixed article identifier, passing the current document
        // along.
        Intent intent = FaqArticleDetailsActivity.Companion.makeIntent(LoginActivity.this, document, "je-n-arrive-pas-a-me-connecter");
        startActivity(intent);
      }
    });
  }

  /**
   * Removes the error text from both inputs so that only the latest validation failure stays
   * visible.
   */
  private void resetEveryFieldsError() {
    layoutEmail.setError(null);
    layoutPassword.setError(null);
  }

  /**
   * Hides the end icons on both inputs. The text watcher later shows the password one again once
   * text is typed.
   */
  private void resetEveryFieldsEndIcon() {
    layoutEmail.setEndIconVisible(false);
    layoutPassword.setEndIconVisible(false);
  }

  private void textChangedFields() {
    passwordTextView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //noop
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the password end icon only while the field holds at least one character. Clearing
        // the field hides it again.
        layoutPassword.setEndIconVisible(s.length() > 0);
      }

      @Override
      public void afterTextChanged(Editable s) {
        //noop
      }
    });
  }

  /**
   * Checks the fields in order and stops at the first failure, so at most one error is shown. For
   * example, an empty email shows the empty-email error, "abc" shows the invalid-email error, and
   * a valid email with an empty password shows the password error.
   */
  private boolean checkEveryFields() {
    resetEveryFieldsError();

    if (TextUtils.isEmpty(emailTextView.getText())) {
      layoutEmail.setError(getString(R.string.error_empty_email));
      return false;
    }

    // Uses the platform's EMAIL_ADDRESS pattern through isEmailValid. The whole text must match,
    // not just part of it.
    if (!isEmailValid(emailTextView.getText().toString())) {
      layoutEmail.setError(getString(R.string.error_invalid_email));
      return false;
    }

    if (TextUtils.isEmpty(passwordTextView.getText())) {
      layoutPassword.setError(getString(R.string.register_et_password_empty_error));
      return false;
    }

    return true;
  }

  /**
   * Reads the credentials, shows the progress view, silently logs out any current session and then
   * calls login. Success is not handled on this promise; it reaches onLoginListener instead.
   */
  private void attemptLoginWithEmail() {
    final String email = emailTextView.getText().toString();
    String password = passwordTextView.getText().toString();

    // Show a progress spinner and start the login attempt.
    showProgress(true);
    PridavoService.getInstance().logoutSilently(this);
    PridavoService.getInstance().login(getApplicationContext(), email, password)
        .error(new Promise.ErrorHandler() {
          @Override
          public void onError(final Throwable error) {

            try {
              // Any failure inside this block falls back to a generic retry toast. That includes
              // an error that is not an HTTPError (ClassCastException) and a response that is not
              // JSON. onLoginFailed still runs afterwards in every case.
              JSONObject jsonResponse = ((HTTPError) error).responseAsJSONObject();
              String errorCode = "";
              if (jsonResponse.has("detail")) {
                errorCode = jsonResponse.getString("detail");
              }

              // A "detail" value equal to the reset-password slug opens the reset popup. Any other
              // detail, or none at all, goes to the generic error popup.
              if (errorCode.equals(getString(R.string.user_must_reset_password_error_slug))) {
                String detailMessage;
                try {
                  detailMessage = jsonResponse.getString("message");
                } catch (JSONException detailException) {
                  detailMessage = getString(R.string.user_must_reset_password_default_message);
                }
                // org.json returns a JSON null as the text "null". That value is replaced with the
                // default reset message, just like a missing "message" key.
                if(detailMessage.equals("null")){
                  detailMessage = getString(R.string.user_must_reset_password_default_message);
                }
                PopupCustomView popupMustResetPassword = new PopupCustomView();
                popupMustResetPassword = PopupCustomView.Companion.newInstance(
                    getString(R.string.user_must_reset_password_title),
                    detailMessage,
                    getString(R.string.common_ok),
                    getString(R.string.user_must_reset_password_retry));
                popupMustResetPassword.show(getSupportFragmentManager(), "errorLoginFragment");

                // The positive button only closes the popup. The negative (retry) button sends
                // another reset email to the same address.
                popupMustResetPassword.setListener(new PopupCustomView.PopupCustomViewListener() {
                  @Override
                  public void onPositiveClick() { }

                  @Override
                  public void onNegativeClick() {
                    sendResetEmail(email);
                  }
                });

                // A reset email is sent to the typed address as soon as the popup is shown,
                // without waiting for a button tap.
                sendResetEmail(email);
              } else {

                // The raw detail text is shown as the message. For example, {"detail":"Wrong
                // password"} shows "Wrong password", while a response with no detail shows the
                // common retry text.
                String detailMessage = errorCode;
                if (detailMessage.isEmpty()) {
                  detailMessage = getString(R.string.common_error_retry);
                }

                showPopupPasswordError(detailMessage);
                passwordTextView.requestFocus();
              }
            } catch (ClassCastException | IOException | JSONException | NullPointerException ex) {
              Toast.makeText(LoginActivity.this, R.string.common_error_retry, Toast.LENGTH_LONG).show();
            }
            // Runs after either popup or the toast, so the progress view is always cleared through
            // onLoginFailed.
            onLoginFailed();
          }
        });
  }

  /**
   * Posts a forgot-password request tagged with this activity. Only a failure gives feedback, as a
   * toast; success shows nothing.
   */
  private void sendResetEmail(final String email) {
      document.userDocument().postForgotPassword(email)
          .tag(this)
          .error(new Promise.ErrorHandler() {
            @Override
            public void onError(Throwable errors) {
              Toast.makeText(LoginActivity.this, R.string.user_must_reset_password_retry_error, Toast.LENGTH_LONG).show();
            }
          });
  }

  /**
   * Skips everything when the fragment manager is already destroyed. commitAllowingStateLoss lets
   * the dialog be added even after state has been saved.
   */
  private void forgotPassword() {
    FragmentManager fm = getSupportFragmentManager();
    if (!fm.isDestroyed()) {
      AnalyticsController.getInstance().trackClick(this, "forgot password");

      final PopupEditCustomView popupEmailFragment = PopupEditCustomView.Companion.newInstance(
          getString(R.string.action_forgot_password),
          getString(R.string.action_forgot_password_desc),
          getString(R.string.prompt_email),
          getString(R.string.common_validate),
          getString(R.string.common_cancel),
          false);

      fm.beginTransaction().add(popupEmailFragment, "ForgotPasswordFragment").commitAllowingStateLoss();

      // Validating posts the typed email. Success shows a toast; failure shows an error toast and
      // reopens this dialog through a recursive call.
      popupEmailFragment.setListener(new PopupEditCustomView.PopupEditCustomViewListener() {
        @Override
        public void onPositiveClick(final String email) {
          hideKeyboard();

          LoginActivity.this.document.userDocument().postForgotPassword(email)
              .tag(this)
              .then(new Promise.OnResult<Unit>() {
                @Override
                public void onResult(final Unit unit) throws Exception {
                  Toast.makeText(LoginActivity.this,
                      R.string.succes_forgot_password,
                      Toast.LENGTH_LONG).show();
                }
              })
              .error(new Promise.ErrorHandler() {
                @Override
                public void onError(final Throwable error) {
                  Toast.makeText(LoginActivity.this,
                      R.string.error_forgot_password,
                      Toast.LENGTH_LONG).show();
                  forgotPassword();
                }
              });
        }


        @Override
        public void onNegativeClick() { }
      });
    }
  }

  /**
   * Releases the analytics controller's hold on this activity before the platform teardown.
   */
  @Override
  protected void onDestroy() {
    AnalyticsController.getInstance().destroy(this);
    super.onDestroy();
  }



  private boolean isEmailValid(String email) {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  /**
   * Shows a one-button popup with an empty title and the given message.
   */
  private void showPopupPasswordError(String errorMessage) {
    PopupCustomView popupCustomView = new PopupCustomView();
    popupCustomView = PopupCustomView.Companion.newInstance("", errorMessage, getString(R.string.common_ok));
    popupCustomView.show(getSupportFragmentManager(), "PasswordErrorFragment");
  }

  /**
   * Shows or hides the progress UI, hiding or showing the login form accordingly.
   */
  final void showProgress(final boolean show) {
    // Each of the three views gets its final visibility right away and then fades to the matching
    // alpha. The visibility is set again when the fade ends, so the end state holds even if the
    // animation is cut short.
    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

    loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    loginFormView.animate().setDuration(shortAnimTime).alpha(
        show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
      }
    });

    // The FAQ button is hidden and shown together with the form, so it cannot be tapped while a
    // login is in progress.
    faqLoginButton.setVisibility(show ? View.GONE : View.VISIBLE);
    faqLoginButton.animate().setDuration(shortAnimTime).alpha(
            show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        faqLoginButton.setVisibility(show ? View.GONE : View.VISIBLE);
      }
    });

    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    progressView.animate().setDuration(shortAnimTime).alpha(
        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
      }
    });
  }


  /**
   * After a failed attempt it clears the session and tries the automatic login. Whether that
   * succeeds or fails, the progress view is hidden and the form comes back.
   */
  private void onLoginFailed() {

    PridavoService.getInstance().logoutSilently(this);
    PridavoService.getInstance().autoLogin(getApplicationContext())
        .always(new Promise.Always() {
          @Override
          public void onComplete() {
            showProgress(false);
          }
        });
  }
  /**
   * Hides the soft keyboard for the view that has focus. It does nothing when there is no input
   * service, no focused view or no window token, and it swallows any exception.
   */
  private void hideKeyboard() {
    try {
      InputMethodManager inputMethodManager = (InputMethodManager)
          getSystemService(Context.INPUT_METHOD_SERVICE);
      if(inputMethodManager == null){
        return;
      }

      View currentView = getCurrentFocus();
      if(currentView != null && currentView.getWindowToken() != null) {
        inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
      }
    } catch (Exception ex) {
      //noop
    }
  }

  /**
   * The home (up) item acts like the back button; every other item goes to the default handling.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Saves the document and flags under the same keys used by the intent, so onCreate can restore
   * them after recreation.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(ARG_DOCUMENT, document);
    outState.putBoolean(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal);
    outState.putBoolean(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking);
    outState.putBoolean(ARG_SHOULD_GO_TO_STATION, shouldGoToStation);
  }

  // controller



  CartFlowController cartFlowController = new CartFlowController();
  /**
   * Each flow listener is stored in a field because the controllers receive only a WeakReference
   * to it. The field keeps the listener reachable while the activity is alive. Each listener hides
   * the progress view when its flow finishes.
   */
  CartFlowController.Listener dealFlowListener = new CartFlowController.Listener() {
    @Override
    public void onFinish() {
      showProgress(false);
    }
  };

  BookingFlowController bookingFlowController = new BookingFlowController();
  BookingFlowController.Listener bookingFlowListener = new BookingFlowController.Listener() {
    @Override public void onFinish() {
      showProgress(false);
    }
  };

  StationFlowController stationFlowController = new StationFlowController();
  StationFlowController.Listener stationFlowListener = new StationFlowController.Listener() {
    @Override
    public void onFinish() {
      showProgress(false);
    }
  };


  /**
   * Receives the login outcome from PridavoService. onLogin carries the document to use for the
   * next screen, and onLoginFail and onLogout restore the form.
   */
  private PridavoService.OnLoginListener onLoginListener = new PridavoService.OnLoginListener() {
    @Override
    public void onLogin(final PridavoDocument document) {
      document.getUser().then(new Promise.OnResult<User>() {
        @Override
        public void onResult(User user) throws Exception {

          // A null user or an anonymous user is ignored, so the progress view stays up in that
          // case.
          if (user != null && !user.isAnonymousUser()) {
            trackUser(user);
            // The navigation step runs after readMangopayUser completes, whether it succeeded or
            // failed.
            document.readMangopayUser().always(new Promise.Always() {
              @Override
              public void onComplete() {
                if (shouldGoToDeal) {
                  cartFlowController.setListener(new WeakReference<>(dealFlowListener));
                  cartFlowController.goToCartAfterReloadingDocument(LoginActivity.this, RESULT_CODE_LOGIN_SUCCESS, document);
                } else {
                  if (shouldGoToBooking) {
                    bookingFlowController.setListener(new WeakReference<>(bookingFlowListener));
                    bookingFlowController.goToBookingSummaryAfterReloadingDocument(LoginActivity.this, RESULT_CODE_LOGIN_SUCCESS, document);
                  } else if (shouldGoToStation) {
                    stationFlowController.setListener(new WeakReference<>(stationFlowListener));
                    stationFlowController.goToStationAfterReloadingDocument(LoginActivity.this, RESULT_CODE_LOGIN_SUCCESS, document);
                  } else {
                    // With no flag set, the document is bootstrapped. A bootstrap error also
                    // starts TransientActivity, but the always-block still runs afterwards.
                    document.bootstrap()
                            .tag(LoginActivity.this)
                            .error(new Promise.ErrorHandler() {
                              @Override
                              public void onError(Throwable throwable) {
                                Intent transientIntent = TransientActivity.makeIntent(LoginActivity.this);
                                startActivity(transientIntent);
                              }
                            })
                            .always(new Promise.Always() {
                              @Override
                              public void onComplete() {
                                showProgress(false);

                                // Marks first-time use and the tutorial as done before choosing
                                // the destination screen.
                                AppSettingsManager.with(getApplicationContext()).disableFirstTimeUser();
                                AppSettingsManager.with(getApplicationContext()).disableShowTutorial();

                                Intent intent = NavigationDrawerActivity.makeIntent(LoginActivity.this, document);
                                // If the tutorial-notification setting is on, the tutorial screen
                                // replaces the main screen as the destination.
                                if(AppSettingsManager.with(LoginActivity.this).areShowTutorialNotification()){
                                  TutorialNotificationActivity.Companion companion = TutorialNotificationActivity.Companion;
                                  intent = companion.makeIntent(LoginActivity.this, document);
                                }
                                // NEW_TASK together with CLEAR_TASK starts the destination in a
                                // fresh task and removes this screen and everything under it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                              }
                            });
                  }
                }
              }
            });
          }
        }
      });
    }

    @Override
    public void onLoginFail(final Throwable error) {
      showProgress(false);
      // Reports the failed code to whichever screen started this one for a result.
      setResult(RESULT_CODE_LOGIN_FAILED);
    }

    @Override
    public void onLogout(final boolean isLogged) {
      // The progress view is hidden only when the logout callback reports a logged-in state.
      if(isLogged) {
        showProgress(false);
      }
    }
  };
}
