/*
 * Runs a single session manager that logs users in and out and tells registered listeners about
 * each outcome. Every public login method builds account options and passes them to one private
 * login. That method reuses a pending attempt, or gets an Account from LoginController, which
 * checks a stored token or requests a new one. It then builds a PridavoDocument, reads the user,
 * records analytics and notifies listeners. Logout cancels any pending login, logs out remotely,
 * clears local preferences and stored accounts, then notifies listeners; listeners are held weakly
 * and notified from a copy of the list.
 */
package com.pridavo.services

import android.content.Context
import android.text.TextUtils
import com.pridavo.services.account.PridavoAccountType.Options
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.pridavo.services.query.StationQueryManager
import com.pridavo.services.utils.Configuration
import com.pridavo.services.utils.recoverAsync_
import com.pridavo.services.utils.thenAsync_
import com.selvara.accountmanagement.Account
import com.selvara.accountmanagement.AccountStore
import com.selvara.promises.Promise
import com.selvara.promises.Unit
import com.selvara.rest3.kotlin.then_
import java.lang.ref.WeakReference
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PridavoService private constructor() {

    class InvalidUserException : Exception()
    class NotLoggedInException : Exception()

    var logoutPromise: Promise<Unit>? = null
    var connectingPromise: Promise<PridavoDocument>? = null

    interface OnLoginListener {
        fun onLoginFail(e: Throwable)
        fun onLogin(document: PridavoDocument)
        fun onLogout(explicitely: Boolean)
    }

    /**
     * Cancels and drops a pending login first, so a later login starts a new chain instead of
     * reusing the cancelled one.
     */
    fun logout(document: PridavoDocument, context: Context): Promise<Unit> {
        connectingPromise?.let {
            it.cancel()
            connectingPromise = null
        }
        // A call made while a logout is pending gets that same promise, so only one remote logout
        // runs; doLogout sits in always, so stored accounts are removed even when the remote call
        // fails.
        var promise: Promise<Unit> = logoutPromise
            ?: document.logoutRemote()
                .then {
                    logger.debug("Logout complete")
                    document.userPreferences.deleteCheckoutPreference()
                    document.userPreferences.deleteCartStation()
                    document.userPreferences.removeCartFromFavorites(context)
                }
                .error { e -> logger.error("logout error ${e.localizedMessage}") }
                .always { doLogout(context, true, document) }
        logoutPromise = promise
        // The field is cleared once the promise settles, so only overlapping calls share it.
        promise.always { logoutPromise = null }
        return promise
    }

    /**
     * Skips the remote call and passes explicitely=false; onLogout then also cancels
     * LoginController's pending login, and no document data is cleared because no document is
     * given.
     */
    fun logoutSilently(context: Context) {
        connectingPromise?.let {
            it.cancel()
            connectingPromise = null
        }
        doLogout(context, false)
    }

    /**
     * Removes every stored account of the configured type before listeners hear about the logout.
     */
    private fun doLogout(context: Context, explicitely: Boolean, document: PridavoDocument? = null) {
        val accountType = AccountStore.getInstance().getAccountType(Configuration.current.accoutType, context)
        for(account in AccountStore.getInstance().getAccounts(accountType)) {
            AccountStore.getInstance().removeAccount(account, context)
        }
        onLogout(context, explicitely, document)
    }

    fun login(context: Context, email: String?): Promise<PridavoDocument> {
        val options = Options.fromAnonymousWithEmail(context, email)
        return this.login(context, options)
    }

    fun login(context: Context, email: String?, password: String?): Promise<PridavoDocument> {
        val options = Options.fromEmail(context, email, password)
        return this.login(context, options)
    }

    fun loginFacebook(context: Context, uid: String?, token: String?, email: String?): Promise<PridavoDocument> {
        val options = Options.fromFacebook(context, uid, token, email)
        return this.login(context, options)
    }

    fun loginGoogle(context: Context, uid: String?, token: String?, email: String?, firstname: String?, lastname: String?): Promise<PridavoDocument> {
        val options = Options.fromGoogle(context, uid, token, email, firstname, lastname)
        return this.login(context, options)
    }

    fun autoLogin(context: Context): Promise<PridavoDocument> {
        val options = Options.fromAnonymous(context)
        return this.login(context, options)
    }

    /**
     * While an attempt is pending, later calls get its promise and their options are ignored; a
     * new LoginController is created when none is held.
     */
    private fun login(context: Context, options: Options = Options.fromAnonymous(context)): Promise<PridavoDocument> {
        var promise: Promise<PridavoDocument> = this.connectingPromise
            ?: (loginController ?: LoginController())
                .loginExistingOrAnonymously(context, options)
                .thenAsync_ { account ->
                    logger.debug("Creating Document...")
                    val document = PridavoDocument(account)
                    // The document is handed on only after readMe succeeds; the analytics step
                    // returns the document as the promise's value.
                    document.readMe().then_ {
                        PridavoService.instance.saveAnalytics(context, it)
                        document
                    }
                }
                .then {
                    onLogin(it)
                }
                .error {
                    onLoginFail(it)
                }
        connectingPromise = promise
        promise.always { connectingPromise = null }
        return promise
    }

    private var loginController: LoginController? = null
    /**
     * Inner class, so it can call the service's onLogout and raise its exception types.
     */
    inner class LoginController {

        private var loginPromise: Promise<Account>? = null
        internal val accountStore: AccountStore = AccountStore.getInstance()

        /**
         * Only the first stored account that has both a token key and a secret is checked. For
         * example, an account with an empty secret is removed, then the next one with both fields
         * is sent to checkAccount; accounts after it are left alone.
         */
        fun loginExistingOrAnonymously(context: Context, options: Options): Promise<Account> {
            val accountType = accountStore.getAccountType(Configuration.current.accoutType, context)
            // Only runs when no login is pending. The return below exits only the run block, so a
            // stored-token check goes through the recovery step and is kept in loginPromise.
            val promise = (loginPromise ?: run {
                for (account in accountStore.getAccounts(accountType)) {
                    if (!TextUtils.isEmpty(account.tokenKey)
                            && !TextUtils.isEmpty(account.tokenSecret)) {
                        // A stored token is checked on the server and its result returned from the block
                        return@run accountStore.checkAccount(account, context).then_ {
                            if (!it) {
                                //401
                                logger.info("token {} explicitely rejected from server with an HTTP 401", account.tokenKey)
                                accountStore.removeAccount(account, context)
                                onLogout(context, false)
                                throw InvalidUserException()
                            } else {
                                logger.info("token {} has been checked on the server", account.tokenKey)
                            }
                            account
                        }.tag(context)
                    }
                    // Accounts lacking a token key or secret are removed while the search goes on.
                    accountStore.removeAccount(account, context)
                }
                // No usable stored account: this failure makes the recovery step below request a
                // new token.
                Promise<Account>(NotLoggedInException())
            }).recoverAsync_ {
                // Both an empty store and a server rejection end in requestAccessToken built from
                // the caller's options; any other error is logged and rethrown, so the returned
                // promise fails.
                if (it is NotLoggedInException || it is InvalidUserException) {
                    accountStore.requestAccessToken(accountType, options.build())
                } else {
                    logger.error("Unexpected exception while login ${it.localizedMessage}")
                    throw it
                }
            }
            // Kept until settled so that overlapping calls share one attempt; cancelLogin can
            // cancel it.
            loginPromise = promise
            promise.always { loginPromise = null }
            return promise
        }

        fun cancelLogin() {
            loginPromise?.cancel()
            loginPromise = null
        }
    }

    fun saveAnalytics(context: Context, document: PridavoDocument? = null) {
        // Does nothing when no document is given; otherwise it waits for the user promise before
        // tracking.
        document?.user?.then {
            saveAnalytics(context, it)
        }
    }

    fun saveAnalytics(context: Context, user: User) {
        AnalyticsController.getInstance().trackUserUpdate(context, user)
    }

    /**
     * Weak references let a listener be collected without removing itself; cleared entries stay in
     * the list and are skipped through get().
     */
    private val onLoginListeners = ArrayList<WeakReference<OnLoginListener>>()
    fun addOnLoginListener(listener: OnLoginListener) {
        onLoginListeners.add(WeakReference<OnLoginListener>(listener))
    }
    /**
     * Matches by identity and removes only the first matching entry, so a listener added twice
     * stays registered once.
     */
    fun removeOnLoginListener(listener: OnLoginListener) {
        var potentialListener: WeakReference<OnLoginListener>? = null
        for(item in onLoginListeners) {
            if (item.get() === listener) {
                potentialListener = item
                break
            }
        }
        if(potentialListener != null) {
            onLoginListeners.remove(potentialListener)
        }
    }

    private fun onLoginFail(e: Throwable) {
        // Each notification iterates over a copy, so a listener may add or remove listeners during
        // its callback without disturbing the loop.
        val copy = ArrayList<WeakReference<OnLoginListener>>(onLoginListeners)
        for(listener in copy) {
            listener.get()?.onLoginFail(e)
        }
    }

    private fun onLogin(document: PridavoDocument) {
        val copy = ArrayList<WeakReference<OnLoginListener>>(onLoginListeners)
        for(listener in copy) {
            listener.get()?.onLogin(document)
        }
    }

    /**
     * removeStationQuery is called even when document is null; the other clean-up steps run only
     * when a document is given.
     */
    private fun onLogout(context: Context, explicitely: Boolean, document: PridavoDocument? = null) {
        document?.userPreferences?.removeAllFromFavorites(context)

        document?.clearUserData()
        document?.cancelTag(this)

        StationQueryManager.getInstance().removeStationQuery(document)
        if (!explicitely) {
            loginController?.cancelLogin()
        }

        // Dropped so the next login builds a fresh LoginController.
        loginController = null
        for(listener in ArrayList(onLoginListeners)) {
            listener.get()?.onLogout(explicitely)
        }
    }

    companion object {

        @JvmField
        val logger: Logger = LoggerFactory.getLogger(PridavoService::class.java)

        val instance: PridavoService
            @JvmName("instance") get() = PridavoService.SingletonHolder.instance

        @JvmStatic
        fun getInstance() = instance
    }

    private object SingletonHolder {
        var instance: PridavoService = PridavoService()
    }

}
