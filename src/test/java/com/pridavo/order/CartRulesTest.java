/*
 * Checks Cart's own reading of its items and prices without screens or server: items are built
 * from JSON in an in-memory Realm and set on a plain Cart, then its per-program lookups, counts,
 * payment need, formatted prices and state parsing are asserted.
 */
package com.pridavo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pridavo.Host;
import com.pridavo.services.documents.PridavoRealmModule;
import com.pridavo.services.models.Cart;
import com.pridavo.services.models.CartItem;
import com.pridavo.services.models.WashingProgram;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prices, quantities and items of a cart, as the cart screen and the checkout read them. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    @Test
    public void itemsOfAProgramSplitIntoPaidVoucherAndFree() throws JSONException {
        // An in-memory Realm named cart-rules holds the items; createOrUpdateObjectFromJson needs
        // the write transaction opened here.
        Realm realm = realm();
        realm.beginTransaction();
        RealmList<CartItem> items = new RealmList<>();
        // Program 42 gets a paid item of 2, a 0 € item with a voucher and a 0 € item without one;
        // program 7 gets a paid item that no lookup for 42 may return.
        items.add(item(realm, "ci-1", "42", 3.0, 2, null));
        items.add(item(realm, "ci-2", "42", 0.0, 1, "pv-1"));
        items.add(item(realm, "ci-3", "42", 0.0, 1, null));
        items.add(item(realm, "ci-4", "7", 5.0, 1, null));
        realm.commitTransaction();
        Cart cart = new Cart();
        cart.setCartItemSet(items);
        WashingProgram program = new WashingProgram();
        // Items name their program through the reference string "42", which the lookups below
        // match against this identifier.
        program.identifier = 42;

        assertEquals("ci-1", cart.getNonOfferedCartItemFor(program).getIdentifier());
        assertEquals("ci-2", cart.getOfferedVoucherCartItemFor(program).getIdentifier());
        assertEquals("ci-3", cart.getOfferedNoVoucherCartItemFor(program).getIdentifier());
        assertEquals(3, cart.getAllCartItemFor(program).size());
        assertNull(cart.getCartItemFor((WashingProgram) null));
        // every item counts in the quantity, the ones at 0 € also as offered
        assertEquals(5, cart.getQuantity());
        assertEquals(2, cart.getQuantityOffered());
        assertFalse(cart.hasCreditPackItems());
    }

    @Test
    public void priceAndStateRules() {
        Cart cart = new Cart();
        // a cart never filled has no quantity to give
        try {
            cart.getQuantity();
            fail("quantity of a cart without items");
        } catch (AssertionError expected) {
        }
        // no price, or a price covered by discounts and credits: nothing to pay
        assertFalse(cart.getNeedPayment());
        // A null price and a price of 0.0 both need no payment; a price above 0, such as 0.5,
        // does.
        cart.setPriceAfterDiscountIncludingVAT(0.0);
        assertFalse(cart.getNeedPayment());
        cart.setPriceAfterDiscountIncludingVAT(0.5);
        assertTrue(cart.getNeedPayment());
        // an unknown currency shows no price rather than a wrong one
        cart.setCurrencyCode("XYZW");
        assertEquals("-", cart.getFormattedPriceAfterDiscount());
        cart.setCurrencyCode("EUR");
        // The pattern takes either decimal separator, so the check holds under any default locale.
        assertTrue(cart.getFormattedPriceAfterDiscount().matches(".*0[.,]50.*"));
        // With no promo code discount set, the formatted discount is the same "-" placeholder.
        assertEquals("-", cart.getFormattedPromoCodeDiscountInclVAT());

        // States are parsed from the server's lower-case names; an unknown name such as paid
        // throws IllegalStateException.
        assertEquals(Cart.State.EXPIRED, Cart.State.Companion.with("expired"));
        try {
            Cart.State.Companion.with("paid");
            fail("unknown cart state accepted");
        } catch (IllegalStateException expected) {
        }
    }

    private static Realm realm() {
        // Realm must be initialised with the application before getInstance; the schema comes from
        // the app's PridavoRealmModule.
        Realm.init(Host.app());
        return Realm.getInstance(new RealmConfiguration.Builder().name("cart-rules").inMemory()
                .modules(new PridavoRealmModule()).build());
    }

    private static CartItem item(Realm realm, String pk, String program, double price, int quantity, String voucher)
            throws JSONException {
        // Each item is built from JSON with relatedItemType washing_program; productVoucherPk is
        // added only when a voucher is given, which is what separates ci-2 from ci-3.
        JSONObject json = new JSONObject().put("identifier", pk).put("reference", program)
                .put("name", "Programme " + program).put("priceIncludingVAT", price).put("quantity", quantity)
                .put("relatedItemType", "washing_program");
        if (voucher != null) {
            json.put("productVoucherPk", voucher);
        }
        return realm.createOrUpdateObjectFromJson(CartItem.class, json);
    }
}
