/*
 * Has a single method with no arguments, so a lambda can implement it.
 */
package listener;

/**
 * Starts adding a bank card the way the payment settings name.
 */
public interface PaymentStartListener {
    void startPayment();
}
