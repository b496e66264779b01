/*
 * Checks two lookups over a list of card kinds parsed from lenient JSON, one matching a typed
 * number against each kind's regex and one matching a resource name, plus a lookup from a kind's
 * name to its drawable. Lookups that find nothing return null, and the picture lookup returns 0
 * for a null name.
 */
package com.taldavo.android.member.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.creditcard.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The kind of a card found from its number or its resource name, and the picture of each kind. */
@RunWith(RobolectricTestRunner.class)
public class EngagementUtilsTest {

    /**
     * Only two kinds: Visa, a 4 followed by 12 or 15 more digits, and MasterCard, 16 digits
     * starting 51 to 55, so any other number matches neither; TypeToken keeps the element type
     * erasure would lose.
     */
    private final List<CreditCard> cards = new Gson().fromJson(
            "[{name: 'Visa', resourceName: 'VISA', cvvLength: 3, regex: '^4[0-9]{12}(?:[0-9]{3})?$'},"
                    + " {name: 'MasterCard', resourceName: 'MASTERCARD', cvvLength: 3, regex: '^5[1-5][0-9]{14}$'}]",
            new TypeToken<List<CreditCard>>() { }.getType());

    @Test
    public void aCardNumberIsOfTheFirstKindWhosePatternItMatches() {
        // The surrounding spaces are removed before matching, since the anchored Visa pattern
        // would refuse them.
        assertEquals("Visa", EngagementUtils.getCreditCardByNumber(cards, " 4111111111111111 ").getName());
        assertEquals("MasterCard", EngagementUtils.getCreditCardByNumber(cards, "5500000000000004").getName());
        // too short, another kind, nothing typed, no kinds known
        assertNull(EngagementUtils.getCreditCardByNumber(cards, "41111111"));
        assertNull(EngagementUtils.getCreditCardByNumber(cards, "6011000000000004"));
        assertNull(EngagementUtils.getCreditCardByNumber(cards, ""));
        // A null list gives null rather than an exception.
        assertNull(EngagementUtils.getCreditCardByNumber(null, "4111111111111111"));

        assertEquals("MasterCard", EngagementUtils.getCreditCardByResourceName(cards, "MASTERCARD").getName());
        assertNull(EngagementUtils.getCreditCardByResourceName(cards, "DISCOVER"));
    }

    @Test
    public void eachKindOfCardHasItsPictureAndAnyOtherTheAmericanExpressOne() {
        assertEquals(R.drawable.ic_ccard_visa, EngagementUtils.getCreditCardImageByName("Visa"));
        assertEquals(R.drawable.ic_ccard_mastercard, EngagementUtils.getCreditCardImageByName("MasterCard"));
        // Discover is not in the list, so the picture comes from the name string alone.
        assertEquals(R.drawable.ic_ccard_disc, EngagementUtils.getCreditCardImageByName("Discover"));
        assertEquals(R.drawable.ic_ccard_amex, EngagementUtils.getCreditCardImageByName("AmericanExpress"));
        assertEquals(0, EngagementUtils.getCreditCardImageByName(null));
    }
}
