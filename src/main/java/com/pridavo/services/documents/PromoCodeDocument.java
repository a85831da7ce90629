package com.pridavo.services.documents;

import com.pridavo.services.models.PromoCode;
import com.selvara.promises.Promise;

public class PromoCodeDocument extends PridavoDocument.SubDocument {

    public PromoCodeDocument(PridavoDocument document) {
        super(document);
    }

    /**
     * Resolves to the single promo code for this code and cart.
     */
    public Promise<PromoCode> readPromoCode(String code, String cartIdentifier) {
        return document.wrapFirst(document.getApi().getPromoCode(code, cartIdentifier));
    }
}
