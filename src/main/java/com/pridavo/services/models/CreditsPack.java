/*
 * Stores a bundle of credits: a name, an amount, a currency code and an optional best Deal held as
 * a relation. The Mapper builds an Entity from a REST resource. It maps the nested best_deal
 * resource through the MapperFactory and links it, or clears the relation when that resource is
 * absent. getFormattedCredits renders the credit amount as currency text for display.
 */
package com.pridavo.services.models;

import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import io.realm.CreditsPackRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.text.NumberFormat;
import java.util.Currency;

public class CreditsPack extends RealmObject implements CreditsPackRealmProxyInterface {

    /**
     * The Mapper writes values under these names, so they must match the persisted fields below,
     * bestDeal included.
     */
    public static final class Fields {

        public static final String identifier = "identifier";

        public static final String name = "name";

        public static final String bestDeal = "bestDeal";

        public static final String credits = "credits";

        public static final String currencyCode = "currencyCode";
    }

    @PrimaryKey
    private String identifier;

    private String name;

    private Deal bestDeal;

    private Double credits;

    private String currencyCode;

    /**
     * Proxy subclasses created by Realm inject their object context here, while plain instances
     * skip this.
     */
    public CreditsPack() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getIdentifier() {
        return realmGet$identifier();
    }

    public String getName() {
        return realmGet$name();
    }

    public Double getCredits() {
        return realmGet$credits();
    }

    public String getCurrencyCode() { return realmGet$currencyCode(); }

    public Deal getBestDeal() {
        return realmGet$bestDeal();
    }

    /**
     * Whole amounts print with no decimals and fractional ones with up to two. For example, in a
     * US locale with EUR, 10.0 gives "€10" and 9.5 gives "€9.50".
     */
    public String getFormattedCredits() {
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        try {
            // A currency code that Currency does not know throws IllegalArgumentException, which
            // yields an empty string.
            formatter.setCurrency(Currency.getInstance(realmGet$currencyCode()));
            // Unboxing throws NullPointerException when credits is null, and the catch does not
            // cover that case.
            double amount = (realmGet$credits());
            // amount % 1 is the fractional part, so 9.5 gives 0.5 (two digits) and 10.0 gives 0.0
            // (zero digits).
            boolean hasCents = amount % 1 != 0.0;
            formatter.setMaximumFractionDigits(hasCents ? 2 : 0);
            return formatter.format(amount);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static final class Mapper implements com.selvara.rest3.Mapper {

        @Override
        public Entity map(Resource input, MapperFactory factory) throws FieldValues.ConversionError {
            final FieldValues fieldValues = input.fields();
            final Entity.Builder builder = new Entity.Builder();

            // Credits is read with getAsDouble to match the Double field, while the name and
            // currency code are read as strings.
            builder
                    .name(CreditsPack.class.getSimpleName())
                    .putKey(Fields.identifier, input.identifier())
                    .putField(Fields.name, fieldValues.getAsString("name"))
                    .putField(Fields.credits, fieldValues.getAsDouble("credits"))
                    .putField(Fields.currencyCode, fieldValues.getAsString("currency_code"))
                    ;

            // A missing best_deal clears the relation explicitly. A present one is mapped by
            // whichever mapper the factory picks for it and is linked as bestDeal.
            final Resource bestDealResource = fieldValues.getAsResource("best_deal");
            if (null == bestDealResource) {
                builder.clearRelation(Fields.bestDeal);
            }
            else {
                builder.relatedTo(Fields.bestDeal, factory.map(bestDealResource));
            }

            return builder.build();
        }
    }

    @Override
    public Deal realmGet$bestDeal() {
        return bestDeal;
    }

    @Override
    public Double realmGet$credits() {
        return credits;
    }

    @Override
    public String realmGet$currencyCode() {
        return currencyCode;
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
    public void realmSet$bestDeal(Deal bestDeal) {
        this.bestDeal = bestDeal;
    }

    @Override
    public void realmSet$credits(Double credits) {
        this.credits = credits;
    }

    @Override
    public void realmSet$currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public void realmSet$identifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
