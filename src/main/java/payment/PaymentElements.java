package payment;

/**
 * The payment method data of an Adyen payment request: a new card or a stored one.
 */
public interface PaymentElements {
}
