/*
 * Runs the delivery rating flow: opens a rating dialog, sends a rating, a "later" redeem or an
 * abort through the document, and reports the outcome. openRatingDialog replaces any earlier
 * dialog and routes its positive, neutral and negative buttons to postRating, postRedeem or
 * closing. Each post method chains a promise tagged with the activity: on success it calls
 * updateListener if set; on an HTTP 400 carrying field validation errors it toasts the first
 * message; other failures reach a generic error toast. Two fields keep at most one rating dialog
 * and one success dialog, and the close methods dismiss them only while resumed.
 */
package com.pridavo.deliveries;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.pridavo.R;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Delivery;
import com.pridavo.utils.popup.PopupCustomView;
import com.pridavo.utils.popup.PopupRatingDeliveryCustomView;
import com.selvara.promises.Promise;
import com.selvara.promises.Unit;
import com.selvara.promises.rest3.HTTPError;
import com.selvara.rest3.django.DjangoUtils;
import com.selvara.rest3.django.ValidationError;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeliveryRatingHelper {

    /**
     * Shared by all instances; used only for debug messages about request outcomes.
     */
    private static Logger          logger = LoggerFactory.getLogger(DeliveryRatingHelper.class);

    /**
     * Optional callback, may be null; every success path checks it before calling
     * onUpdateDelivery.
     */
    public UpdateListener updateListener;

    public interface UpdateListener {
        void onUpdateDelivery();
    }

    public void setUpdateListener(@Nullable UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * The dialog opened last; cleared only when closeRatingDialog actually dismisses it.
     */
    private PopupRatingDeliveryCustomView ratingDialogFragment;

    public void openRatingDialog(
            final FragmentActivity activity,
            final PridavoDocument document,
            final Delivery delivery,
            final boolean canRateAsAlaCarte,
            float actualValue) {
        // close the previous dialog
        closeRatingDialog();

        // A null delivery yields an empty type so the dialog still opens; a delivery whose slug is
        // null stops here with no dialog, the previous one already closed.
        final String washingPrgType = (delivery != null) ? delivery.getOrderItem().getWashingProgramTypeSlug() : "";
        if(washingPrgType == null)
            return;

        // creation of the dialog
        ratingDialogFragment = PopupRatingDeliveryCustomView.Companion.newInstance(canRateAsAlaCarte,
                actualValue,
                washingPrgType
        );
        ratingDialogFragment.show(activity.getSupportFragmentManager(), "PopupRatingCustomView");

        // registring what to do on validate
        ratingDialogFragment.setListener(new PopupRatingDeliveryCustomView.PopupRatingDeliveryCustomViewListener() {
            @Override
            public void onPositiveClick(@Nullable DialogInterface dialog, float newRealValue, String comment, String reason) {
                analyticsClickValidateRating(activity);
                // The dialog is closed in the always step of postRating, not here, so it stays up
                // while the request runs.
                postRating(activity, document, delivery, newRealValue, comment, reason);
            }

            @Override
            public void onNeutralClick() {
                analyticsClickLaterRating(activity);
                postRedeem(activity, document, delivery);
            }

            @Override
            public void onNegativeClick() {
                analyticsClickCancelRating(activity);
                closeRatingDialog();
            }
        });
    }

    /**
     * Sends a rating through document.postRating. postRedeem sends a redeem instead.
     */
    public void postRating(final FragmentActivity activity,
                           final PridavoDocument document,
                           final Delivery delivery,
                           float newRealValue,
                           String comment,
                           String reason) {
        if (delivery == null) {
            closeRatingDialog();
            return;
        }
        // Tagged with the activity so the request can be cancelled by that tag, as
        // DeliveryDetailsActivity does in onStop.
        document.postRating(delivery.getIdentifier(), newRealValue, comment, reason)
                .tag(activity)
                .then(new Promise.OnResult<Unit>() {
                    @Override
                    public void onResult(Unit value) throws Exception {
                        logger.debug("rating success");
                        if(updateListener!= null){
                            updateListener.onUpdateDelivery();
                        }
                        openRatingSuccessDialog(activity);
                    }})
                .recover(new Promise.Recover<Unit>() {
                    @Override
                    public Unit onReject(Throwable error) throws Throwable {
                        // Only a 400 response is decoded into field errors; any other status, or a
                        // 400 without usable errors, is rethrown and ends in the generic
                        // rating_error toast.
                        if (error instanceof HTTPError) {
                            HTTPError httpError = (HTTPError) error;
                            if (httpError.statusCode() == 400) {
                                final ValidationError validationError = DjangoUtils.decode(httpError);
                                if (validationError.hasErrors()) {
                                    // Reads only the errors of the first key the ValidationError
                                    // lists, and below only the first of those; with errors a and
                                    // b under that key, only a is shown.
                                    List<ValidationError.FieldError> errors = validationError.get(validationError.getKeys().iterator().next());
                                    if (!errors.isEmpty()) {
                                        final ValidationError.FieldError error0 = errors.get(0);
                                        logger.debug("rating field error : " + error0.getMessage());

                                        // The server message is tried as a string resource name in
                                        // the app package; getIdentifier gives 0 when none
                                        // matches, and then the raw message is shown.
                                        int id = getStringIdentifier(activity, error0.getMessage());
                                        String msg = (id == 0) ? error0.getMessage() : activity.getString(id);
                                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                        // Returning null resolves the chain instead of passing the
                                        // error on, so the generic error toast is not shown as
                                        // well.
                                        return null;
                                    }
                                }
                            }
                        }
                        throw error;
                    }
                })
                .error(new Promise.ErrorHandler() {
                    @Override
                    public void onError(Throwable error) {
                        String errorMsg = activity.getString(R.string.rating_error);
                        logger.debug("rating error : " + errorMsg);
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                })
                .always(new Promise.Always() {
                    @Override
                    public void onComplete() {
                        // close the rating dialog
                        closeRatingDialog();
                    }
                });
    }

    /**
     * Same chain as postRating for the neutral "later" button, but success shows a toast instead
     * of the success dialog, and the fallback message is common_error_retry.
     */
    public void postRedeem(final FragmentActivity activity,
                           final PridavoDocument document,
                           final Delivery delivery) {
        if (delivery == null) {
            closeRatingDialog();
            return;
        }
        document.postRedeem(delivery.getIdentifier())
                .tag(activity)
                .then(new Promise.OnResult<Unit>() {
                    @Override
                    public void onResult(Unit value) throws Exception {
                        logger.debug("redeem success");
                        if(updateListener!= null){
                            updateListener.onUpdateDelivery();
                        }
                        Toast.makeText(activity, R.string.redeem_later_succes, Toast.LENGTH_LONG).show();
                    }
                })
                .recover(new Promise.Recover<Unit>() {
                    @Override
                    public Unit onReject(Throwable error) throws Throwable {
                        if (error instanceof HTTPError) {
                            HTTPError httpError = (HTTPError) error;
                            if (httpError.statusCode() == 400) {
                                final ValidationError validationError = DjangoUtils.decode(httpError);
                                if (validationError.hasErrors()) {
                                    List<ValidationError.FieldError> errors = validationError.get(validationError.getKeys().iterator().next());
                                    if (!errors.isEmpty()) {
                                        final ValidationError.FieldError error0 = errors.get(0);
                                        logger.debug("reddem field error : " + error0.getMessage());
                                        int id = getStringIdentifier(activity, error0.getMessage());
                                        String msg = (id == 0) ? error0.getMessage() : activity.getString(id);
                                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                        return null;
                                    }
                                }
                            }
                        }
                        throw error;
                    }
                })
                .error(new Promise.ErrorHandler() {
                    @Override
                    public void onError(Throwable error) {
                        String errorMsg = activity.getString(R.string.common_error_retry);
                        logger.debug("redeem later error : " + errorMsg);
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                })
                .always(new Promise.Always() {
                    @Override
                    public void onComplete() {
                        // close the rating dialog
                        closeRatingDialog();
                    }
                });
    }

    /**
     * Same request chain as postRedeem for an abort, except that delivery is used without a null
     * check and nothing is closed when the request completes.
     */
    public void postAbort(
            final FragmentActivity activity,
            final PridavoDocument document,
            final Delivery delivery) {
        document.postAbort(delivery.getIdentifier())
                .tag(activity)
                .then(new Promise.OnResult<Unit>() {
                    @Override
                    public void onResult(Unit value) throws Exception {
                        logger.debug("abort success");
                        if(updateListener!= null){
                            updateListener.onUpdateDelivery();
                        }
                        Toast.makeText(activity, R.string.redeem_later_succes, Toast.LENGTH_LONG).show();
                    }
                })
                .recover(new Promise.Recover<Unit>() {
                    @Override
                    public Unit onReject(Throwable error) throws Throwable {
                        if (error instanceof HTTPError) {
                            HTTPError httpError = (HTTPError) error;
                            if (httpError.statusCode() == 400) {
                                final ValidationError validationError = DjangoUtils.decode(httpError);
                                if (validationError.hasErrors()) {
                                    List<ValidationError.FieldError> errors = validationError.get(validationError.getKeys().iterator().next());
                                    if (!errors.isEmpty()) {
                                        final ValidationError.FieldError error0 = errors.get(0);
                                        logger.debug("abort field error : " + error0.getMessage());
                                        int id = getStringIdentifier(activity, error0.getMessage());
                                        String msg = (id == 0) ? error0.getMessage() : activity.getString(id);
                                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                        return null;
                                    }
                                }
                            }
                        }
                        throw error;
                    }
                })
                .error(new Promise.ErrorHandler() {
                    @Override
                    public void onError(Throwable error) {
                        String errorMsg = activity.getString(R.string.common_error_retry);
                        logger.debug("redeem later error : " + errorMsg);
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                })
                .always(new Promise.Always() {
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Looks a name up among the app's string resources; returns 0 when no such resource exists,
     * which the error handlers treat as "show the raw text".
     */
    public static int getStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * The isResumed check skips dismissal while the dialog is not resumed; the reference is then
     * kept, so a later call can still dismiss it.
     */
    public void closeRatingDialog() {
        if (ratingDialogFragment != null && ratingDialogFragment.isResumed()) {
            ratingDialogFragment.dismiss();
            ratingDialogFragment = null;
        }
    }

    /**
     * The success dialog opened last by openRatingSuccessDialog, with the same clearing rule as
     * ratingDialogFragment.
     */
    private PopupCustomView ratingSuccessDialogFragment;

    /**
     * Called after a successful rating; closes any earlier success dialog and shows a one-button
     * dialog under the tag "RatingSuccessDialogFragment".
     */
    public void openRatingSuccessDialog(
            final FragmentActivity activity) {
        // close the previous dialog
        closeRatingSuccessDialog();

        // creation of the dialog
        ratingSuccessDialogFragment = new PopupCustomView();
        ratingSuccessDialogFragment = PopupCustomView.Companion.newInstance(
                activity.getString(R.string.rating_success_dialog_title),
                activity.getString(R.string.rating_success_dialog_content),
                activity.getString(R.string.common_ok)
        );
        ratingSuccessDialogFragment.show(activity.getSupportFragmentManager(), "RatingSuccessDialogFragment");
    }

    /**
     * Dismisses and forgets the success dialog only while it is resumed, mirroring
     * closeRatingDialog.
     */
    public void closeRatingSuccessDialog() {
        if (ratingSuccessDialogFragment != null && ratingSuccessDialogFragment.isResumed()) {
            ratingSuccessDialogFragment.dismiss();
            ratingSuccessDialogFragment = null;
        }
    }

    /**
     * The three analytics helpers send one click label each, for the validate, cancel and later
     * buttons of the rating dialog.
     */
    private void analyticsClickValidateRating(FragmentActivity activity) {
        AnalyticsController.getInstance().trackClick(activity,"validate rating");
    }

    private void analyticsClickCancelRating(FragmentActivity activity) {
        AnalyticsController.getInstance().trackClick(activity,"cancel");
    }

    private void analyticsClickLaterRating(FragmentActivity activity) {
        AnalyticsController.getInstance().trackClick(activity,"later");
    }
}
