// Stands in for the TUNE (HasOffers) SDK's TuneEventItem, which no registry serves.
// A plain stand-in: it keeps what it is given.
package com.tune;

public class TuneEventItem {

    private final String item;
    private String attribute1;
    private String attribute2;
    private String attribute3;
    private String attribute4;

    public TuneEventItem(String itemName) {
        this.item = itemName;
    }

    public TuneEventItem withAttribute1(String attribute) {
        this.attribute1 = attribute;
        return this;
    }

    public TuneEventItem withAttribute2(String attribute) {
        this.attribute2 = attribute;
        return this;
    }

    public TuneEventItem withAttribute3(String attribute) {
        this.attribute3 = attribute;
        return this;
    }

    public TuneEventItem withAttribute4(String attribute) {
        this.attribute4 = attribute;
        return this;
    }
}
