package app.card;

import W.f_2;
import W.l_2;

import Y.b_2;
import Y.c_2;

import a0.k_2;

import android.database.Cursor;

import androidx.room.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TblCardDaoImpl implements TblCardDao {
  private final r_2 __db;

  private final f_2<TblCard> __deletionAdapterOfTblCard;

  public TblCardDaoImpl(r_2 __db) {
    this.__db = __db;
    this.__deletionAdapterOfTblCard = new f_2<TblCard>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `tbl_card` WHERE `_id` = ?";
      }

      @Override
      public void g(k_2 stmt, TblCard value) {
        // The id is a Long and may be null. It is then bound as SQL NULL, and `_id` = NULL matches
        // no row, so the delete removes nothing.
        if (value.getId() == null) {
          stmt.v(1);
        } else {
          stmt.J(1, value.getId());
        }
      }
    };
  }

  @Override
  public List<TblCard> getAllTblCards() {
    final String _sql = "SELECT * FROM tbl_card";
    final l_2 _statement = l_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "_id");
      final int _cursorIndexOfToken = b_2.e(_cursor, "token");
      final int _cursorIndexOfMask = b_2.e(_cursor, "mask");
      // This table keeps the expiry in expDate, not in exp as the cards table does.
      final int _cursorIndexOfExpDate = b_2.e(_cursor, "expDate");
      // An empty table yields an empty list, never null.
      final List<TblCard> _result = new ArrayList<TblCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TblCard _item;
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpMask;
        if (_cursor.isNull(_cursorIndexOfMask)) {
          _tmpMask = null;
        } else {
          _tmpMask = _cursor.getString(_cursorIndexOfMask);
        }
        final String _tmpExpDate;
        if (_cursor.isNull(_cursorIndexOfExpDate)) {
          _tmpExpDate = null;
        } else {
          _tmpExpDate = _cursor.getString(_cursorIndexOfExpDate);
        }
        // The constructor has no id parameter, so the id is set afterwards. A NULL _id stays null
        // instead of turning into 0.
        _item = new TblCard(_tmpToken,_tmpMask,_tmpExpDate);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.p();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
