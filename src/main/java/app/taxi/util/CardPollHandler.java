/*
 * Reads the e-card registration confirmation from the first data entry of an API response and
 * calls the callback only when its card poll status is SUCCESS. A null response, a null body or a
 * missing confirmation returns quietly. FAILED, PENDING and any other status are only logged.
 */
package app.taxi.util;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonCardPoll;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseEcardRegistration;

import app.net.ApiResponse;
import callbacks.CardPollCallback;
import log.AppLog;

public abstract class CardPollHandler {
    public static void handleCardPoll(ApiResponse response, CardPollCallback callback) {
        if (response == null || response.getBody() == null) {
            return;
        }
        GsonResponseEcardRegistration confirmation = response.getData(0, GsonResponseEcardRegistration.class);
        if (confirmation == null) {
            return;
        }
        GsonCardPoll gsonCardPoll = confirmation.cardPoll;
        switch (gsonCardPoll.getStatus()) {
            case FAILED:
            case PENDING:
                AppLog.log("error. Type=" + gsonCardPoll.getStatus());
                return;
            case SUCCESS:
                callback.onSuccess(gsonCardPoll);
                break;
            default:
                AppLog.log("unknown type: " + gsonCardPoll.getStatus());
        }

    }
}
