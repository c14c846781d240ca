/*
 * Implements CardDao over the cards table with Room. Each write (insertAll, delete, deleteAll,
 * deleteBankCards, deleteByToken) runs in its own beginTransaction / setTransactionSuccessful /
 * endTransaction block. Each pooled shared statement is acquired before that block and released
 * after it. Reads acquire a RoomSQLiteQuery, run it through DBUtil.query and map cursor rows to
 * Card objects by column name. They then close the cursor and release the query in finally. The
 * adapters and shared statements are built once in the constructor and reused by every call.
 */
package app.card;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CardDaoImpl implements CardDao {
  // The database every call here runs against; it opens the transactions and is handed to each
  // adapter and shared statement.
  private final RoomDatabase __db;

  // Its bind fills the six INSERT placeholders from a Card's getters.
  private final EntityInsertionAdapter<Card> __insertionAdapterOfCard;

  // Deletes by _id alone; no other field of the Card is compared.
  private final EntityDeletionOrUpdateAdapter<Card> __deletionAdapterOfCard;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdStatement;

  // Compiled DELETE shared by all deleteByToken calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTokenStatement;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMaskStatement;

  // Used by deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNonBankStatement;

  // Used by deleteBankCards; its WHERE clause is the same as the getBankCards query.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBankStatement;

  // Each anonymous subclass supplies only the SQL text and, for the adapters, how a Card's fields
  // are bound.
  public CardDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) maps an id of 0, the value a Card has before setId, to NULL: id 0 is stored
        // as a NULL _id, id 7 as 7. What a NULL _id becomes depends on the table definition. OR
        // ABORT makes a conflicting row throw.
        return "INSERT OR ABORT INTO `cards` (`_id`,`token`,`mask`,`exp`,`type`,`cardType`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        stmt.bindLong(1, value.getId());
        // Each String getter is checked so that a null field goes through bindNull and is stored
        // as SQL NULL.
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getMask() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMask());
        }
        if (value.getExp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExp());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getCardType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCardType());
        }
      }
    };
    this.__deletionAdapterOfCard = new EntityDeletionOrUpdateAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cards` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        // Only the id is bound, so a Card that was never given an id (0) matches only a row whose
        // _id is 0.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cards WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTokenStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cards WHERE token = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMaskStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cards WHERE mask = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cards";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNonBankStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cards WHERE NOT type = 'BANKCARD' AND NOT type = 'BANKCARD_ADYEN'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBankStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cards WHERE type = 'BANKCARD' OR type = 'BANKCARD_ADYEN'";
        return _query;
      }
    };
  }

  @Override
  public void delete(final Card object) {
    // Room guard that throws if this blocking call is made while a suspending transaction is open;
    // every database method here starts with it.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle binds the card's id into the adapter's DELETE and runs it.
      this.__deletionAdapterOfCard.handle(object);
      this.__db.setTransactionSuccessful();
    } finally {
      // endTransaction() sits in finally, so it runs whether the delete or setTransactionSuccessful() completes or throws.
      this.__db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Card... object) {
    this.__db.assertNotSuspendingTransaction();
    // Because every card in the call shares this transaction, one conflicting card also rolls back
    // the cards inserted before it in the same call.
    this.__db.beginTransaction();
    try {
      // All varargs cards go through one try block. If one insert aborts, the exception skips setTransactionSuccessful()
      // and the finally still runs endTransaction().
      this.__insertionAdapterOfCard.insert(object);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // acquire lends out the single compiled DELETE, so it must be paired with the release in
    // finally.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      // Removes every row; the affected-row count it returns is discarded.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // The statement is handed back only after endTransaction(), and inside finally, so this happens on both
      // normal and failing paths.
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int countCards() {
    // COUNT(_id) counts only rows whose _id is not NULL.
    final String _sql = "SELECT COUNT(_id) FROM cards";
    // Pooled query with zero bind arguments; the release() in finally hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query yields one row even on an empty table, where the count is 0; the else
      // branch only covers a cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both clean-up calls are in finally, so an exception while reading still closes the cursor
      // and runs release().
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Card> getAllCards() {
    final String _sql = "SELECT * FROM cards";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the table's column order; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfExp = CursorUtil.getColumnIndexOrThrow(_cursor, "exp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      // getCount() sizes the list; an empty table gives an empty list, never null.
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Card _item;
        final String _tmpToken;
        // isNull is tested first so a SQL NULL maps to a null field on the Card.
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
        final String _tmpExp;
        if (_cursor.isNull(_cursorIndexOfExp)) {
          _tmpExp = null;
        } else {
          _tmpExp = _cursor.getString(_cursorIndexOfExp);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCardType;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmpCardType = null;
        } else {
          _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
        }
        // The constructor takes no id, so the row's _id is applied afterwards with setId.
        _item = new Card(_tmpToken,_tmpMask,_tmpExp,_tmpType,_tmpCardType);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Card> getNonBankCards() {
    // Same row mapping as getAllCards. A row whose type is NULL is left out here and also by
    // getBankCards, because NOT (NULL = 'BANKCARD') is NULL, not true. For rows typed BANKCARD,
    // TAXICARD and NULL, this returns one card, getBankCards returns one, and countCards reports
    // three.
    final String _sql = "SELECT * FROM cards WHERE NOT type = 'BANKCARD' AND NOT type = 'BANKCARD_ADYEN'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfExp = CursorUtil.getColumnIndexOrThrow(_cursor, "exp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Card _item;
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
        final String _tmpExp;
        if (_cursor.isNull(_cursorIndexOfExp)) {
          _tmpExp = null;
        } else {
          _tmpExp = _cursor.getString(_cursorIndexOfExp);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCardType;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmpCardType = null;
        } else {
          _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
        }
        _item = new Card(_tmpToken,_tmpMask,_tmpExp,_tmpType,_tmpCardType);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Card> getBankCards() {
    // Exact match on either of two type strings; deleteBankCards uses the same condition, so it
    // removes exactly these rows.
    final String _sql = "SELECT * FROM cards WHERE type = 'BANKCARD' OR type = 'BANKCARD_ADYEN'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfExp = CursorUtil.getColumnIndexOrThrow(_cursor, "exp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Card _item;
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
        final String _tmpExp;
        if (_cursor.isNull(_cursorIndexOfExp)) {
          _tmpExp = null;
        } else {
          _tmpExp = _cursor.getString(_cursorIndexOfExp);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCardType;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmpCardType = null;
        } else {
          _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
        }
        _item = new Card(_tmpToken,_tmpMask,_tmpExp,_tmpType,_tmpCardType);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Card> getTaxiCards() {
    // Same mapping as getAllCards, keeping only rows whose type equals this single value.
    final String _sql = "SELECT * FROM cards WHERE type = 'TAXICARD'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfExp = CursorUtil.getColumnIndexOrThrow(_cursor, "exp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Card _item;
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
        final String _tmpExp;
        if (_cursor.isNull(_cursorIndexOfExp)) {
          _tmpExp = null;
        } else {
          _tmpExp = _cursor.getString(_cursorIndexOfExp);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCardType;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmpCardType = null;
        } else {
          _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
        }
        _item = new Card(_tmpToken,_tmpMask,_tmpExp,_tmpType,_tmpCardType);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Card> getAttributingCards() {
    // Same shape as getTaxiCards with a different type value.
    final String _sql = "SELECT * FROM cards WHERE type = 'ATTRIBUTING'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfExp = CursorUtil.getColumnIndexOrThrow(_cursor, "exp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Card _item;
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
        final String _tmpExp;
        if (_cursor.isNull(_cursorIndexOfExp)) {
          _tmpExp = null;
        } else {
          _tmpExp = _cursor.getString(_cursorIndexOfExp);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCardType;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmpCardType = null;
        } else {
          _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
        }
        _item = new Card(_tmpToken,_tmpMask,_tmpExp,_tmpType,_tmpCardType);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteBankCards() {
    this.__db.assertNotSuspendingTransaction();
    // Deletes the rows getBankCards would return, in its own transaction; the pooled statement is
    // handled as in deleteAll.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteBankStatement.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteBankStatement.release(_stmt);
    }
  }

  @Override
  public Card getByToken(final String token) {
    // One bind argument. A null token is bound as NULL, and since token = NULL is never true in
    // SQL, no row matches and the method returns null.
    final String _sql = "SELECT * FROM cards WHERE token = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfMask = CursorUtil.getColumnIndexOrThrow(_cursor, "mask");
      final int _cursorIndexOfExp = CursorUtil.getColumnIndexOrThrow(_cursor, "exp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
      final Card _result;
      // Only the first matching row is read; if several rows share the token, the query does not
      // fix which one comes first.
      if(_cursor.moveToFirst()) {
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
        final String _tmpExp;
        if (_cursor.isNull(_cursorIndexOfExp)) {
          _tmpExp = null;
        } else {
          _tmpExp = _cursor.getString(_cursorIndexOfExp);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCardType;
        if (_cursor.isNull(_cursorIndexOfCardType)) {
          _tmpCardType = null;
        } else {
          _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
        }
        _result = new Card(_tmpToken,_tmpMask,_tmpExp,_tmpType,_tmpCardType);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        // No match yields null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByToken(final String token) {
    this.__db.assertNotSuspendingTransaction();
    // The token is bound on the pooled statement before the transaction opens; a null token
    // deletes nothing, for the same reason getByToken finds nothing.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByTokenStatement.acquire();
    int _argIndex = 1;
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteByTokenStatement.release(_stmt);
    }
  }

  // Empty list: every mapped column is a String or a long, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
