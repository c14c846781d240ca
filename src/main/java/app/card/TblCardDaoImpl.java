/*
 * Reads the tbl_card table through Room. getAllTblCards runs SELECT * as a pooled query and turns
 * each cursor row into a TblCard by column name. It closes the cursor and releases the query in a
 * finally block, so this also happens when mapping throws. Unlike the cards reader, it treats the
 * id column as nullable and maps it to a Long.
 */
package app.card;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TblCardDaoImpl implements TblCardDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<TblCard> __deletionAdapterOfTblCard;

  public TblCardDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfTblCard = new EntityDeletionOrUpdateAdapter<TblCard>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tbl_card` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TblCard value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public List<TblCard> getAllTblCards() {
    final String _sql = "SELECT * FROM tbl_card";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The expiry column here is named expDate, not exp as in the cards table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfExpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expDate");
      // Initial capacity comes from the row count; an empty table returns an empty list.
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
        // The id is not a constructor argument, so it is read separately and set afterwards.
        _item = new TblCard(_tmpToken,_tmpMask,_tmpExpDate);
        final Long _tmpId;
        // Checked for NULL because the id is a Long: a NULL _id stays null on the object instead
        // of becoming a number.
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
      _statement.release();
    }
  }

  // No type converters are needed for these column types.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
