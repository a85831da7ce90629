/*
 * Drives CheckoutController directly, without screens, against the server reached through Host:
 * each test logs in through PridavoService, builds a one-item cart through the document's station
 * and cart documents, and creates the controller on it in a chosen starting state. Every
 * controller call returns a Promise, and await turns it into a blocking result by polling
 * host.waitUntil until a callback has fired, rethrowing a failure wrapped in RuntimeException.
 * follow records every new state the controller reports, so tests can check states that were only
 * passed through.
 */
package com.pridavo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pridavo.Host;
import com.pridavo.controllers.CheckoutController;
import com.pridavo.controllers.CheckoutController.CheckoutErrorType;
import com.pridavo.controllers.CheckoutController.State;
import com.pridavo.services.PridavoService;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.BrowserInfo;
import com.pridavo.services.models.Cart;
import com.pridavo.services.models.Checkout;
import com.pridavo.services.models.Station;
import com.selvara.promises.Promise;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checkout controller's states, as the stand-in server's checkout answers drive them: payment
 * methods loaded, checkout ready or refused, a cart change cancelling the running checkout, a
 * deleted last item, an unknown promo code.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    /**
     * A new Host per test instance; await polls through it.
     */
    private final Host host = new Host();

    @Test
    public void prepaidCheckoutIsReadyAndAnyCartChangeCancelsIt() {
        PridavoDocument document = login(BuyWashingProgramsTest.CLAIRE, "Lavage2024!");
        // The controller starts in State.Initial, with its other constructor arguments null.
        CheckoutController controller = new CheckoutController(document, cartWithProgram(document, 203, "Haute pression 10 min"), null, null, State.Initial.INSTANCE, null);
        List<State> seen = follow(controller);

        // a registered user with credits gets the prepaid account chosen for her
        await(controller.loadPaymentMethods());
        // States compare by value, so a new WaitingForCheckout with the same method equals the
        // controller's state.
        assertEquals(new State.WaitingForCheckout(Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY), controller.getState());
        // WaitingForPaymentMethod is only passed through during the load, so it shows up only in
        // the observer's record.
        assertTrue(seen.contains(State.WaitingForPaymentMethod.INSTANCE));

        await(controller.startCheckout(browser()));
        assertEquals(State.Ready.INSTANCE, controller.getState());

        // an unknown code is refused and leaves the checkout as it was
        try {
            await(controller.addPromoCode("PASUNCODE"));
            fail("unknown code accepted");
        } catch (RuntimeException e) {
            // await wraps the promise's error, so the controller's exception is the cause of the
            // caught one, not the caught one itself.
            assertTrue(e.getCause() instanceof CheckoutController.InvalidPromocodeException);
        }
        assertEquals(State.Ready.INSTANCE, controller.getState());

        // another payment method: the running checkout is cancelled first; by card the server
        // asks for a card, and reading the same checkout again keeps its answer
        await(controller.updatePaymentMethod(Checkout.PaymentMethod.MANGOPAY, null));
        // The old checkout object is still held by the controller, and now reads CANCELLED.
        assertEquals(Checkout.State.CANCELLED, controller.getCheckout().getState());
        assertEquals(new State.WaitingForCheckout(Checkout.PaymentMethod.MANGOPAY), controller.getState());
        await(controller.startCheckout(browser()));
        assertEquals(new State.CheckoutError(CheckoutErrorType.MissingCardinfos), controller.getState());
        // A second start on the same checkout gives the same error, not a different state.
        await(controller.startCheckout(browser()));
        assertEquals(new State.CheckoutError(CheckoutErrorType.MissingCardinfos), controller.getState());

        // the last item deleted: the cart is empty
        await(controller.delete(controller.getCart().getCartItemSet().get(0)));
        assertEquals(State.EmptyCart.INSTANCE, controller.getState());
    }

    @Test
    public void prepaidBalanceTooLowIsACheckoutError() {
        PridavoDocument document = login(BuyWashingProgramsTest.PAUL, "Motdepasse1");
        CheckoutController controller = new CheckoutController(document, cartWithProgram(document, 103, "Portique Intégral"), null, null, State.Initial.INSTANCE, null);
        await(controller.loadPaymentMethods());
        // For this account too, loading the payment methods picks the prepaid-account method.
        assertEquals(Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY, controller.getCurrentPaymentMethod());
        await(controller.startCheckout(browser()));
        assertEquals(new State.CheckoutError(CheckoutErrorType.PrepaidAccountTooLow), controller.getState());
        // a card setup is reported only for the card methods on a cart still to pay
        assertEquals(CheckoutController.PaymentMethodSetup.None.INSTANCE, controller.getPaymentMethodSetup());
    }

    @Test
    public void checkoutCannotStartBeforeAPaymentMethod() {
        PridavoDocument document = login(BuyWashingProgramsTest.PAUL, "Motdepasse1");
        // Built already waiting for a payment method, so startCheckout is called with none chosen.
        CheckoutController controller = new CheckoutController(document, cartWithProgram(document, 201, "Portique Essentiel"), null, null, State.WaitingForPaymentMethod.INSTANCE, null);
        try {
            // Not awaited: startCheckout throws the AssertionError at once, and its message tells
            // it apart from the AssertionError that fail would throw.
            controller.startCheckout(browser());
            fail("checkout started without a payment method");
        } catch (AssertionError expected) {
            assertEquals("should not be here", expected.getMessage());
        }
        // The server's INVALID_PROMOCODE checkout state maps to a CheckoutError of type
        // InvalidPromocode.
        assertEquals(new State.CheckoutError(CheckoutErrorType.InvalidPromocode), State.Companion.from(Checkout.State.INVALID_PROMOCODE));
    }

    // ------------------------------------------------------------------ helpers

    private PridavoDocument login(String email, String password) {
        // Host.server() is called for its effect before the login request; its return value is
        // unused.
        Host.server();
        return await(PridavoService.getInstance().login(Host.app(), email, password));
    }

    /** A new cart of the user holding the station's first program, through the app's documents. */
    private Cart cartWithProgram(PridavoDocument document, long stationId, String name) {
        // The named program's first best deal is taken; with no program of that name the deal
        // stays 0 and is passed on as is, and a repeated name keeps the last match.
        Station station = await(document.stationDocument().getStation(stationId));
        long deal = 0;
        for (com.pridavo.services.models.WashingProgram program : station.getWashingPrograms()) {
            if (name.equals(program.getName())) {
                deal = program.getBestDeal().get(0).getIdentifier();
            }
        }
        // A new cart is created, then the deal added once; the cart returned by the add call is
        // the one the controller gets.
        Cart cart = await(document.cartDocument().createCart());
        return await(document.cartDocument().addCartItemFromDeal(cart.getIdentifier(), deal, 1));
    }

    private static BrowserInfo browser() {
        return new BrowserInfo(false, "fr-FR", 24, 411, 891, "-60", "Mozilla/5.0 (Linux; Android 15)", true);
    }

    private static List<State> follow(CheckoutController controller) {
        List<State> seen = new ArrayList<>();
        CheckoutController.Observer observer = new CheckoutController.Observer() {
            @Override
            public void onStateChanged(State oldState, State newState) {
                // Only the new state is recorded, in the order the controller reports it.
                seen.add(newState);
            }

            @Override
            public void onCartUpdated(Cart cart) {
            }
        };
        // The static list holds every observer for as long as the test class is loaded, whatever
        // reference the controller keeps to it.
        OBSERVERS.add(observer);
        controller.addObserver(observer);
        return seen;
    }

    private static final List<Object> OBSERVERS = new ArrayList<>();

    private <T> T await(Promise<T> promise) {
        // Slot 0 takes the value and slot 1 the error; the arrays let the callbacks write from
        // inside lambdas.
        Object[] result = new Object[2];
        boolean[] done = new boolean[1];
        promise.then((Promise.OnResult<T>) value -> {
            result[0] = value;
            done[0] = true;
        }).error(error -> {
            result[1] = error;
            done[0] = true;
        });
        // Blocks the test until either callback has run; a promise that never settles ends in
        // waitUntil's own failure.
        host.waitUntil(() -> done[0]);
        if (result[1] != null) {
            throw new RuntimeException((Throwable) result[1]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}
