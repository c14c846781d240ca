/*
 * Has a single method, so a lambda or method reference can implement it.
 */
package listener;

/**
 * Told when a bank card has been registered, so the bank-card list is shown again.
 */
public interface CardRefreshListener {
    void refreshBankCard();
}
