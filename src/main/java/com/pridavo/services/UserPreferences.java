/*
 * Keeps per-user settings in two stores: popup flags, the checkout preference, cart, booking and
 * station flows and the cart station name go through Hawk key-value storage, while favorites are
 * sets of URI strings in a private SharedPreferences file, one set per tag. Every favorites write
 * goes through putUrisStringToFavorites, which records the tag as changed; changes are batched on
 * a Handler and dispatched to weakly held observers. Hawk-backed setters and deleters never notify
 * observers.
 */
package com.pridavo.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.pridavo.services.models.Cart;
import com.pridavo.services.models.Checkout;
import com.pridavo.services.models.Station;
import com.orhanobut.hawk.Hawk;
import com.selvara.rest3.realm.UriUtils;

import io.realm.Realm;
import io.realm.RealmObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserPreferences {

    /**
     * User Prefs
     */
    private static final String USER_PREFS = "com.pridavo.services.userprefs";


    // tag
    public final static String FAVORITE_STATIONS_PREF = "favorite.stations";

    // flows
    private static final String CART_FLOW_PREF = "com.pridavo.cart.flow.cartdentifier";
    private static final String BOOKING_FLOW_PREF = "com.pridavo.booking.flow.identifier";
    private static final String STATION_FLOW_PREF = "com.pridavo.station.flow.identifier";

    // popups
    public static final String SHOW_FIRST_PAYMENT_CHOICE_POPUP_PREF = "show.payment.choice.popup";
    public static final String SHOW_CREDITS_PACKS_POPUP_PREF = "show.credits.packs.popup";
    public static final String SHOW_WASHING_TUTORIAL_POPUP_PREF = "com.pridavo.station.washing.popup";
    public static final String SHOW_WALLET_PRESTA_TUTORIAL_POPUP_PREF = "com.pridavo.home.wallet_presta.popup";
    public static final String SHOW_FIRST_CREDIT_PACK_PURCHASE_TUTORIAL_POPUP_PREF = "com.pridavo.home.first_credit_pack_purchase.popup";
    public static final String SHOW_INFORMATION_TUNNEL_POPUP_PREF = "show.information.tunnel.popup";
    public static final String SHOW_INFORMATION_PREPAIDACCOUNT_POPUP_PREF = "show.information.prepaidaccount.popup";
    private static final String SHOW_RETURNING_CLIENT_POPUP_PREF = "show.returning.client.popup";
    private static final String SHOW_RETURNING_CLIENT_STARTUP_POPUP_PREF = "show.returning.client.startup.popup";

    /**
     * Hawk key under which the whole CheckoutPreference object is stored.
     */
    private static final String CHECKOUT_PREFERENCE_PREF = "com.pridavo.checkout.preference";

    /**
     * UserPreferenceChanged observer.
     */
    public interface Observer {
        void onUserPreferenceChanged(UserPreferences userPreferences, Set<String> changedKeys);
    }

    /**
     * Weak references let observers be garbage collected without unregistering; a collected
     * observer's reference stays in the list and is skipped during dispatch.
     */
    private List<WeakReference<Observer>> observers = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this class must
     * be built on a thread with a Looper, and observer callbacks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Keys written since the last dispatch; a set, so repeated writes to one tag produce one
     * entry.
     */
    private Set<String> dirtyKeys = new HashSet<>();

    public UserPreferences() {
    }

    public void addObserver(Observer observer) {
        // Duplicates are not checked: adding the same observer twice makes it notified twice per
        // batch.
        observers.add(new WeakReference<>(observer));
    }

    public void removeObserver(Observer observer) {
        WeakReference<Observer> reference = null;
        // Matches by identity and drops only the first matching reference.
        for (WeakReference<Observer> r : observers) {
            if (r.get() == observer) {
                reference = r;
                break;
            }
        }
        if (reference != null) {
            observers.remove(reference);
        }
    }

    private void recordChange(String key) {
        handler.removeCallbacksAndMessages(this);
        dirtyKeys.add(key);
        // Each change posts a runnable; the first to run delivers every accumulated key and clears
        // the set, so later ones find nothing. Example: adding a station then saving a cart in the
        // same looper turn gives one callback with {favorite.stations, cart}.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchChanges();
            }
        });
    }

    private void dispatchChanges() {
        // An empty set makes the extra runnables from batched changes return without calling
        // observers.
        if (!dirtyKeys.isEmpty()) {
            logger.info("changes: {}", dirtyKeys);
            // Copies before clearing so observers get a stable set, and keys recorded during a
            // callback go into the next batch.
            Set<String> keys = new HashSet<>(dirtyKeys);
            dirtyKeys.clear();
            for (WeakReference<Observer> reference : observers) {
                Observer observer = reference.get();
                if (observer != null) {
                    observer.onUserPreferenceChanged(this, keys);
                }
            }
        }
    }


    private final static Logger logger = LoggerFactory.getLogger(UserPreferences.class);

    public boolean showInformationTunnelPopup() {
        // Default true: the tunnel popup shows until false is stored; the setter returns Hawk's
        // put result.
        return Hawk.get(SHOW_INFORMATION_TUNNEL_POPUP_PREF, true);
    }

    public boolean setInformationTunnelPopupShown(Boolean show) {
        return Hawk.put(SHOW_INFORMATION_TUNNEL_POPUP_PREF, show);
    }

    public boolean showInformationPrepaidAccountPopup() {
        // Default false: this popup stays hidden until a caller stores true.
        return Hawk.get(SHOW_INFORMATION_PREPAIDACCOUNT_POPUP_PREF, false);
    }

    public boolean setInformationPrepaidAccountPopupShown(Boolean show) {
        return Hawk.put(SHOW_INFORMATION_PREPAIDACCOUNT_POPUP_PREF, show);
    }

    public boolean showCreditsPacksPopup() {
        // Default true; setCreditsPacksPopupShown stores false, so the popup shows once until that
        // call.
        return Hawk.get(SHOW_CREDITS_PACKS_POPUP_PREF, true);
    }


    public boolean setCreditsPacksPopupShown() {
        return Hawk.put(SHOW_CREDITS_PACKS_POPUP_PREF, false);
    }

    public boolean showFirstPaymentChoicePopup() {
        return Hawk.get(SHOW_FIRST_PAYMENT_CHOICE_POPUP_PREF, true);
    }


    public boolean setFirstPaymentChoicePopupShown() {
        return Hawk.put(SHOW_FIRST_PAYMENT_CHOICE_POPUP_PREF, false);
    }

    public boolean showWashingTutorialPopup() {
        return Hawk.get(SHOW_WASHING_TUTORIAL_POPUP_PREF, true);
    }


    public boolean setWashingTutorialDontShow() {
        return Hawk.put(SHOW_WASHING_TUTORIAL_POPUP_PREF, false);
    }

    public boolean showWalletPrestaTutorialPopup() {
        // Opt-in flag: hidden by default, turned on and off by the two setters below.
        return Hawk.get(SHOW_WALLET_PRESTA_TUTORIAL_POPUP_PREF, false);
    }


    public boolean setWalletPrestaTutorialShow() {
        return Hawk.put(SHOW_WALLET_PRESTA_TUTORIAL_POPUP_PREF, true);
    }

    public boolean setWalletPrestaTutorialDontShow() {
        return Hawk.put(SHOW_WALLET_PRESTA_TUTORIAL_POPUP_PREF, false);
    }

    public boolean showFirstCreditPackPurchaseTutorialPopup() {
        // Same opt-in pattern as the wallet tutorial: default false until
        // setFirstCreditPackPurchaseTutorialShow.
        return Hawk.get(SHOW_FIRST_CREDIT_PACK_PURCHASE_TUTORIAL_POPUP_PREF, false);
    }


    public boolean setFirstCreditPackPurchaseTutorialShow() {
        return Hawk.put(SHOW_FIRST_CREDIT_PACK_PURCHASE_TUTORIAL_POPUP_PREF, true);
    }

    public boolean setFirstCreditPackPurchaseTutorialDontShow() {
        return Hawk.put(SHOW_FIRST_CREDIT_PACK_PURCHASE_TUTORIAL_POPUP_PREF, false);
    }

    /**
     * Should ask user if he is already a client.
     */
    public boolean showReturningClientPopup() {
        // Default true, so a fresh install asks once, until setReturningClientPopupAnswered stores
        // false.
        return Hawk.get(SHOW_RETURNING_CLIENT_POPUP_PREF, true);
    }

    public boolean setReturningClientPopupAnswered() {
        return Hawk.put(SHOW_RETURNING_CLIENT_POPUP_PREF, false);
    }

    public boolean showReturningClientStartupPopup() {
        // Default false; the startup popup is shown only after setReturningClientStartupPopupShow
        // stores true.
        return Hawk.get(SHOW_RETURNING_CLIENT_STARTUP_POPUP_PREF, false);
    }

    public boolean setReturningClientStartupPopupShow() {
        return Hawk.put(SHOW_RETURNING_CLIENT_STARTUP_POPUP_PREF, true);
    }

    public boolean setReturningClientStartupPopupAnswered() {
        return Hawk.put(SHOW_RETURNING_CLIENT_STARTUP_POPUP_PREF, false);
    }

    /**
     * @desc we clear the checkout preference
     */
    public void deleteCheckoutPreference() {
        Hawk.delete(CHECKOUT_PREFERENCE_PREF);
    }

    /**
     * @return flag exists
     * @desc check if prefs exists in storage
     */
    public boolean checkoutPreferenceExists() {
        // Relies on the null default of getCheckoutPreference for a missing key.
        return getCheckoutPreference() != null;
    }

    /**
     * @return CheckoutPreference
     * @desc return checkout preferences object
     */
    public CheckoutPreference getCheckoutPreference() {
        return Hawk.get(CHECKOUT_PREFERENCE_PREF, null);
    }

    /**
     * @desc register checkout preferences, unless the last payment method is TWIP_FREE
     */
    public void saveCheckoutPreference(CheckoutPreference cPreferences) {
        // A TWIP_FREE payment leaves any previously stored preference in place; a null argument
        // throws NullPointerException here.
        if (cPreferences.getLastPaymentMethod() != Checkout.PaymentMethod.TWIP_FREE)
            Hawk.put(CHECKOUT_PREFERENCE_PREF, cPreferences);
    }

    /**
     * @desc we clear the flow
     */
    public void deleteCartFlow() {
        Hawk.delete(CART_FLOW_PREF);
    }

    public void deleteBookingFlow() {
        Hawk.delete(BOOKING_FLOW_PREF);
    }

    public void deleteStationFlow() {
        Hawk.delete(STATION_FLOW_PREF);
    }

    /**
     * @return flowpref exists
     * @desc check if flows exists in storage
     */
    public boolean cartFlowExists() {
        // Each exists check compares its getter's null default, so a stored null also reads as
        // absent.
        return getCartFlow() != null;
    }

    public boolean bookingFlowExists() {
        return getBookingFlow() != null;
    }

    public boolean stationFlowExists() {
        return getStationFlow() != null;
    }

    /**
     * @return CartFlow
     * @desc return flow object
     */
    public CartFlow getCartFlow() {
        return Hawk.get(CART_FLOW_PREF, null);
    }

    public BookingFlow getBookingFlow() {
        return Hawk.get(BOOKING_FLOW_PREF, null);
    }

    /**
     * The station flow stores only the station id as a Long, not a station object.
     */
    public Long getStationFlow() {
        return Hawk.get(STATION_FLOW_PREF, null);
    }

    /**
     * @desc register cart flow
     */
    public void saveCartFlow(CartFlow cFlow) {
        Hawk.put(CART_FLOW_PREF, cFlow);
    }

    public void saveBookingFlow(BookingFlow bFlow) {
        Hawk.put(BOOKING_FLOW_PREF, bFlow);
    }

    public void saveStationFlow(Long stationId) {
        Hawk.put(STATION_FLOW_PREF, stationId);
    }


    /**
     * Returns the set SharedPreferences hands back, or a new empty set when the tag is absent;
     * callers must copy it before editing.
     */
    private Set<String> getFavoritesUrisAsString(Context context, String tag) {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        return prefs.getStringSet(tag, new HashSet<String>());
    }

    /**
     * @return les favoris du tag
     */
    private Set<Uri> getFavoritesUris(Context context, String tag) {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        Set<String> serialized = prefs.getStringSet(tag, new HashSet<String>());
        // Parses each stored string into a Uri in a new set; an absent tag gives an empty set,
        // never null.
        Set<Uri> result = new HashSet<>(serialized.size());
        for (String s : serialized) {
            result.add(Uri.parse(s));
        }
        return result;
    }

    /**
     * Parses the entries one after another and keeps the last; no entry gives null, one entry
     * gives that Uri, several give whichever the set's unspecified iteration order puts last.
     */
    private Uri getFavoritesUri(Context context, String tag) {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        Set<String> uriSet = prefs.getStringSet(tag, new HashSet<String>());
        Uri result = null;

        for (String uri : uriSet) {
            result = Uri.parse(uri);
        }
        return result;
    }


    private boolean favoritesContains(Context context, Realm realm, RealmObject object, String tag) {
        Set<String> urisString = getFavoritesUrisAsString(context, tag);
        // Membership is exact string equality on the Uri that UriUtils.makeUri builds for the
        // object in that realm.
        return urisString.contains(UriUtils.makeUri(realm, object).toString());
    }

    private void addToFavorites(Context context, Realm realm, RealmObject object, String tag) {
        Set<String> urisString = getFavoritesUrisAsString(context, tag);
        String favoriteString = UriUtils.makeUri(realm, object).toString();

        // Already present means no write and no observer notification.
        if (!urisString.contains(favoriteString)) {
            // ne surtout pas modifier le Set enregistré dans les préférences sinon le contrat est cassé (bug connu et jamais résolu).
            urisString = new HashSet<>(urisString);
            urisString.add(favoriteString);
            putUrisStringToFavorites(context, tag, urisString);
        }
    }

    private void removeFromFavorites(Context context, Realm realm, RealmObject object, String tag) {
        Set<String> urisString = getFavoritesUrisAsString(context, tag);
        String favoriteString = UriUtils.makeUri(realm, object).toString();

        // Absent means no write and no notification.
        if (urisString.contains(favoriteString)) {
            // ne surtout pas modifier le Set enregistré dans les préférences sinon le contrat est cassé (bug connu et jamais résolu).
            urisString = new HashSet<>(urisString);
            urisString.remove(favoriteString);
            putUrisStringToFavorites(context, tag, urisString);
        }
    }

    private void putUrisStringToFavorites(Context context, String tag, Set<String> urisString) {
        SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate read sees the new set.
        prefs
                .edit()
                .putStringSet(tag, urisString)
                .apply();

        // The tag itself is the key observers receive.
        recordChange(tag);
    }

    /**
     * remove every favorite station
     */
    public void removeAllFromFavorites(Context context) {
        // Clears only the station tag; the "cart" set is left untouched.
        removeAllStationFromFavorites(context);
    }

    /**
     * ajout d'une station aux favoris
     */
    public void addToFavorites(Context context, Realm realm, Station station) {
        addToFavorites(context, realm, station, FAVORITE_STATIONS_PREF); // ASTUCE sauvegarde sous le tag des stations
    }

    public void removeFromFavorites(Context context, Realm realm, Station station) {
        removeFromFavorites(context, realm, station, FAVORITE_STATIONS_PREF);
    }

    public boolean favoritesContains(Context context, Realm realm, Station station) {
        return favoritesContains(context, realm, station, FAVORITE_STATIONS_PREF);
    }

    public Set<Uri> getFavoriteStationsUris(Context context) {
        return getFavoritesUris(context, FAVORITE_STATIONS_PREF);
    }

    public void removeAllStationFromFavorites(Context context) {
        // Writes an empty set rather than removing the key, and notifies observers even when the
        // set was already empty.
        putUrisStringToFavorites(context, FAVORITE_STATIONS_PREF, new HashSet<String>());
    }

    /**
     * @param name
     * @desc set station name in pref
     */
    public void setCartStation(String name) {
        // Stored in Hawk under CART_STATION_PREF, separate from the "cart" favorites set in
        // SharedPreferences.
        Hawk.put(CART_STATION_PREF, name);
    }

    /**
     * @desc we clear the station name
     */
    public void deleteCartStation() {
        Hawk.delete(CART_STATION_PREF);
    }

    /**
     * @return cart name
     * @desc return cart name
     */
    public String getCartStation() {
        return Hawk.get(CART_STATION_PREF, null);
    }


    public void saveCartFromFavorites(Context context, Realm realm, Cart cart) {
        // Adds to the "cart" set instead of replacing it, so an earlier cart URI stays until
        // removeCartFromFavorites.
        addToFavorites(context, realm, cart, "cart");
    }

    public void removeCartFromFavorites(Context context) {
        // Empties the "cart" set and notifies observers with the key "cart".
        putUrisStringToFavorites(context, "cart", new HashSet<String>());
    }

    public Uri getCartUri(Context context) {
        // With several carts saved, the one returned follows getFavoritesUri's last-entry rule.
        return getFavoritesUri(context, "cart");
    }

    /**
     * Same string as the literal tag used by the three cart methods above.
     */
    public static final String CART_PREF = "cart";

    /**
     * Hawk key for the cart station name string.
     */
    public static final String CART_STATION_PREF = "cart.station";

}
