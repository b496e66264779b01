package com.taldavo.android.member.util;

import android.text.TextUtils;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreditCard;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains miscellaneous utility methods for dealing with credit card and engagement data.
 *
 */
public class EngagementUtils {

	/**
	 * Constants are compared by toString(), so each name must match the incoming card name string
	 * exactly, case included.
	 */
	enum CardName {
		Visa,
		MasterCard,
		Discover,
		AmericanExpress;
	}
	
	/**
	 * Test to see if a given credit cardNumber number matches a regex pattern.
	 * 
	 * @param ccNum cardNumber number to test
	 * @param pattern regex pattern
	 * @return true or false depending on whether the given cardNumber matches the pattern
	 */
	private static boolean ccNumMatchesRegex(String ccNum, String pattern) {
		// A null or empty number or pattern never matches, so a card with no regex is skipped
		// rather than failing.
		if(TextUtils.isEmpty(ccNum) || TextUtils.isEmpty(pattern)) return false;

		// The pattern is compiled on every call, and matches() needs the whole trimmed number to
		// fit it, so a regex that only covers a prefix will not match.
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(ccNum.trim());
		return m.matches();

	}

	/**
	 * Find the credit card by using the regex test to see which cardNumber the given credit card
	 * number belongs to.
	 * 
	 * @param cards array of possible {@link CreditCard}s
	 * @param ccNum credit card number to test
	 * @return the credit card object that matches
	 */
	public static CreditCard getCreditCardByNumber(List<CreditCard> cards, String ccNum) {
		if(cards != null) {
			// The first card whose regex matches wins, so list order decides between overlapping
			// patterns. Null comes back when nothing matches or cards is null.
			for(CreditCard card : cards) {
				if(ccNumMatchesRegex(ccNum, card.getRegex())) {
					return card;
				}
			}
		}
		return null;
	}

	/**
	 * Get credit card given a card's resourceName.
	 * @param cards A collection of curently supported credit cards.
	 * @param resourceName The ResourceName of the card to be located.
	 * @return The desired credit card.
	 */
	public static CreditCard getCreditCardByResourceName(List<CreditCard> cards, String resourceName) {
		for(CreditCard card : cards) {
			if(resourceName.equals(card.getResourceName())) {
				return card;
			}
		}
		return null;
	}

	/**
	 * Get the drawable image corresponding to the given credit cardNumber type name
	 * 
	 * @param cardName credit cardNumber name
	 * @return the drawable resource id for the cardNumber
	 */
	public static int getCreditCardImageByName(String cardName) {
		// Any other non-null name, including an empty one, falls through to the amex drawable.
		// Only null gives 0.
		if (cardName != null) {
			if (cardName.equals(CardName.Visa.toString()))
				return R.drawable.ic_ccard_visa;
			else if (cardName.equals(CardName.MasterCard.toString()))
				return R.drawable.ic_ccard_mastercard;
			else if (cardName.equals(CardName.Discover.toString()))
				return R.drawable.ic_ccard_disc;
			else
				return R.drawable.ic_ccard_amex;
		}
		// return the blank
		else return 0;
	}

	/**
	 * Check to see if standard definition (limited bandwidth) video is allowed.
	 * @return True if SD video is allowed, otherwise false.
     */
	public static boolean isAllowLimitedBandwidthVideo() {
		return MemberAppData.getInstance().getInstallationConfiguration().isAllowLimitedBandwidthVideo();
	}
}
