/*
 * A Realm-stored prepaid account holding its credit balance, lock flag, account type and currency.
 * The nested Mapper fills every field except user from a REST resource. The other methods work
 * only on stored values: getAccountType turns the free-text type into an enum, getFormattedCredits
 * renders the balance in the account's currency, and the two credit checks count a null balance as
 * empty and as lower than any amount.
 */
package com.pridavo.services.models;

import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.NumberFormat;
import java.util.Currency;

public class PrepaidAccount extends RealmObject {

    @PrimaryKey
    private String identifier;
    private String name;
    private Double credits;
    private Boolean isLocked;
    private String rawAccountType;
    private String currencyCode;

    /**
     * The Mapper never sets this link, and Fields has no constant for it.
     */
    private User user;

    public enum AccountType {
        personal,
        fleet,
        other
    }

    public PrepaidAccount() {
        super();
    }

    /**
     * Whitespace is removed and case is ignored before matching. For example, " Fleet " becomes
     * "Fleet" and gives fleet, and "per sonal" gives personal. A null value or any other text
     * gives other.
     */
    public AccountType getAccountType() {
        if (getRawAccountType() == null) {
            return AccountType.other;
        }

        String adjustedRawAccountType = getRawAccountType().replaceAll("\\s+","");
        if (adjustedRawAccountType.equalsIgnoreCase("personal")) {
            return AccountType.personal;
        } else if (adjustedRawAccountType.equalsIgnoreCase("fleet")) {
            return AccountType.fleet;
        } else {
            return AccountType.other;
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public Double getCredits() {
        return credits;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    private String getRawAccountType() {
        return rawAccountType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public User getUser() {
        return user;
    }

    /**
     * Uses the device's default locale for the pattern and the account's currency for the symbol.
     * For example, 7.456 in EUR comes out with the two decimals 7.46.
     */
    public String getFormattedCredits() {
        NumberFormat defaultFormat = NumberFormat.getCurrencyInstance();

        try {
            // Currency.getInstance throws IllegalArgumentException for a code that isn't ISO 4217
            // and NullPointerException for null. In either case the method returns "0" followed by
            // the raw code and ignores the balance.
            defaultFormat.setCurrency(Currency.getInstance(getCurrencyCode()));
        } catch (IllegalArgumentException | NullPointerException e) {
            // Unknown or missing currency code
            return "0" + getCurrencyCode();
        }

        // A null balance is formatted as zero, not as an error.
        double creditsValue = getCredits() != null ? getCredits() : 0;
        // This is set after setCurrency, which changes fraction digits to the currency's default.
        // Setting it here caps even three-decimal currencies at two.
        defaultFormat.setMaximumFractionDigits(2);

        return defaultFormat.format(creditsValue);
    }

    /**
     * The Double is unboxed and compared numerically, so both 0.0 and -0.0 count as empty, and so
     * does null.
     */
    public boolean isCreditsEmpty() {
        return (getCredits() == null || getCredits() == 0);
    }

    /**
     * A null balance always counts as lower. Otherwise amount must not be null, because it is
     * unboxed for the comparison.
     */
    public boolean isCreditsLower(Double amount) {
        return (getCredits() == null || getCredits() < amount);
    }

    public static final class Mapper implements com.selvara.rest3.Mapper {

        @Override
        public Entity map(Resource resource, MapperFactory mapperFactory) throws FieldValues.ConversionError {
            final FieldValues fields = resource.fields();

            // The server's "is_locked" and "account_type" go to isLocked and rawAccountType. The
            // raw type is stored unchanged and is only interpreted later by getAccountType.
            return new Entity.Builder()
                    .name(PrepaidAccount.class.getSimpleName())
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.name, fields.getAsString("name"))
                    .putField(Fields.credits, fields.getAsDouble("credits"))
                    .putField(Fields.isLocked, fields.getAsBoolean("is_locked"))
                    .putField(Fields.rawAccountType, fields.getAsString("account_type"))
                    .putField(Fields.currencyCode, fields.getAsString("currency_code"))
                    .build();
        }

    }

    /**
     * The values must match the Java field names. This class is package-private, unlike the public
     * Fields in the other models.
     */
    static final class Fields {
        static final String identifier = "identifier";
        static final String name = "name";
        static final String credits = "credits";
        static final String isLocked = "isLocked";
        static final String rawAccountType = "rawAccountType";
        static final String currencyCode = "currencyCode";
    }
}
