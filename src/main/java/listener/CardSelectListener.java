/*
 * The chosen card is passed as its long id, not the card object.
 */
package listener;

/**
 * Told which card the user picked from a card list.
 */
public interface CardSelectListener {
    void onCardSelected(long cardId);
}
