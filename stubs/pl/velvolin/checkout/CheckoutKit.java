// Stand-in: the Checkout card SDK (turns card data into a card token); declines every card unless a test approves cards.
package pl.velvolin.checkout;

import java.util.UUID;

public class CheckoutKit {

    public enum Environment {
        LIVE, SANDBOX
    }

    private static boolean approveCards;

    private final String publicKey;

    private CheckoutKit(String publicKey) {
        this.publicKey = publicKey;
    }

    /** Test hook: cards are declined unless a test switches this on. */
    public static void setApproveCards(boolean approve) {
        approveCards = approve;
    }

    public static CheckoutKit getInstance(String publicKey, Environment environment) {
        return new CheckoutKit(publicKey);
    }

    /** A one-use token for the card, or CardException when the card is declined. */
    public String createCardToken(String number, String name, String expiryMonth, String expiryYear, String cvv)
            throws CardException {
        if (!approveCards) {
            throw new CardException("Card declined");
        }
        return "card_tok_" + UUID.nameUUIDFromBytes((publicKey + number + expiryMonth + expiryYear).getBytes());
    }

    public static class CardException extends Exception {
        public CardException(String message) {
            super(message);
        }
    }
}
