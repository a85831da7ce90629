/*
 * Stores one line of a cart: a reference, a name, a VAT-inclusive price, a quantity, a voucher key
 * and a type slug. The slug says whether the item is a washing program or a credits pack. The
 * Mapper converts a REST resource into an Entity under the Fields names, and the getters read
 * through the realmGet$ accessors. Given an open Realm, the helpers look up the related
 * WashingProgram by parsing the reference as a numeric id, or the CreditsPack by matching the
 * name.
 */
package com.pridavo.services.models;

import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import io.realm.CartItemRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.text.NumberFormat;
import java.util.Currency;

public class CartItem extends RealmObject implements CartItemRealmProxyInterface {
    /**
     * These are type slugs from the API's item_type field, and isCreditsPack compares against
     * CREDITS_PACK_TYPE.
     */
    static final String WASHING_PROGRAM_TYPE = "washing_program";
    static final String CREDITS_PACK_TYPE = "credits_pack";
    
    public static final class Fields {
        public static final String identifier = "identifier";
        public static final String reference = "reference";
        public static final String name = "name";
        static final String priceIncludingVAT = "priceIncludingVAT";
        public static final String productVoucherPk = "productVoucherPk";
        public static final String relatedItemType = "relatedItemType";
        public static final String quantity = "quantity";
    }

    /**
     * Proxy subclasses created by Realm inject their object context here, while plain instances
     * skip this.
     */
    public CartItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @PrimaryKey
    private String identifier;

    private String reference;

    private String name;

    private Double priceIncludingVAT;

    private Integer quantity;

    private String productVoucherPk;

    private String relatedItemType;

    public String getIdentifier() {
        return realmGet$identifier();
    }

    public String getName() {
        return realmGet$name();
    }

    public Double getPriceIncludingVAT() {
        return realmGet$priceIncludingVAT();
    }

    public Integer getQuantity() {
        return realmGet$quantity();
    }

    public String getReference() {
        return realmGet$reference();
    }

    public String getProductVoucherPk() {
        return realmGet$productVoucherPk();
    }

    /**
     * The stored slug is passed to RelatedItemType.Companion.with, which decides the result for
     * unknown or null slugs.
     */
    public RelatedItemType getRelatedItemType() {
        return RelatedItemType.Companion.with(realmGet$relatedItemType());
    }

    /**
     * The match ignores case, so "CREDITS_PACK" also counts. A null type slug throws
     * NullPointerException.
     */
    public boolean isCreditsPack() {
        return realmGet$relatedItemType().equalsIgnoreCase(CREDITS_PACK_TYPE);
    }

    /**
     * The price is unboxed, so a null price throws NullPointerException. Only an exact 0.0 counts
     * as offered.
     */
    public boolean isOffered() {
        return realmGet$priceIncludingVAT() == 0d;
    }

    /**
     * Uses the default locale's currency pattern with the given ISO 4217 code and at most two
     * decimals. For example, 12.5 with "EUR" in a US locale gives "€12.50".
     */
    public String getFormattedPriceIncludingVAT(String currencyIsoCode) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        try {
            // An unsupported code makes Currency.getInstance throw IllegalArgumentException, and
            // the method then returns an empty string.
            formatter.setCurrency(Currency.getInstance(currencyIsoCode));
            // Unboxing a null price here throws NullPointerException, which the catch does not
            // handle.
            double amount = (realmGet$priceIncludingVAT());
            formatter.setMaximumFractionDigits(2);
            return formatter.format(amount);
        } catch (IllegalArgumentException error) {
            return "";
        }
    }

    /**
     * The reference must parse as a long; for example, "42" matches the WashingProgram whose
     * identifier is 42. A non-numeric reference makes Long.parseLong throw NumberFormatException
     * before the query runs.
     */
    public WashingProgram getWashingProgram(Realm realm) {
        return realm.where(WashingProgram.class)
                .equalTo(
                        WashingProgram.Fields.Companion.getIdentifier(),
                        Long.parseLong(this.getReference())
                ).findFirst();
    }

    /**
     * Matches by name rather than by id, so when several packs share a name, the first match is
     * returned.
     */
    public CreditsPack getCreditsPack(Realm realm) {
        return realm.where(CreditsPack.class)
                .equalTo("name", this.getName())
                .findFirst();
    }

    public static final class Mapper implements com.selvara.rest3.Mapper {

        @Override
        public Entity map(Resource input, MapperFactory factory) throws FieldValues.ConversionError {
            final FieldValues fieldValues = input.fields();

            // Every value is read with getAsString, quantity and price included. The API keys
            // item_type, price_incl_vat and product_voucher_pk are stored under different field
            // names.
            return new Entity.Builder()
                    .name(CartItem.class.getSimpleName())
                    .putKey(Fields.identifier, input.identifier())
                    .putField(Fields.relatedItemType, fieldValues.getAsString("item_type"))
                    .putField(Fields.reference, fieldValues.getAsString("reference"))
                    .putField(Fields.quantity, fieldValues.getAsString("quantity"))
                    .putField(Fields.name, fieldValues.getAsString("name"))
                    .putField(Fields.priceIncludingVAT, fieldValues.getAsString("price_incl_vat"))
                    .putField(Fields.productVoucherPk, fieldValues.getAsString("product_voucher_pk"))
                    .build();
        }
    }

    @Override
    public String realmGet$identifier() {
        return identifier;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Double realmGet$priceIncludingVAT() {
        return priceIncludingVAT;
    }

    @Override
    public String realmGet$productVoucherPk() {
        return productVoucherPk;
    }

    @Override
    public Integer realmGet$quantity() {
        return quantity;
    }

    @Override
    public String realmGet$reference() {
        return reference;
    }

    @Override
    public String realmGet$relatedItemType() {
        return relatedItemType;
    }

    @Override
    public void realmSet$identifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$priceIncludingVAT(Double priceIncludingVAT) {
        this.priceIncludingVAT = priceIncludingVAT;
    }

    @Override
    public void realmSet$productVoucherPk(String productVoucherPk) {
        this.productVoucherPk = productVoucherPk;
    }

    @Override
    public void realmSet$quantity(Integer quantity) {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$reference(String reference) {
        this.reference = reference;
    }

    @Override
    public void realmSet$relatedItemType(String relatedItemType) {
        this.relatedItemType = relatedItemType;
    }
}
