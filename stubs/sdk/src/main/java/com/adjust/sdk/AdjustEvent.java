// Stand-in for the Adjust SDK's AdjustEvent (com.adjust.sdk).
package com.adjust.sdk;

/**
 * Only keeps token, revenue and currency.
 */
public class AdjustEvent {

    private final String eventToken;
    private double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
