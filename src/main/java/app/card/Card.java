/*
 * Plain value holder for one stored card: five strings fixed by the constructor and a numeric id
 * that reads 0 until setId assigns it, as the DAO does after reading a row.
 */
package app.card;

public class Card {
    /**
     * Primitive, so an unset id is 0, which the insert statement turns into NULL.
     */
    private long id;
     private String token;
    private String mask;
    //Card Expiry
    private String exp;
    private String type;
    private String cardType;

    public Card(String token, String mask, String exp, String type, String cardType) {
        this.token = token;
        this.mask = mask;
        this.exp = exp;
        this.type = type;
        this.cardType = cardType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getExp() {
        return exp;
    }

    public long getId() {
        return id;
    }

    public String getMask() {
        return mask;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }
}
