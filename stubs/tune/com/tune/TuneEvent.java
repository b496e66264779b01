// Stands in for the TUNE (HasOffers) SDK's TuneEvent, which no registry serves.
// A plain stand-in: it keeps what it is given.
package com.tune;

import java.util.List;

public class TuneEvent {

    private final String eventName;
    private List<TuneEventItem> eventItems;
    private double revenue;
    private String currencyCode;

    public TuneEvent(String eventName) {
        this.eventName = eventName;
    }

    public TuneEvent withEventItems(List<TuneEventItem> items) {
        this.eventItems = items;
        return this;
    }

    public TuneEvent withRevenue(double revenue) {
        this.revenue = revenue;
        return this;
    }

    public TuneEvent withCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }
}
