package pl.velvolin.checkout;

public class CheckoutKit {

    public enum Environment {
        LIVE, SANDBOX
    }
}
