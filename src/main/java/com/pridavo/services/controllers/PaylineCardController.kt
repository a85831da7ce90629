/*
 * Runs a card registration request through its lifecycle and reports progress to observers.
 * createCard asks the user document for a new request, then maps its state into a controller State
 * through setState and onStateChanged. onStateChanged notifies weakly held observers and starts
 * follow-up work. Moving from Initial to Pending starts a one-second polling loop on a Handler,
 * which runs until the request leaves a pending state, polling stops, or the attempt limit passes.
 * Registration then triggers a user refresh. The controller can be parcelled as its document, a
 * Uri for the request and its serialized state.
 */
package com.pridavo.services.controllers

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.HandlerCompat
import com.pridavo.services.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.PaylineCardRequest
import com.pridavo.services.utils.Configuration
import com.selvara.rest3.realm.UriUtils
import java.io.Serializable
import java.lang.ref.WeakReference
import org.slf4j.LoggerFactory

/**
 * The state argument defaults to Initial and is assigned without any notification, so a controller
 * restored from a parcel does not resume polling by itself.
 */
class PaylineCardController(private val document: PridavoDocument, private var cardRequest: PaylineCardRequest? = null, state: State? = null) : Parcelable {

    enum class PendingReason {
        InitialProcessing, WaitingForCardInfos, WaitingForValidation
    }

    enum class FailedReason {
        Registering, Refreshing
    }

    enum class PaylineCardError {
        MaxAttemptReached, CreationFailed, CreationCanceled
    }

    private var state : State
    /**
     * Polling flag that stops a second loop from starting; each poll callback checks it and ends
     * the loop once it is false.
     */
    private var polling = false

    sealed class State : Serializable {
        object Initial : State()
        data class Pending(val reason: PendingReason) : State()
        data class Failed(val reason: FailedReason) : State()
        object Cancelled : State()
        object Registered : State()
        object Refreshed : State()

        companion object {
            /**
             * Maps request states one to one, e.g. FAILED becomes Failed(Registering); only
             * refreshUser produces Failed(Refreshing).
             */
            fun from(cardRequestState: PaylineCardRequest.State): State = when (cardRequestState) {
                PaylineCardRequest.State.INITIAL -> Initial
                PaylineCardRequest.State.PENDING -> Pending(PendingReason.InitialProcessing)
                PaylineCardRequest.State.WAITING_FOR_CARD_INFOS -> Pending(PendingReason.WaitingForCardInfos)
                PaylineCardRequest.State.WAITING_FOR_VALIDATION -> Pending(PendingReason.WaitingForValidation)
                PaylineCardRequest.State.CANCELLED -> Cancelled
                PaylineCardRequest.State.FAILED -> Failed(FailedReason.Registering)
                PaylineCardRequest.State.REGISTERED -> Registered
            }
        }
    }

    /**
     * References whose observers were collected stay in the list and are skipped through get()?.
     */
    private val observers = ArrayList<WeakReference<Observer>>()

    interface Observer {
        fun onWaiting(reason: PendingReason)
        fun onFailed(reason: FailedReason)
        fun onRegistered()
        fun onRefreshed()
        fun onCancelled()

        fun onPollingStarted()
        fun onPollingError(error: PaylineCardError)
    }

    init {
        this.state = state ?: State.Initial
    }

    private fun setState(state: State) {
        logger.debug("set state ${this.state} to $state")

        // Pending and Failed are data classes, so the same reason twice is a no-op, but
        // Pending(InitialProcessing) to Pending(WaitingForCardInfos) still notifies onWaiting.
        if (this.state == state) return
        val old = this.state
        this.state = state
        onStateChanged(old, state)
    }

    fun onStateChanged(oldState: State, newState: State) {
        logger.debug("onStateChanged $oldState to $newState")

        // Unlisted transitions from Cancelled, Failed, Registered or Initial throw; unlisted ones
        // from Pending, and every transition out of Refreshed, are accepted silently.
        when (oldState) {
            is State.Cancelled, is State.Failed -> when (newState) {
                is State.Initial -> {}
                else -> throw IllegalArgumentException("Unsupported transition from $oldState to $newState")
            }
            is State.Registered -> when (newState) {
                is State.Initial -> {}
                is State.Refreshed -> observers.forEach { it.get()?.onRefreshed() }
                is State.Failed -> observers.forEach { it.get()?.onFailed(newState.reason) }
                else -> throw IllegalArgumentException("Unsupported transition from $oldState to $newState")
            }
            is State.Initial -> when (newState) {
                is State.Pending -> {
                    // Initial moves to Pending after createCard has stored the request, so
                    // startPolling finds a non-null request here.
                    startPolling()
                    // startPolling runs first, so observers get onPollingStarted before onWaiting.
                    observers.forEach { it.get()?.onWaiting(newState.reason) }
                }
                is State.Failed -> observers.forEach { it.get()?.onFailed(newState.reason) }
                is State.Cancelled -> observers.forEach { it.get()?.onCancelled() }
                else -> throw IllegalArgumentException("Unsupported transition from $oldState to $newState")
            }
            is State.Pending -> when (newState) {
                is State.Pending -> observers.forEach { it.get()?.onWaiting(newState.reason) }
                is State.Failed -> observers.forEach { it.get()?.onFailed(newState.reason) }
                is State.Cancelled -> observers.forEach { it.get()?.onCancelled() }
                is State.Registered -> {
                    observers.forEach { it.get()?.onRegistered() }
                    // The refresh ends in Refreshed, which notifies onRefreshed through the
                    // Registered branch, or in Failed(Refreshing).
                    refreshUser()
                }
                else -> {}
            }
            else -> {}
        }
    }

    fun addObserver(observer: Observer) {
        observers.add(WeakReference(observer))
    }

    // Removes only the first registration of the observer
    fun removeObserver(observer: Observer) {
        // Matching uses the observer's equals, not identity.
        val index = observers.indexOfFirst { it.get() == observer }
        if (index >= 0) observers.removeAt(index)
    }

    fun createCard() {
        // Clearing the request makes the identifier checks in onPoll and the poll error path fail,
        // so results still arriving for an older request are dropped.
        cardRequest = null
        stopPolling()
        setState(State.Initial)

        document.userDocument().createPaylineCard().then {
            cardRequest = it
            // For a PENDING result this goes from Initial to Pending(InitialProcessing), which
            // starts polling.
            setState(State.from(it.state))
        }.error {
            setState(State.Failed(FailedReason.Registering))
        }
    }

    /**
     * Only Pending calls for polling, e.g. after a controller restored in Pending needs its loop
     * restarted.
     */
    fun shouldStartPolling(): Boolean = when(state) {
        is State.Initial, is State.Failed, is State.Cancelled, is State.Registered, is State.Refreshed -> false
        is State.Pending -> true
    }

    fun startPolling() {
        // Preconditions: the state is not Initial and a request is stored; otherwise this throws
        // IllegalArgumentException.
        if (state is State.Initial) throw IllegalArgumentException("Invalid state for polling")
        val cardRequest = this.cardRequest ?: throw IllegalArgumentException("Required value was null.")
        // A second call while the loop runs returns here, after the checks and without notifying.
        if (polling) return

        polling = true
        observers.forEach { it.get()?.onPollingStarted() }
        pollPaylineCardRequest(cardRequest.identifier)
    }

    /**
     * Only clears the flag; an already posted fetch still runs, but its result is ignored and no
     * further fetch is posted.
     */
    fun stopPolling() {
        if (!polling) return
        polling = false
    }

    fun errorMessage(): String {
        // Empty when there is no request or it has no error message.
        return cardRequest?.errorMessage ?: ""
    }

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the controller.
     */
    private val handler = Handler()

    // Fetches the request again after one second, giving up after 100 attempts
    private fun pollPaylineCardRequest(requestIdentifier: String, attempt: Int? = null) {
        if (!polling) {
            observers.forEach { it.get()?.onPollingError(PaylineCardError.CreationCanceled) }
            return
        }

        // Attempts 0 through 100 each post a fetch; a call with 101 reports MaxAttemptReached and
        // stops.
        val i = attempt ?: 0
        if (i > 100) {
            observers.forEach { it.get()?.onPollingError(PaylineCardError.MaxAttemptReached) }
            stopPolling()
            return
        }

        // Each fetch is delayed by 1000 ms and posted with this controller as its token.
        HandlerCompat.postDelayed(handler, {
            document.userDocument().getPaylineCard(requestIdentifier).then { cardRequest ->
                onPoll(cardRequest, i)
            }.error {
                // A failed fetch retries only while polling the same request, and the retry counts
                // toward the attempt limit.
                if (polling && requestIdentifier == cardRequest?.identifier) pollPaylineCardRequest(requestIdentifier, i + 1)
            }
        }, this, 1000)
    }

    private fun onPoll(cardRequest: PaylineCardRequest, i: Int) {
        // Drops results after polling stopped or after createCard replaced the request.
        if (!polling || cardRequest.identifier != this.cardRequest?.identifier) return

        this.cardRequest = cardRequest
        // The state is applied before deciding whether to continue, so observers hear of each new
        // pending reason.
        setState(State.from(cardRequest.state))
        when (cardRequest.state) {
            // Any other state (INITIAL, CANCELLED, FAILED, REGISTERED) ends the loop.
            PaylineCardRequest.State.PENDING, PaylineCardRequest.State.WAITING_FOR_CARD_INFOS, PaylineCardRequest.State.WAITING_FOR_VALIDATION -> pollPaylineCardRequest(cardRequest.identifier, i + 1)
            else -> stopPolling()
        }
    }

    fun htmlForm(context: Context): String {
        // Fills the raw template's $-prefixed placeholders with configured endpoints and the
        // session token, throwing if no request or token is present.
        return context.resources.openRawResource(R.raw.payline_form)
            .bufferedReader().use { it.readText() }
            .replace("\$payline_javascript_hostname", Configuration.getCurrent().paylineJavascriptEndPoint)
            .replace("\$payline_css_hostname", Configuration.getCurrent().paylineCssEndPoint)
            .replace("\$payline_static_endpoint", Configuration.getCurrent().hostName.toString() + "/static/payline")
            .replace("\$payline_token", cardRequest?.sessionToken ?: throw IllegalArgumentException("Required value was null."))
    }

    fun refreshUser() {
        document.readMe().then {
            setState(State.Refreshed)
        }.error {
            setState(State.Failed(FailedReason.Refreshing))
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(document, flags)
        // Writes a null parcelable when there is no request; the order document, request Uri,
        // state must match the reads in CREATOR.
        cardRequest?.also { dest.writeParcelable(UriUtils.makeUri(document.realm(), it), flags) } ?: dest.writeParcelable(null, flags)
        dest.writeSerializable(state)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(PaylineCardController::class.java)

        @JvmField val CREATOR: Parcelable.Creator<PaylineCardController> = object : Parcelable.Creator<PaylineCardController> {
            override fun createFromParcel(parcel: Parcel): PaylineCardController {
                // A missing document makes restoring fail with IllegalStateException.
                val document = parcel.readParcelable<PridavoDocument>(PridavoDocument::class.java.classLoader) ?: throw IllegalStateException("document expected")
                val request = parcel.readParcelable<Uri>(Uri::class.java.classLoader)?.let {
                    // The Uri is resolved back to the stored request through the document's realm.
                    UriUtils.getRealmObject(document.realm(), it) as PaylineCardRequest?
                }
                // The restored state goes through the constructor, so observers get no callbacks
                // and no polling starts.
                return PaylineCardController(document, request, parcel.readSerializable() as State)
            }

            override fun newArray(i: Int): Array<PaylineCardController?> = arrayOfNulls(i)
        }
    }
}
