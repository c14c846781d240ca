/*
 * Declares the operations on stored cards: a bulk insert, deletes by entity, token, bank type or
 * all rows, a row count, and reads filtered by the type column.
 */
package app.card;

import java.util.List;

public interface CardDao {

    public void insertAll(Card... object);

    void deleteByToken(String token);

    void deleteAll();

    int countCards();

    public void delete(Card object);


    List<Card> getAllCards();

    List<Card> getNonBankCards();
    
    List<Card> getBankCards();

    List<Card> getTaxiCards();

    List<Card> getAttributingCards();

    void deleteBankCards();

    Card getByToken(String token);
}
