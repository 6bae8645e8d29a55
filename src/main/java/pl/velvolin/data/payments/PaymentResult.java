package pl.velvolin.data.payments;

import java.io.Serializable;

/**
 * The outcome of a payment made while posting, handed on to the screen after posting.
 */
public class PaymentResult implements Serializable {
}
