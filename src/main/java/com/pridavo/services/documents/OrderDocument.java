/*
 * Exposes the order and delivery endpoints of the shared document's API as promises. Each method
 * builds a call from document.getApi() and passes it to one of two helpers: document.wrap when the
 * caller gets a list, or document.wrapFirst when it gets one record. Delivery actions are sent as
 * strings taken from DeliveryActionProvider, and its private constructor limits callers to the
 * instances it declares.
 */
package com.pridavo.services.documents;

import com.pridavo.services.models.Delivery;
import com.pridavo.services.models.OrderHistory;
import com.pridavo.services.models.OrderItem;
import com.selvara.promises.Promise;

import java.util.List;

public class OrderDocument extends PridavoDocument.SubDocument {

    public OrderDocument(PridavoDocument document) {
        super(document);
    }

    /**
     * Offset and limit are boxed Integers and are handed to the API call unchanged.
     */
    public Promise<List<Delivery>> listDeliveries(boolean includeEnded, Integer offset, Integer limit) {
        return document.wrap(document.getApi().listDeliveries(includeEnded, offset, limit));
    }

    public Promise<List<OrderHistory>> listOrders(Integer offset) {
        // The limit is fixed at 20 and sent as text. Callers choose only the offset.
        return document.wrap(document.getApi().listOrders(offset, "20"));
    }

    /**
     * The action text comes from the provider. For example, startProcessing sends
     * start_processing.
     */
    public Promise<Delivery> postDeliveryAction(long identifier, DeliveryActionProvider actionProvider) {
        return document.wrapFirst(document.getApi().postDeliveryAction(identifier, actionProvider.getAction()));
    }

    public Promise<Delivery> getDelivery(long identifier) {
        return document.wrapFirst(document.getApi().getDelivery(identifier));
    }


    public Promise<OrderHistory> getOrder(long id) {
        return document.wrapFirst(document.getApi().getOrder(id));
    }

    public Promise<List<OrderItem>> getListOrderItems(long id) {
        return document.wrap(document.getApi().getOrderItems(id));
    }

    public Promise<OrderHistory> putOrderForceUpdate(long id) {
        return document.wrapFirst(document.getApi().putOrderForceUpdate(id));
    }

    public static class DeliveryActionProvider {
        private final String action;
        /**
         * Private, so the only actions are the static instances declared below.
         */
        private DeliveryActionProvider(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }

        public static DeliveryActionProvider startProcessing = new DeliveryActionProvider("start_processing");
    }
}
