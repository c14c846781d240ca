/*
 * Value holder for one tbl_card row: token, mask and expiry string set by the constructor, plus a
 * Long id that stays null until setId is called.
 */
package app.card;

public class TblCard {
    private Long id;
    private String token;
    private String mask;
    private String expDate;

    public TblCard(String token, String mask, String expDate) {
        this.token = token;
        this.mask = mask;
        this.expDate = expDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public Long getId() {
        return id;
    }

    public String getMask() {
        return mask;
    }

    public String getToken() {
        return token;
    }

    /**
     * Case-sensitive prefix test; throws NullPointerException when expDate is null.
     */
    public boolean startsWithP() {
		return expDate.startsWith("p");
	}

    public void setId(Long id) {
        this.id = id;
    }
}
