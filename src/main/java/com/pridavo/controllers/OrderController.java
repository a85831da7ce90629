/*
 * Runs order operations for one order type. buy completes a checkout and saves the checkout
 * preference, get fetches an order and dispatches on its status, and getDelivery fetches a
 * delivery. Every outcome is reported asynchronously through one optional Listener and is dropped
 * when none is set. The type only chooses the button label of the success dialog. The class also
 * shows and dismisses a pending dialog and a success dialog in the parent fragment's
 * FragmentManager, falling back to a lookup by tag when the held reference is null.
 */
package com.pridavo.controllers;

import androidx.fragment.app.Fragment;

import com.pridavo.R;
import com.pridavo.services.CheckoutPreference;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Checkout;
import com.pridavo.services.models.Delivery;
import com.pridavo.services.models.OrderHistory;
import com.pridavo.services.models.PrepaidAccount;
import com.pridavo.utils.popup.PopupCustomView;
import com.pridavo.utils.popup.PopupPendingCustomView;
import com.selvara.promises.Promise;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderController {

    /**
     * CREDITS_PACK and DEAL share the success dialog's button text; BOOKING uses the common OK
     * text.
     */
    public enum OrderType { CREDITS_PACK, DEAL, BOOKING};
    private static Logger logger = LoggerFactory.getLogger(OrderController.class);
    /**
     * These tags let the close methods find a dialog shown earlier when the corresponding field is
     * null.
     */
    private static final String PENDING_DIALOG_FRAGMENT_TAG = "PendingDialogFragment";
    private static final String TRANSACTION_SUCCESS_DIALOG_FRAGMENT_TAG = "TransactionSuccessDialogFragment";

    public interface Listener {
        void onCreateOrderSuccess(Object sender, OrderHistory order);
        void onCreateOrderFail(Object sender, Exception err);
        void onRetrieveOrderFail(Object sender, OrderHistory order);
        void onRetrieveOrderSuccess(Object sender, OrderHistory order);
        void onRetrieveOrderWaiting3ds(Object sender, OrderHistory order, boolean showError);
        void onRetrieveOrderInitialOrPending(Object sender, OrderHistory order, boolean showError);
        void onRetrieveOrderError(Object sender, long identifier, boolean showError, Exception error);
        void onRetrieveDeliverySuccess(Object sender, Delivery delivery);
        void onRetrieveDeliveryError(Object sender, long identifier, Exception error);
    }

    /**
     * Holds a single listener; setListener replaces it, and null is allowed, in which case results
     * are silently dropped.
     */
    private Listener listener;
    private OrderType type;
    public OrderController(OrderType type) {
        this.type = type;
    }

    /**
     * Each field holds the last dialog of its kind shown by this controller.
     */
    private PopupPendingCustomView transactionDialogFragment = null;
    private PopupCustomView transactionSuccessDialogFragment = null;

    public void setListener(Listener l) {
        listener = l;
    }

    /**
     * Completes the checkout by its identifier and saves the checkout preference before notifying
     * the listener. Inside these callbacks, this refers to the anonymous handler rather than the
     * controller, so the listener receives the handler as sender.
     */
    public void buy(final PridavoDocument document, final Checkout checkout) {

        document.checkoutDocument().complete(checkout.getIdentifier())
                .then(new Promise.OnResult<OrderHistory>() {
                    @Override
                    public void onResult(OrderHistory o) throws Exception {
                        logger.debug("onCreateOrderSuccess");
                        // A checkout without a cart yields a null prepaid account in the saved
                        // preference.
                        PrepaidAccount prepaidAccount = checkout.getCart() != null ? checkout.getCart().getPrepaidAccount() : null;
                        CheckoutPreference checkoutPreference =
                                new CheckoutPreference(
                                        checkout.getPaymentMethod(),
                                        prepaidAccount,
                                        document.realm());
                        document.userPreferences.saveCheckoutPreference(checkoutPreference);
                        if (listener != null) {
                            listener.onCreateOrderSuccess(this, o);
                        }
                    }
                })
                .error(new Promise.ErrorHandler() {
                    @Override
                    public void onError(Throwable e) {
                        logger.error("onCreateOrderFail : " + e.getLocalizedMessage());
                        if (listener != null) {
                            // Wrapping converts the Throwable into the Exception the Listener
                            // expects, with the original kept as its cause.
                            listener.onCreateOrderFail(this, new Exception(e));
                        }
                    }
                });
    }

    /**
     * PENDING and INITIAL share one callback. showError is passed through to the pending, 3DS and
     * error callbacks, but not to the success or fail callbacks. Any status outside these five
     * leads to no listener call.
     */
    public void get(final PridavoDocument document, final long identifier, final boolean showError) {
        document
                .orderDocument()
                .getOrder(identifier)
                .then(new Promise.OnResult<OrderHistory>() {
                    @Override
                    public void onResult(OrderHistory order) throws Exception {
                        logger.debug("get order success :" + order.getStatus());
                        if(OrderHistory.Status.PENDING.equals(order.getStatus()) ||
                                OrderHistory.Status.INITIAL.equals(order.getStatus())) {
                            if (listener != null) {
                                listener.onRetrieveOrderInitialOrPending(this, order, showError);
                            }
                        }
                        else if(OrderHistory.Status.SUCCESS.equals(order.getStatus())) {
                            if (listener != null) {
                                listener.onRetrieveOrderSuccess(this, order);
                            }
                        }
                        else if(OrderHistory.Status.WAITING_3DS.equals(order.getStatus())) {
                            if (listener != null) {
                                listener.onRetrieveOrderWaiting3ds(this, order, showError);
                            }
                        }
                        else if(OrderHistory.Status.FAIL.equals(order.getStatus())) {
                            if (listener != null) {
                                listener.onRetrieveOrderFail(this, order);
                            }
                        }

                    }
                })
                .error(new Promise.ErrorHandler() {
                    @Override
                    public void onError(Throwable e) {
                        logger.error("get order error : " + e.getLocalizedMessage());
                        if (listener != null) {
                            listener.onRetrieveOrderError(this, identifier, showError, new Exception(e));
                        }
                    }
                });
    }

    /**
     * The callback's delivery parameter shadows the argument, so success reports the fetched
     * delivery. The error handler reports the identifier of the delivery that was passed in.
     */
    public void getDelivery(final PridavoDocument document, final Delivery delivery) {
        document
                .orderDocument()
                .getDelivery(delivery.getIdentifier())
                .then(new Promise.OnResult<Delivery>() {
                    @Override
                    public void onResult(Delivery delivery) throws Exception {
                        if (listener != null) {
                            listener.onRetrieveDeliverySuccess(this, delivery);
                        }
                    }
                })
                .error(new Promise.ErrorHandler() {
                    @Override
                    public void onError(Throwable e) {
                        logger.error("get delivery error : " + e.getLocalizedMessage());
                        if (listener != null) {
                            listener.onRetrieveDeliveryError(this, delivery.getIdentifier(), new Exception(e));
                        }
                    }
                });
    }

    /**
     * Dismisses any existing pending dialog first so that two are not stacked. The new dialog is
     * shown under the tag that closeTransactionDialog looks up, in the manager the parent fragment
     * is attached to.
     */
    public void openTransactionDialog(final Fragment parent) {

        // close dialog if any
        closeTransactionDialog(parent);

        // new dialog
        transactionDialogFragment = PopupPendingCustomView.Companion.newInstance();
        transactionDialogFragment.show(parent.getFragmentManager(), PENDING_DIALOG_FRAGMENT_TAG);
    }

    /**
     * Prefers the held instance and falls back to the tag lookup when it is null;
     * dismissAllowingStateLoss lets this run after the host has saved its state.
     */
    public void closeTransactionDialog(final Fragment parent) {
        if (transactionDialogFragment == null) {
            transactionDialogFragment = (PopupPendingCustomView) parent.getFragmentManager().findFragmentByTag(PENDING_DIALOG_FRAGMENT_TAG);
        }
        if (transactionDialogFragment != null) {
            transactionDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Closes any earlier success dialog, then builds a new one with a shared title, the given
     * message and a button label chosen by type. The listener parameter shadows the controller's
     * Listener field; it is the one handed to the dialog.
     */
    public void openTransactionSuccessDialog(final Fragment parent, String message, PopupCustomView.PopupCustomViewListener listener) {

        // close dialog if any
        closeTransactionSuccessDialog(parent);

        // new dialog

        switch (type) {
            case CREDITS_PACK:
            case DEAL: {
                transactionSuccessDialogFragment = PopupCustomView.Companion.newInstance(parent.getActivity().getString(R.string.order_controller_transaction_success_dialog_title),
                        message,
                        parent.getActivity().getString(R.string.order_controller_transaction_success_dialog_ok_button));
                break;
            }
            case BOOKING: {
                transactionSuccessDialogFragment = PopupCustomView.Companion.newInstance(parent.getActivity().getString(R.string.order_controller_transaction_success_dialog_title),
                        message,
                        parent.getActivity().getString(R.string.common_ok));
                break;
            }
        }



        // Marked non-cancelable, so it is not cancelled by back or outside touches.
        transactionSuccessDialogFragment.setCancelable(false);
        transactionSuccessDialogFragment.setListener(listener);
        transactionSuccessDialogFragment.show(parent.getFragmentManager(), TRANSACTION_SUCCESS_DIALOG_FRAGMENT_TAG);
    }

    /**
     * Same lookup-then-dismiss pattern as closeTransactionDialog, applied to the success dialog's
     * tag.
     */
    private void closeTransactionSuccessDialog(final Fragment parent) {
        if (transactionSuccessDialogFragment == null) {
            transactionSuccessDialogFragment = (PopupCustomView) parent.getFragmentManager().findFragmentByTag(TRANSACTION_SUCCESS_DIALOG_FRAGMENT_TAG);
        }
        if (transactionSuccessDialogFragment != null) {
            transactionSuccessDialogFragment.dismissAllowingStateLoss();
        }
    }

}
