/*
 * Receives payment outcomes through a lazily created singleton. Messages are forwarded to
 * ServerEvents. A registered card is inserted into the app database's card table, and only after
 * that is ServerEvents told that a card was added.
 */
package app.payment;

import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;

import app.card.Card;
import app.taxi.util.ServerEvents;
import payment.model.PaymentMethodType;

/**
 * Where the Drop-in service leaves the outcome of a payment: the message for the user goes to
 * ServerEvents (the payment screen shows it), and a card Adyen registered goes into the cards
 * table, after which the payment screen shows its bank cards again.
 */
public class PaymentRepository {
    private static PaymentRepository instance;

    public static synchronized PaymentRepository getInstance() {
        if (instance == null) {
            instance = new PaymentRepository();
        }
        return instance;
    }

    public void setResultMessage(String message) {
        ServerEvents.getInstance().postMessage(message);
    }

    /**
     * The owner's uid, the holder's name and the last three values are not kept in the table.
     */
    public void saveCard(String token, String uid, String mask, String exp, String coBrand, String holder, String extra1, String extra2, String extra3) {
        // The card is stored with the type name of BANKCARD_ADYEN. The insert finishes before the
        // flag below is raised, so anything that reacts to the flag finds the new row.
        AppDatabase.getInstance(App.getInstance()).cardDao().insertAll(new Card(token, mask, exp, PaymentMethodType.BANKCARD_ADYEN.name(), coBrand));
        ServerEvents.getInstance().setCardAdded(true);
    }
}
