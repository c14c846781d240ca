/*
 * Callback interface that receives a successful card registration result from a card poll.
 */
package callbacks;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonCardPoll;

/**
 * Receives a card registration that the server reports as SUCCESS.
 */
public interface CardPollCallback {
    void onSuccess(GsonCardPoll cardPoll);
}
