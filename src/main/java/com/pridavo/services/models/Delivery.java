/*
 * Stores the redemption record for one OrderItem: its state slug, required user actions, error
 * text, rating, comment, redeem token and archived flag. The nested State and UserAction enums
 * turn API slugs into constants and fall back to OTHER. The Mapper joins the user actions into one
 * comma-separated string and maps the nested order item through the MapperFactory.
 * getUserActionsSlugs splits that string back. Deliveries sort by their order item's sorting
 * value, latest first.
 */
package com.pridavo.services.models;

import android.text.TextUtils;

import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import hirondelle.date4j.DateTime;

import io.realm.DeliveryRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.collections4.map.HashedMap;

public class Delivery extends RealmObject implements Comparable, DeliveryRealmProxyInterface {

    public static class MaxAttemptReachedException extends Exception {}

    public static final class Fields {

        public static final String identifier = "identifier";

        public static final String orderItem = "orderItem";

        public static final String stateSlug = "stateSlug";

        public static final String userActionsSlugsString = "userActionsSlugsString";

        public static final String errorMessage = "errorMessage";

        public static final String comment = "comment";

        public static final String rating = "rating";

        public static final String redeemToken = "redeemToken";

        public static final String archived = "archived";
    }

    /**
     * These are lifecycle states, and some API slugs differ from the constant names: "aborted" is
     * ABORT and "start_process_failed" is START_PROCESSING_FAILED. OTHER has no slug.
     */
    public enum State {
        INITIAL,
        PREPARING,
        READY,
        PROCESSING,
        REDEEMED,
        START_PROCESSING_FAILED,
        ERROR,
        ABORT,
        OTHER;

        private static final Map<String, State> registry;

        static {
            // The map is filled once in the static block and then wrapped read-only. The initial
            // capacity of 4 is only a starting size that grows as entries go in.
            final Map<String, State> values = new HashedMap<>(4);
            values.put("initial", INITIAL);
            values.put("preparing", PREPARING);
            values.put("processing", PROCESSING);
            values.put("ready", READY);
            values.put("start_process_failed", START_PROCESSING_FAILED);
            values.put("redeemed", REDEEMED);
            values.put("error", ERROR);
            values.put("aborted", ABORT);

            registry = Collections.unmodifiableMap(values);
        }

        /**
         * Any slug missing from the registry, null included, yields OTHER, so getState never
         * returns null.
         */
        static State with(final String slug) {
            final State value = registry.get(slug);
            return value == null ? OTHER : value;
        }
    }

    /**
     * These are steps the user takes to redeem. Each slug is its constant name in lower case, and
     * OTHER stands for any slug not listed.
     */
    public enum UserAction {
        PREPARE_CODE,
        PREPARE_QR_CODE,
        PREPARE_BARCODE,
        INTERACT_WITH_APP,
        INTERACT_WITH_TERMINAL,
        SHOW_CODE_TO_CASHIER,
        COLLECT_TOKENS,
        WASH_VEHICLE,
        OTHER;

        private static final Map<String, UserAction> registry;

        static {
            final Map<String, UserAction> values = new HashedMap<>(4);
            values.put("prepare_code", PREPARE_CODE);
            values.put("prepare_qr_code", PREPARE_QR_CODE);
            values.put("prepare_barcode", PREPARE_BARCODE);
            values.put("interact_with_app", INTERACT_WITH_APP);
            values.put("interact_with_terminal", INTERACT_WITH_TERMINAL);
            values.put("show_code_to_cashier", SHOW_CODE_TO_CASHIER);
            values.put("collect_tokens", COLLECT_TOKENS);
            values.put("wash_vehicle", WASH_VEHICLE);

            registry = Collections.unmodifiableMap(values);
        }

        /**
         * Works like State.with: an unlisted slug becomes OTHER instead of null.
         */
        static UserAction with(final String slug) {
            final UserAction value = registry.get(slug);
            return value == null ? OTHER : value;
        }
    }

    @PrimaryKey
    private long identifier;

    private OrderItem orderItem;

    private String stateSlug;

    private String errorMessage;

    /**
     * Holds user action slugs joined with commas, such as "prepare_code,wash_vehicle". The Mapper
     * writes this string, and getUserActionsSlugs splits it.
     */
    private String userActionsSlugsString;

    private String comment;

    private Double rating;

    private String redeemToken;

    private Boolean archived;

    /**
     * Proxy subclasses created by Realm inject their object context here, while plain instances
     * skip this.
     */
    public Delivery() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getIdentifier() {
        return realmGet$identifier();
    }

    /**
     * This is a boxed Boolean, so callers must handle null before unboxing it.
     */
    public Boolean getArchived() {
        return realmGet$archived();
    }

    public State getState() {
        return State.with(realmGet$stateSlug());
    }

    /**
     * A null or empty string gives a new empty ArrayList. Otherwise Arrays.asList returns a
     * fixed-size list, so "prepare_code,wash_vehicle" gives two slugs that cannot be added to or
     * removed.
     */
    public List<String> getUserActionsSlugs() {
        if (null == realmGet$userActionsSlugsString() || realmGet$userActionsSlugsString().isEmpty()) {
            return new ArrayList<>();
        }

        return Arrays.asList(realmGet$userActionsSlugsString().split(","));
    }

    public String getErrorMessage() {
        return realmGet$errorMessage();
    }

    public String getComment() {
        return realmGet$comment();
    }

    public Double getRating() {
        return realmGet$rating();
    }

    public String getRedeemToken() {
        return realmGet$redeemToken();
    }

    public OrderItem getOrderItem() {
        return realmGet$orderItem();
    }

    /**
     * Queries through the link path deliverySet.identifier and returns the first OrderHistory
     * whose delivery set holds a delivery with this identifier.
     */
    public OrderHistory getOrderHistory(Realm realm) {
        final String fieldPath = OrderHistory.Fields.Companion.getDeliverySet() + ".identifier";
        return realm.where(OrderHistory.class).equalTo(fieldPath, this.getIdentifier()).findFirst();
    }

    /**
     * Yields one entry per stored slug in the same order, with unknown slugs mapped to
     * UserAction.OTHER.
     */
    public List<UserAction> getUserActions() {
        List<UserAction> userActions = new ArrayList<>();
        for (String s : this.getUserActionsSlugs()) {
            userActions.add(UserAction.with(s));
        }
        return userActions;
    }

    @Override
    public int compareTo(Object o) {
        // The argument is cast, so comparing with anything other than a Delivery throws
        // ClassCastException.
        return compareTo((Delivery) o);
    }

    public int compareTo(Delivery b) {
        // Both sorting values stay null unless both order items have an expiration date, so the
        // pair compares equal when either one lacks a date.
        DateTime aDayDateTime = null;
        DateTime bDayDateTime = null;
        if (this.getOrderItem().getExpirationDate() != null && b.getOrderItem().getExpirationDate() != null) {
            // Both sides use the same default time zone, so their sorting values are computed on
            // one basis.
            aDayDateTime = this.getOrderItem().getSortingValue(TimeZone.getDefault());
            bDayDateTime = b.getOrderItem().getSortingValue(TimeZone.getDefault());
        }
        // A later sorting value sorts first. When neither side has a value, they compare equal;
        // when only this side has none, it sorts after the other; when only the other lacks one,
        // this sorts first. Both deliveries need an order
        // item, or the calls above throw NullPointerException.
        return aDayDateTime == null ? (bDayDateTime == null ? 0 : 1) : bDayDateTime == null ? -1 : bDayDateTime.compareTo(aDayDateTime);
    }

    public static final class Mapper implements com.selvara.rest3.Mapper {

        @Override
        public Entity map(Resource input, MapperFactory factory) throws FieldValues.ConversionError {
            final FieldValues fieldValues = input.fields();
            final Entity.Builder builder = new Entity.Builder();
            List<String> userActions = fieldValues.getAsStringArray("user_actions");

            builder.name(Delivery.class.getSimpleName())
                    .putKey(Fields.identifier, input.identifier())
                    .putField(Fields.stateSlug, fieldValues.getAsString("state"))
                    .putField(Fields.errorMessage, fieldValues.getAsString("error_message"))
                    .putField(Fields.comment, fieldValues.getAsString("comment"))
                    .putField(Fields.rating, fieldValues.getAsDouble("rating"))
                    .putField(Fields.archived, fieldValues.getAsBoolean("archived"))
                    .putField(Fields.redeemToken, fieldValues.getAsString("redeem_token"));
            // Only a non-empty list is written, joined with commas: [prepare_code, wash_vehicle]
            // becomes "prepare_code,wash_vehicle". For a null or empty list, no value for this
            // field is put into the entity.
            if (userActions != null && userActions.size() > 0) {
                builder.putField(Fields.userActionsSlugsString, TextUtils.join(",", userActions));
            }
            // A present order_item is mapped by the factory and linked. A missing one clears the
            // relation instead of being skipped.
            final Resource orderItemAsResource = fieldValues.getAsResource("order_item");
            if (null != orderItemAsResource) {
                builder.relatedTo(Fields.orderItem, factory.map(orderItemAsResource));
            } else {
                builder.clearRelation(Fields.orderItem);
            }

            return builder.build();
        }
    }

    @Override
    public Boolean realmGet$archived() {
        return archived;
    }

    @Override
    public String realmGet$comment() {
        return comment;
    }

    @Override
    public String realmGet$errorMessage() {
        return errorMessage;
    }

    @Override
    public long realmGet$identifier() {
        return identifier;
    }

    @Override
    public OrderItem realmGet$orderItem() {
        return orderItem;
    }

    @Override
    public Double realmGet$rating() {
        return rating;
    }

    @Override
    public String realmGet$redeemToken() {
        return redeemToken;
    }

    @Override
    public String realmGet$stateSlug() {
        return stateSlug;
    }

    @Override
    public String realmGet$userActionsSlugsString() {
        return userActionsSlugsString;
    }

    @Override
    public void realmSet$archived(Boolean archived) {
        this.archived = archived;
    }

    @Override
    public void realmSet$comment(String comment) {
        this.comment = comment;
    }

    @Override
    public void realmSet$errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void realmSet$identifier(long identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$orderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    @Override
    public void realmSet$rating(Double rating) {
        this.rating = rating;
    }

    @Override
    public void realmSet$redeemToken(String redeemToken) {
        this.redeemToken = redeemToken;
    }

    @Override
    public void realmSet$stateSlug(String stateSlug) {
        this.stateSlug = stateSlug;
    }

    @Override
    public void realmSet$userActionsSlugsString(String userActionsSlugsString) {
        this.userActionsSlugsString = userActionsSlugsString;
    }
}
