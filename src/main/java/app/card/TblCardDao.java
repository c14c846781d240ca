/*
 * Declares one read that returns every TblCard row.
 */
package app.card;

import java.util.List;

public interface TblCardDao {

    List<TblCard> getAllTblCards();
}
