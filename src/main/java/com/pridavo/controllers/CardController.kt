/*
 * Runs a payment card through registration, tokenization and deletion by chaining promises on a
 * PridavoDocument, keeping a pending dialog on screen while a chain runs and reporting outcomes to
 * two optional listeners. Creation goes create, then createCardRegistration, then update, which
 * posts the raw card data to the user's registration URL, then updateCardRegistration, and finally
 * readMe, which rereads the user to choose between success, a 3DS redirect and failure. Deletion
 * goes delete, then deleteCardRegistration, then readMe. checkStatus polls the registration status
 * during 3DS, and getCardPolicies marks any pending card policies as accepted before it starts
 * create.
 */
package com.pridavo.controllers

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.pridavo.NavigationDrawerActivity
import com.pridavo.card.CardCreditFeatureActivity
import com.pridavo.card.CreditCard
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.controllers.MangoPayController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.BrowserInfo
import com.pridavo.services.models.Policy
import com.pridavo.services.utils.thenAsync_
import com.pridavo.utils.PromiseUtils
import com.pridavo.utils.popup.PopupPendingCustomView
import com.selvara.promises.Promise

import org.slf4j.LoggerFactory

/**
 * Holds one pending dialog and two listeners as mutable state, so one instance serves one card
 * flow at a time and the caller sets the listeners before starting a flow.
 */
class CardController {

    companion object {
        private val logger = LoggerFactory.getLogger(CardController::class.java)
        /**
         * checkStatus gives up once the attempt count passes this limit. Starting from null, it
         * polls with counts 0 through 20, which is 21 polls about a second apart, and then the
         * call with count 21 returns MaxAttemptReached.
         */
        private const val maxRetrieveAttempts = 20
    }

    /**
     * readMe switches on this value to choose which listener to report to and whether to close the
     * dialog.
     */
    private enum class CardAction {
        CREATE, UPDATE, DELETE
    }

    /**
     * Both listeners are nullable. With none set, the outcomes are only logged and the dialog is
     * still closed.
     */
    var creationListener: CreationListener? = null
    var deletionListener: DeletionListener? = null
    /**
     * Holds the dialog shown by the latest openPendingDialog so that closePendingDialog can
     * dismiss it. It is null until the first open.
     */
    private var popupPendingCustomView: PopupPendingCustomView? = null

    /**
     * Rejection value of the checkStatus promise when polling exceeds maxRetrieveAttempts.
     */
    private class MaxAttemptReached : Exception()

    /**
     * Each callback receives this controller as its first argument, so one listener can tell
     * controllers apart.
     */
    interface CreationListener {
        fun onCreateCardFail(controller: Any, exception: Exception)
        fun onTokenizeCardFail(controller: Any, exception: Exception)
        fun onUpdateCardSuccess(controller: Any)
        fun onUpdateCardWithUrl3DS(controller: Any, redirectURL: String)
        fun onUpdateCardFail(controller: Any, exception: Exception)
    }

    interface DeletionListener {
        fun onDeleteCardFail(controller: Any, exception: Exception)
        fun onDeleteCardSuccess(controller: Any)
    }

    /**
     * rawValue holds the status string returned by getCardRegistration, which checkStatus compares
     * against these three. CREATED means the registration exists but still waits for 3DS.
     */
    sealed class Status(val rawValue: String) {
        object SUCCESS : Status("SUCCEEDED")
        object WAITING_3DS : Status("CREATED")
        object ERROR : Status("FAILED")
    }

    /* Create Card */
    public fun create(context: Context,
                      document: PridavoDocument,
                      fragmentManager: FragmentManager,
                      creditCard: CreditCard,
                      browserInfo: BrowserInfo) {
        // The dialog is posted to the main looper, so it appears asynchronously while the network
        // chain has already started.
        openPendingDialog(fragmentManager)
        AnalyticsController.getInstance().trackClick(context, "validate credit card")
        createCardRegistration(context, document, creditCard, browserInfo)
    }

    private fun createCardRegistration(context: Context,
                                       document: PridavoDocument,
                                       creditCard: CreditCard,
                                       browserInfo: BrowserInfo) {
        // On success, update reads the Mangopay user to get the registration URL that this call
        // produced.
        document.cardDocument().postCardRegistration()
                .tag(context)
                .then {
                    logger.debug("createCardRegistration success")

                    this.update(context, document, creditCard, browserInfo)
                }
                .error { logError ->
                    logger.error("createCardRegistration error : ${logError.localizedMessage}")
                    this.creationListener?.onCreateCardFail(this, logError as Exception)
                    closePendingDialog()
                }
    }


    /**
     * Public and reachable without create. In that case no dialog was opened by this path, and the
     * closePendingDialog calls only dismiss one if it exists.
     */
    fun update(context: Context,
               document: PridavoDocument,
               creditCard: CreditCard,
               browserInfo: BrowserInfo) {
        document.readMangopayUser()
                .then { mangopayUser ->
                    if (!mangopayUser.getCardRegistrationUrl().isNullOrEmpty()) {
                        // Sends the card number, expiry and CVV to the registration URL, together
                        // with the preregistration data and access key read from the user.
                        MangoPayController.postCard(
                                mangopayUser.getCardRegistrationUrl(),
                                mangopayUser.getPreregistrationData(),
                                mangopayUser.getAccessKey(), creditCard.cardNumber,
                                creditCard.expiryDate,
                                creditCard.cvv)
                                .tag(context)
                                .then { updateData ->
                                    logger.debug("tokenizeCard success : $updateData")
                                    // The tokenization call can succeed at transport level and
                                    // still carry an error code in its body. In that case the code
                                    // is mapped to a localized message and reported through
                                    // onTokenizeCardFail.
                                    if (MangoPayController.checkIfErrorCode(updateData)) {
                                        AnalyticsController.getInstance().track(context, "Credit Card Fail")
                                        val errorCode = MangoPayController.getErrorCode(updateData)
                                        this.creationListener?.onTokenizeCardFail(this,
                                                Exception(MangoPayController.getErrorMessage(context, errorCode)))
                                        closePendingDialog()
                                    } else {
                                        AnalyticsController.getInstance().track(context, "Credit Card Validated")
                                        // The raw response string is passed unchanged to
                                        // putCardRegistration, together with the browser info.
                                        updateCardRegistration(context, document, updateData, browserInfo)
                                    }
                                }
                                .error { logError ->
                                    AnalyticsController.getInstance().track(context, "Credit Card Fail")
                                    logger.error("tokenizeCard error : ${logError.localizedMessage}")
                                    this.creationListener?.onTokenizeCardFail(this, logError as Exception)
                                    closePendingDialog()
                                }
                    } else {
                        logger.error("Should have user with card registration url here")
                        closePendingDialog()
                    }
                }
                .error { logError ->
                    logger.error("readMangopayUser error : ${logError.localizedMessage}")
                    this.creationListener?.onUpdateCardFail(this, logError as Exception)
                    closePendingDialog()
                }
    }

    private fun updateCardRegistration(context: Context,
                                       document: PridavoDocument,
                                       updateData: String,
                                       browserInfo: BrowserInfo) {
        // The result may carry a redirect URL. When it is non-null, readMe reports a 3DS step
        // instead of plain success.
        document.cardDocument().putCardRegistration(updateData, browserInfo)
                .tag(context)
                .then { redirectUrl ->
                    logger.debug("updateCardRegistration success")
                    // redirectUrl?.url gives null when the response has no redirect, and that
                    // steers readMe to onUpdateCardSuccess.
                    readMe(context, document, CardAction.UPDATE, redirectUrl?.url)
                }
                .error { logError ->
                    logger.error("updateCardRegistration error : ${logError.localizedMessage}")
                    this.creationListener?.onUpdateCardFail(this, logError as Exception)
                    closePendingDialog()
                }
    }

    /* Delete Card */

    fun delete(context: Context, document: PridavoDocument,
               fragmentManager: FragmentManager) {
        openPendingDialog(fragmentManager)
        deleteCardRegistration(context, document)
    }

    private fun deleteCardRegistration(context: Context,
                                       document: PridavoDocument) {
        // After deletion succeeds, readMe rereads the user before it reports success.
        document.cardDocument().deleteCard()
                .tag(context)
                .then {
                    logger.debug("deleteCard success")
                    readMe(context, document, CardAction.DELETE)
                }
                .error { logError ->
                    logger.error("deleteCard error : ${logError.localizedMessage}")
                    deletionListener?.onDeleteCardFail(this, logError as Exception)
                    closePendingDialog()
                }
    }


    /**
     * Rereads the Mangopay user to confirm the server state after a change. For UPDATE, success
     * also requires hasValidCard. For DELETE, any successful read counts as success.
     */
    private fun readMe(context: Context,
                       document: PridavoDocument,
                       action: CardAction,
                       redirectUrl: String? = null) {
        document.readMangopayUser()
                .tag(context)
                .then { mangopayUser ->
                    when (action) {
                        CardAction.DELETE -> {
                            logger.debug("readMe after delete success")
                            deletionListener?.onDeleteCardSuccess(this)
                        }
                        CardAction.UPDATE -> {
                            if (mangopayUser.hasValidCard()) {
                                // The redirect is reported only when a listener exists. Otherwise
                                // the code falls through to the success branch, which with a null
                                // listener does nothing.
                                if (redirectUrl != null && creationListener != null) {
                                    creationListener?.onUpdateCardWithUrl3DS(this, redirectUrl)
                                } else {
                                    logger.debug("readMe after update success")
                                    creationListener?.onUpdateCardSuccess(this)
                                }
                            } else {
                                // This exception carries no message, so the log line prints null
                                // as the message and the listener gets an empty exception.
                                val exception = Exception()
                                logger.error("readMe after update error: ${exception.localizedMessage}")
                                creationListener?.onUpdateCardFail(this, exception)
                            }
                        }
                        else -> { }
                    }
                }
                .error { logError ->
                    logger.debug("readMe error : ${logError.localizedMessage}")
                    when (action) {
                        CardAction.DELETE -> {
                            logger.error("readMe after delete error: ${logError.localizedMessage}")
                            deletionListener?.onDeleteCardFail(this, logError as Exception)
                        }
                        CardAction.UPDATE -> {
                            logger.error("readMe after update error: ${logError.localizedMessage}")
                            creationListener?.onUpdateCardFail(this, logError as Exception)
                        }
                        CardAction.CREATE -> {
                            logger.error("readMe after create error: ${logError.localizedMessage}")
                            creationListener?.onCreateCardFail(this, logError as Exception)
                        }
                    }
                }
                .always {
                    // Runs after either the then or the error branch, so DELETE and UPDATE flows
                    // always close the dialog here. A CREATE action leaves the dialog open.
                    when (action) {
                        CardAction.DELETE, CardAction.UPDATE -> closePendingDialog()
                        else -> { }
                    }
                }
    }



    // Polls the card registration status every second while it waits for 3DS
    fun checkStatus(document: PridavoDocument, attempt: Int? = null): Promise<Boolean> {
        // The count is carried through recursion. A first call with null starts at 0, a
        // WAITING_3DS answer increments it to 1 and calls again with 1, and so on.
        var attempts = attempt ?: 0
        if (attempts > maxRetrieveAttempts) {
            return Promise(MaxAttemptReached())
        }
        // Every poll, including the first one, waits 1000 ms before it queries the status.
        return PromiseUtils.after(1000) {
            document.cardDocument().getCardRegistration().thenAsync_ { status ->
                attempts++
                when (status) {
                    Status.SUCCESS.rawValue -> {
                        logger.debug("Card registration : Success")
                        Promise(true)
                    }
                    Status.WAITING_3DS.rawValue -> {
                        logger.debug("Card registration : Waiting 3ds")
                        // Returning the recursive promise from thenAsync_ chains it, so the outer
                        // promise settles only on a final status or when the attempt limit is
                        // reached.
                        checkStatus(document, attempts)
                    }
                    Status.ERROR.rawValue -> {
                        logger.debug("Card registration : error")
                        Promise<Boolean>(Exception("Card registration failed"))
                    }
                    else -> {
                        TODO()
                    }
                }
            }
        }
    }

    /* Dialog */

    fun resetController(fragmentManager: FragmentManager) {
        // Only closes the dialog, and it does so on the main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { closePendingDialog() }
    }

    private fun openPendingDialog(manager: FragmentManager) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            // Dismisses any earlier dialog before creating a new one, so repeated opens leave only
            // the latest dialog referenced.
            closePendingDialog()
            popupPendingCustomView = PopupPendingCustomView.newInstance()
            popupPendingCustomView?.show(manager, "PendingDialogFragment")
        }
    }

    fun closePendingDialog() {
        // dismissAllowingStateLoss lets the dismissal happen after the activity state has been
        // saved without throwing. This matters because promise callbacks can arrive while the app
        // is in the background.
        popupPendingCustomView?.dismissAllowingStateLoss()
    }

    /* Policies */

    fun getCardPolicies(activity: Activity,
                        document: PridavoDocument,
                        fragmentManager: FragmentManager,
                        creditCard: CreditCard,
                        browserInfo: BrowserInfo) {
        // A non-empty list of policies must be accepted before the card is created. An empty list
        // goes straight to create.
        document.policyDocument().listPoliciesCard()
                .tag(this)
                .then { updatedPolicies ->
                    if (!updatedPolicies.isEmpty()) {
                        acceptCardPolicies(activity, document, fragmentManager, creditCard, browserInfo, updatedPolicies)
                    }
                    else {
                        create(activity, document, fragmentManager, creditCard, browserInfo)
                    }
                }
                .error { logError ->
                    closePendingDialog()
                    logger.error(NavigationDrawerActivity::class.java.simpleName, "Failed to download new policy", logError)
                    this.creationListener?.onCreateCardFail(this, logError as Exception)
                }
    }

    fun acceptCardPolicies(activity: Activity,
                           document: PridavoDocument,
                           fragmentManager: FragmentManager,
                           creditCard: CreditCard,
                           browserInfo: BrowserInfo,
                           updatedPolicies: List<Policy>) {
        for (aPolicy in updatedPolicies) {
            // Realm objects can only be changed inside a transaction, so each policy is flagged in
            // its own executeTransaction.
            document.realm().executeTransaction {
                aPolicy.isAccepted = true
            }
        }
        // Uses always, so card creation continues whether or not sending the acceptance succeeds.
        Policy.acceptPolicies(updatedPolicies, document).always {
            create(activity, document, fragmentManager, creditCard, browserInfo)
        }
    }

    // Scan

    fun launchScan(activity: Activity, requestCode: Int, document: PridavoDocument) {
        AnalyticsController.getInstance().trackDisplay(activity, "Fill Credit Card")
        // Tracks the display event, then starts the scan screen. The result comes back to the
        // activity's onActivityResult with requestCode.
        activity.startActivityForResult(CardCreditFeatureActivity.makeIntent(activity, document), requestCode)
    }

    fun launchScan(activity: Activity?, fragment: Fragment, requestCode: Int, document: PridavoDocument) {
        AnalyticsController.getInstance().trackDisplay(activity, "Fill Credit Card")
        // Starting from the fragment routes the result to the fragment's onActivityResult. The
        // intent is built only when the activity is non-null.
        fragment.startActivityForResult(
            activity?.let { CardCreditFeatureActivity.makeIntent(it, document) },
            requestCode)
    }


}
