/*
 * Models one purchased order item (a washing, pack, credits pack, booking or other type), stored
 * with Realm and filled flat from a server resource with station, washing program, price, coupon
 * and booking data. The nested Mapper reads the remote snake_case fields into an Entity keyed by
 * the Fields constants, whose strings equal this class's field names. Station address details and
 * deal hours go in as related entities built through the MapperFactory. Getters turn the stored
 * strings into display values: formatted prices, coupon expiry, booking drop-off time and a
 * sorting date. userShouldRate looks up, in the Realm it is given, the Delivery linked to this
 * item and that delivery's OrderHistory to decide whether a rating may be asked for.
 */
package com.pridavo.services.models;

import android.location.Location;

import com.pridavo.services.R;
import com.pridavo.services.models.booking.Booking;
import com.pridavo.services.utils.DateUtils;
import com.pridavo.services.utils.DateUtilsKt;
import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import hirondelle.date4j.DateTime;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem extends RealmObject {
    
    /**
     * Filled from resource.identifier() by the Mapper; the Delivery lookup matches on this value.
     */
    @PrimaryKey
    private long identifier;
    
    /**
     * Set to 0 by the constructor and by the Mapper when the remote field is absent; nothing in
     * this class reads it back.
     */
    private int washingProgramConversion;
    private String stationName;
    private String stationAddress;
    private AddressDetails stationAddressDetails;
    private Double stationLatitude;
    private Double stationLongitude;
    private Double stationRating;
    private String itemTypeSlug;
    private String washingProgramTypeSlug;
    /**
     * Prices are kept as strings and parsed to BigDecimal only when read.
     */
    private String priceBeforeDiscount;
    private String priceBeforeDiscountCurrencyCode;
    private String priceAfterDiscount;
    private String priceAfterDiscountCurrencyCode;
    private String brandImageUrlString;
    private String couponIdentifier;
    private Date couponExpirationDate;
    private String couponCodeType;
    private String washingProgramIdentifier;
    private String washingProgramName;
    private String washingProgramDescription;
    private String couponCode;
    /**
     * Filled from the dealhoursstation_set array and cleared by the Mapper when that array is null
     * or empty.
     */
    private RealmList<DealHours> dealHoursSet;
    private String bookingPk;
    private String stationIdentifier;
    private String bookingStateRaw;
    private String brandName;
    /**
     * Raw text as sent by the server; getBookingDropOffTime reads it as UTC.
     */
    private String bookingDropOffTimeRaw;

    public long getIdentifier() {
        return identifier;
    }
    /**
     * An unknown or null slug maps to ItemType.OTHER, so this never returns null.
     */
    public ItemType getItemType() { return ItemType.with(itemTypeSlug); }
    public String getBrandImageUrlString() { return brandImageUrlString; }
    public String getBrandName() { return brandName; }
    public String getCouponIdentifier() { return couponIdentifier; }
    public Date getCouponExpirationDate() { return couponExpirationDate; }
    public String getCouponCode() { return couponCode; }
    public String getCouponCodeType() { return couponCodeType; }

    public String getStationName() { return stationName; }
    public String getStationAddress() { return stationAddress; }
    public AddressDetails getStationAddressDetails() { return stationAddressDetails; }
    public Double getStationLatitude() { return stationLatitude; }
    public Double getStationLongitude() { return stationLongitude; }
    public Double getStationRating() { return stationRating; }
    
    public String getWashingProgramIdentifier() { return washingProgramIdentifier; }
    public String getWashingProgramName() { return washingProgramName; }
    public String getWashingProgramDescription() { return washingProgramDescription; }
    public String getWashingProgramTypeSlug() { return washingProgramTypeSlug; }
    public String getPriceBeforeDiscountCurrencyCode() { return priceBeforeDiscountCurrencyCode; }
    public String getPriceAfterDiscountCurrencyCode() { return priceAfterDiscountCurrencyCode; }

    /**
     * new BigDecimal throws NullPointerException on a null string and NumberFormatException on
     * non-numeric text.
     */
    public BigDecimal getPriceBeforeDiscount() {
        return new BigDecimal(priceBeforeDiscount);
    }
    public BigDecimal getPriceAfterDiscount() {
        return new BigDecimal(priceAfterDiscount);
    }
    /**
     * Trims decimals only for whole amounts: "12.00" gives 12.0, 12.0 % 1 == 0, so no fraction
     * digits are shown; "12.5" keeps up to two and prints with the currency's cents.
     */
    public String getPriceBeforeDiscountFormatted() {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        // Returns an empty string instead of formatting when the amount or its currency code is
        // missing.
        if (priceBeforeDiscount == null || priceBeforeDiscountCurrencyCode == null) return "";
        try {
            // Currency.getInstance throws IllegalArgumentException for an unknown code.
            // NumberFormatException from parsing the price is a subclass of it, so both cases fall
            // into the catch and give "".
            format.setCurrency(Currency.getInstance(priceBeforeDiscountCurrencyCode));
            double amount = getPriceBeforeDiscount().doubleValue();
            boolean isInteger = (amount % 1) == 0;
            format.setMaximumFractionDigits(isInteger ? 0 : 2);
            return format.format(amount);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Unlike the before-discount price, whole amounts are not trimmed. The maximum stays at two
     * digits and the minimum comes from the currency, so 12 can print as 12.00.
     */
    public String getPriceAfterDiscountFormatted() {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        if (priceAfterDiscount == null || priceAfterDiscountCurrencyCode == null) return "";
        try {
            format.setCurrency(Currency.getInstance(priceAfterDiscountCurrencyCode));
            double amount = getPriceAfterDiscount().doubleValue();
            format.setMaximumFractionDigits(2);
            return format.format(amount);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Returns null unless both coordinates are present; the class name serves as the Location
     * provider string.
     */
    public Location getLocation() {
        if (getStationLatitude() != null && getStationLongitude() != null) {
            Location location = new Location(getClass().getName());
            location.setLatitude(getStationLatitude());
            location.setLongitude(getStationLongitude());
            return location;
        }
        return null;
    }

    public String getExpirationDateFormatted() {
        if (this.getCouponExpirationDate() == null) return "";
        // A new formatter is built each call; the month name is written out in the device's
        // default locale.
        SimpleDateFormat format = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        return format.format(this.getCouponExpirationDate());
    }
    public Date getExpirationDate() {
        return getCouponExpirationDate();
    }

    /**
     * Finds the Delivery whose linked orderItem has this identifier and takes only the first
     * match; returns null when none exists.
     */
    private Delivery getDelivery(Realm realm) {
        return realm.where(Delivery.class)
                .equalTo("orderItem.identifier", getIdentifier())
                .findFirst();
    }

    // Checks various conditions to see if user should rate
    public boolean userShouldRate(Realm realm) {
        // The current time is taken in the default zone, which is the same zone used for the
        // expiration and sold dates below.
        DateTime now = DateTime.now(TimeZone.getDefault());
        Delivery delivery = getDelivery(realm);

        // Delivery must exist and user must not have rated it before
        if (delivery == null || delivery.getRating() != null) return false;

        // OrderHistory must exist
        OrderHistory orderHistory = delivery.getOrderHistory(realm);
        if (orderHistory == null) return false;

        // If Pack has expired
        if (this.getCouponExpirationDate() != null && getItemType() == ItemType.PACK) {
            DateTime expirationDate = DateTime.forInstant(this.getCouponExpirationDate().getTime(), TimeZone.getDefault());
            return now.gteq(expirationDate);
        }

        // Need SoldDate for calculations
        if (orderHistory.getSoldDate() == null) {
            return false;
        }

        // If conditions are met, user can give a rating
        DateTime soldDate = DateTime.forInstant(orderHistory.getSoldDate().getTime(), TimeZone.getDefault());
        // Rating opens exactly seven days after the sale. Sold on a Monday at 09:00, the method
        // returns false until the next Monday at 09:00, then true.
        return now.gteq(soldDate.plusDays(7));
    }

    /**
     * Slug strings as they arrive in the orderitem_type field; ItemType.with maps them to enum
     * values.
     */
    public static final class ItemTypeValues {
        public static final String washing = "washing";
        public static final String pack = "pack";
        public static final String credits_pack = "credits_pack";
        public static final String booking = "booking";
    }
    public enum ItemType {
        WASHING, PACK, CREDITS_PACK, BOOKING, OTHER;
        /**
         * Built once in the static block and wrapped as unmodifiable; OTHER has no slug and is
         * only a fallback.
         */
        private static final Map<String, OrderItem.ItemType> registry;

        static {
            Map<String, OrderItem.ItemType> _registry = new HashedMap<>(4);
            _registry.put(ItemTypeValues.washing, ItemType.WASHING);
            _registry.put(ItemTypeValues.pack, ItemType.PACK);
            _registry.put(ItemTypeValues.credits_pack, ItemType.CREDITS_PACK);
            _registry.put(ItemTypeValues.booking, ItemType.BOOKING);
            registry = Collections.unmodifiableMap(_registry);
        }

        /**
         * A lookup miss, including a null slug, returns OTHER rather than null.
         */
        static ItemType with(String slug) {
            ItemType type = registry.get(slug);
            return type == null ? ItemType.OTHER : type;
        }
    }
    public static final String COUPON_CODE_TYPE_EAN_128 = "ean-128";

    /**
     * RealmObject subclasses need a public no-argument constructor; it also starts the conversion
     * value at 0.
     */
    public OrderItem() {
        this.washingProgramConversion = 0;
    }

    public StationWashingTypeEnum getWashingType() {
        return StationWashingTypeEnum.valueFromSlug(this.getWashingProgramTypeSlug());
    }

    /**
     * Reads the raw text as UTC and converts it into the given zone; returns null when no drop-off
     * time was received.
     */
    public DateTime getBookingDropOffTime(TimeZone tz){
        if(this.bookingDropOffTimeRaw != null){
            return DateUtilsKt.convertToISO8601DateTime(this.bookingDropOffTimeRaw, DateUtils.INSTANCE.getUTC(), tz);
        }

        return null;
    }

    public String getBookingDropOffTimeFormatted(TimeZone tz){
        // The raw time is parsed twice per call, once for the null check and once for formatting.
        if(this.getBookingDropOffTime(tz) == null) return "";

        // date4j pattern with a full weekday and month name. The "à" is not a format token, so it
        // is copied literally between date and time.
        String dateTime = this.getBookingDropOffTime(tz).format("WWWW DD MMMM YYYY à hh:mm", Locale.getDefault());
        // capitalize upper-cases only the first character, so a lowercase weekday name from the
        // locale starts with a capital.
        return StringUtils.capitalize(dateTime);
    }

    /**
     * Bookings sort by drop-off time in tz. Other items sort by coupon expiration in the default
     * zone, not in tz. Returns null when the chosen date is missing.
     */
    public DateTime getSortingValue(TimeZone tz){
        if(this.isBooking()){
            return this.getBookingDropOffTime(tz);
        }else{
            Date date =  this.getExpirationDate();
            if (date == null) return null;
            return DateTime.forInstant(date.getTime(), TimeZone.getDefault());
        }
    }

    public String getBookingPk() {
        return bookingPk;
    }

    public Booking.State getBookingState() {
        return Booking.State.Companion.withRaw(bookingStateRaw);
    }

    /**
     * Returns a string resource id only for a cancelled booking; 0 means there is no status label
     * to show.
     */
    public int getBookingStateFormatted() {
        if (this.getBookingState() == Booking.State.CANCELED) return R.string.order_item_booking_status_cancelled;

        return 0;
    }

    public String getStationIdentifier() { return stationIdentifier; }

    /**
     * A booking is recognised by a non-null bookingPk, not by the item type slug.
     */
    public Boolean isBooking(){
        return this.getBookingPk() != null;
    }

    public Boolean isPrepaidCode(){
        // Needs both a zero after-discount price and the CREDITS_PACK type. doubleValue makes "0",
        // "0.00" and "0.0" all match.
        return (getPriceAfterDiscount().doubleValue() == 0 && getItemType() == ItemType.CREDITS_PACK);
    }

    public static final class Mapper implements com.selvara.rest3.Mapper {

        @Override
        public Entity map(Resource resource, MapperFactory mapperFactory) throws FieldValues.ConversionError {
            final FieldValues fields = resource.fields();
            // Falls back to 0 when the remote value is absent, so the entity always carries an
            // integer conversion value.
            int washingProgramConversion = 0;

            if(fields.getAsInteger("washingprogram_conversion") != null) {
                washingProgramConversion = fields.getAsInteger("washingprogram_conversion");
            }

            // Each remote snake_case key feeds the Fields constant of the same meaning. The coupon
            // expiration is passed as a string here, not as a Date.
            final Entity.Builder builder = new Entity.Builder()
                    .name(OrderItem.class.getSimpleName())
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.stationIdentifier, fields.getAsString("station_pk"))
                    .putField(Fields.stationName, fields.getAsString("station_name"))
                    .putField(Fields.stationAddress, fields.getAsString("station_address"))
                    .putField(Fields.stationLatitude, fields.getAsDouble("station_latitude"))
                    .putField(Fields.stationLongitude, fields.getAsDouble("station_longitude"))
                    .putField(Fields.stationRating, fields.getAsDouble("station_rating"))
                    .putField(Fields.washingProgramIdentifier, fields.getAsString("washingprogram_pk"))
                    .putField(Fields.washingProgramName, fields.getAsString("washingprogram_name"))
                    .putField(Fields.washingProgramDescription, fields.getAsString("washingprogram_description"))
                    .putField(Fields.washingProgramTypeSlug, fields.getAsString("washingprogram_washing_type"))
                    .putField(Fields.washingProgramConversion, washingProgramConversion)
                    .putField(Fields.priceBeforeDiscount, fields.getAsString("price_before_discount"))
                    .putField(Fields.priceBeforeDiscountCurrencyCode, fields.getAsString("price_before_discount_currency_code"))
                    .putField(Fields.priceAfterDiscount, fields.getAsString("price_after_discount"))
                    .putField(Fields.priceAfterDiscountCurrencyCode, fields.getAsString("price_after_discount_currency_code"))
                    .putField(Fields.brandName, fields.getAsString("brand_name"))
                    .putField(Fields.brandImageUrlString, fields.getAsString("brand_image"))
                    .putField(Fields.couponIdentifier, fields.getAsString("coupon_pk"))
                    .putField(Fields.couponExpirationDate, fields.getAsString("coupon_expiration_date"))
                    .putField(Fields.couponCode, fields.getAsString("coupon_code"))
                    .putField(Fields.couponCodeType, fields.getAsString("coupon_code_type"))
                    .putField(Fields.itemTypeSlug, fields.getAsString("orderitem_type"))
                    .putField(Fields.bookingDropOffTimeRaw, fields.getAsString("booking_dropoff_time"))
                    .putField(Fields.bookingPk, fields.getAsString("booking_pk"))
                    .putField(Fields.bookingStateRaw, fields.getAsString("booking_state"))
            ;

            try {
                // The address details arrive as a nested JSON object. They are not a resource of
                // their own, so they are rebuilt as one below.
                JSONObject stationAddressDetails = fields.getAsJSONObject("station_address_details");

                if (stationAddressDetails != null) {
                    // The synthetic resource reuses the order item's identifier and the
                    // "carwash.address_details" model. The factory then maps it as a related
                    // entity like any server resource.
                    Resource.Builder addressBuilder = new Resource.Builder();
                    addressBuilder.identifier(resource.identifier());
                    addressBuilder.model("carwash.address_details");
                    // JSONObject.getString throws JSONException when a key is missing or null. The
                    // catch then skips the address relation, and the rest of the entity is still
                    // built.
                    addressBuilder.put("address_1", stationAddressDetails.getString("address_1"));
                    addressBuilder.put("address_2", stationAddressDetails.getString("address_2"));
                    addressBuilder.put("postal_code", stationAddressDetails.getString("postal_code"));
                    addressBuilder.put("city", stationAddressDetails.getString("city"));

                    builder.relatedTo(Fields.stationAddressDetails, mapperFactory.map(addressBuilder.build()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Related data
            List<Resource> dealHoursResources = fields.getAsResourceArray("dealhoursstation_set");
            // Each deal-hours resource is mapped and appended to the relation one by one. A null
            // or empty array takes the else branch and clears the relation explicitly.
            if (dealHoursResources != null && !dealHoursResources.isEmpty()) {
                for (Resource dealHoursResource : dealHoursResources) {
                    builder.accumulateRelatedTo(Fields.dealHoursSet,
                            mapperFactory.map(dealHoursResource));
                }
            } else {
                builder.clearRelation(Fields.dealHoursSet);
            }

            return builder.build();
        }
    }

    /**
     * The string values equal this class's field names. Only identifier and itemTypeSlug are
     * public; the rest are package-private.
     */
    @SuppressWarnings("unused")
    public static final class Fields {
        public static final String identifier = "identifier";
        static final String stationIdentifier = "stationIdentifier";
        static final String stationName = "stationName";
        static final String stationAddress = "stationAddress";
        static final String stationAddressDetails = "stationAddressDetails";
        static final String stationLatitude = "stationLatitude";
        static final String stationLongitude = "stationLongitude";
        static final String stationRating = "stationRating";
        static final String washingProgramIdentifier = "washingProgramIdentifier";
        static final String washingProgramName = "washingProgramName";
        static final String washingProgramDescription = "washingProgramDescription";
        static final String washingProgramTypeSlug = "washingProgramTypeSlug";
        static final String washingProgramConversion = "washingProgramConversion";
        static final String priceBeforeDiscount = "priceBeforeDiscount";
        static final String priceBeforeDiscountCurrencyCode = "priceBeforeDiscountCurrencyCode";
        static final String priceAfterDiscount = "priceAfterDiscount";
        static final String priceAfterDiscountCurrencyCode = "priceAfterDiscountCurrencyCode";
        static final String brandName = "brandName";
        static final String brandImageUrlString = "brandImageUrlString";
        static final String couponIdentifier = "couponIdentifier";
        static final String couponExpirationDate = "couponExpirationDate";
        static final String couponCode = "couponCode";
        static final String couponCodeType = "couponCodeType";
        public static final String itemTypeSlug = "itemTypeSlug";
        static final String dealHoursSet = "dealHoursSet";
        static final String bookingDropOffTimeRaw = "bookingDropOffTimeRaw";
        static final String bookingPk = "bookingPk";
        static final String bookingStateRaw = "bookingStateRaw";
    }
}
