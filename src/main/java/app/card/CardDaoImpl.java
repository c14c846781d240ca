package app.card;

import W.f_2;
import W.g_2;
import W.l_2;
import W.m_2;

import Y.b_2;
import Y.c_2;

import a0.k_2;

import android.database.Cursor;

import androidx.room.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements CardDao over the cards table. Every read builds Card objects the same way, and ids
 * are assigned after construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CardDaoImpl implements CardDao {
  private final r_2 __db;

  private final g_2<Card> __insertionAdapterOfCard;

  private final f_2<Card> __deletionAdapterOfCard;

  private final m_2 __preparedStmtOfDeleteByIdStatement;

  private final m_2 __preparedStmtOfDeleteByTokenStatement;

  private final m_2 __preparedStmtOfDeleteByMaskStatement;

  private final m_2 __preparedStmtOfDeleteAll;

  private final m_2 __preparedStmtOfDeleteNonBankStatement;

  private final m_2 __preparedStmtOfDeleteBankStatement;

  public CardDaoImpl(r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfCard = new g_2<Card>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) writes an id of 0 as NULL, and 0 is the id of a Card whose setId never ran.
        // Any other id is written as given. OR ABORT makes a constraint clash, such as a duplicate
        // _id, fail the statement instead of replacing the row.
        return "INSERT OR ABORT INTO `cards` (`_id`,`token`,`mask`,`exp`,`type`,`cardType`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void g(k_2 stmt, Card value) {
        // Positions 1 to 6 follow the column list of the INSERT above. Reordering either side puts
        // values into the wrong columns. The id is a primitive long, so it has no null branch.
        stmt.J(1, value.getId());
        // A null field is bound as SQL NULL. That affects the type filters below, because NULL
        // never equals a value.
        if (value.getToken() == null) {
          stmt.v(2);
        } else {
          stmt.o(2, value.getToken());
        }
        if (value.getMask() == null) {
          stmt.v(3);
        } else {
          stmt.o(3, value.getMask());
        }
        if (value.getExp() == null) {
          stmt.v(4);
        } else {
          stmt.o(4, value.getExp());
        }
        if (value.getType() == null) {
          stmt.v(5);
        } else {
          stmt.o(5, value.getType());
        }
        if (value.getCardType() == null) {
          stmt.v(6);
        } else {
          stmt.o(6, value.getCardType());
        }
      }
    };
    this.__deletionAdapterOfCard = new f_2<Card>(__db) {
      @Override
      public String d() {
        // Only _id selects the row, and the other Card fields are ignored. A Card whose id was
        // never set (0) removes nothing unless a row has _id 0.
        return "DELETE FROM `cards` WHERE `_id` = ?";
      }

      @Override
      public void g(k_2 stmt, Card value) {
        stmt.J(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByIdStatement = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM cards WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTokenStatement = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM cards WHERE token = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMaskStatement = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM cards WHERE mask = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM cards";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNonBankStatement = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM cards WHERE NOT type = 'BANKCARD' AND NOT type = 'BANKCARD_ADYEN'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBankStatement = new m_2(__db) {
      @Override
      public String d() {
        // A NULL type matches neither this condition nor its negation. Such rows survive both the
        // bank and the non-bank delete.
        final String _query = "DELETE FROM cards WHERE type = 'BANKCARD' OR type = 'BANKCARD_ADYEN'";
        return _query;
      }
    };
  }

  @Override
  public void delete(final Card object) {
    this.__db.d();
    this.__db.e();
    try {
      this.__deletionAdapterOfCard.h(object);
      this.__db.A();
    } finally {
      // i() sits in finally, so it runs whether the delete or A() completes or throws.
      this.__db.i();
    }
  }

  @Override
  public void insertAll(final Card... object) {
    this.__db.d();
    this.__db.e();
    try {
      // All varargs cards go through one try block. If one insert aborts, the exception skips A()
      // and the finally still runs i().
      this.__insertionAdapterOfCard.i(object);
      this.__db.A();
    } finally {
      this.__db.i();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.d();
    final k_2 _stmt = this.__preparedStmtOfDeleteAll.a();
    this.__db.e();
    try {
      _stmt.s();
      this.__db.A();
    } finally {
      this.__db.i();
      // The statement is handed back only after i(), and inside finally, so this happens on both
      // normal and failing paths.
      this.__preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public int countCards() {
    // COUNT(_id) skips NULL ids and always yields one row, 0 for an empty table. The else branch
    // only covers an empty cursor.
    final String _sql = "SELECT COUNT(_id) FROM cards";
    final l_2 _statement = l_2.d(_sql, 0);
    this.__db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both clean-up calls are in finally, so an exception while reading still closes the cursor
      // and runs p().
      _cursor.close();
      _statement.p();
    }
  }

  @Override
  public List<Card> getAllCards() {
    final String _sql = "SELECT * FROM cards";
    final l_2 _statement = l_2.d(_sql, 0);
    this.__db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "_id");
      final int _cursorIndexOfToken = b_2.e(_cursor, "token");
      final int _cursorIndexOfMask = b_2.e(_cursor, "mask");
      final int _cursorIndexOfExp = b_2.e(_cursor, "exp");
      final int _cursorIndexOfType = b_2.e(_cursor, "type");
      final int _cursorIndexOfCardType = b_2.e(_cursor, "cardType");
      // The list is sized to the row count. An empty table yields an empty list, never null.
      final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Card _item;
        final String _tmpToken;
        // A NULL column comes back as a null field, matching how insertAll writes null fields.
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
        // The constructor takes no id, so it is set afterwards. Without setId every loaded card
        // would keep id 0, and delete() would then miss its row.
        _item = new Card(_tmpToken,_tmpMask,_tmpExp,_tmpType,_tmpCardType);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.p();
    }
  }

  @Override
  public List<Card> getNonBankCards() {
    // NOT (NULL = 'BANKCARD') is NULL, not true, so rows with a NULL type are left out here as
    // well. Only getAllCards and getByToken return them.
    final String _sql = "SELECT * FROM cards WHERE NOT type = 'BANKCARD' AND NOT type = 'BANKCARD_ADYEN'";
    final l_2 _statement = l_2.d(_sql, 0);
    this.__db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "_id");
      final int _cursorIndexOfToken = b_2.e(_cursor, "token");
      final int _cursorIndexOfMask = b_2.e(_cursor, "mask");
      final int _cursorIndexOfExp = b_2.e(_cursor, "exp");
      final int _cursorIndexOfType = b_2.e(_cursor, "type");
      final int _cursorIndexOfCardType = b_2.e(_cursor, "cardType");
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
      _statement.p();
    }
  }

  @Override
  public List<Card> getBankCards() {
    // These two type values also appear in the non-bank query and in both delete statements. The
    // bank and non-bank sets cover every non-NULL type only while all four lists match.
    final String _sql = "SELECT * FROM cards WHERE type = 'BANKCARD' OR type = 'BANKCARD_ADYEN'";
    final l_2 _statement = l_2.d(_sql, 0);
    this.__db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "_id");
      final int _cursorIndexOfToken = b_2.e(_cursor, "token");
      final int _cursorIndexOfMask = b_2.e(_cursor, "mask");
      final int _cursorIndexOfExp = b_2.e(_cursor, "exp");
      final int _cursorIndexOfType = b_2.e(_cursor, "type");
      final int _cursorIndexOfCardType = b_2.e(_cursor, "cardType");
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
      _statement.p();
    }
  }

  @Override
  public List<Card> getTaxiCards() {
    // Only rows whose type is exactly 'TAXICARD'. These rows also satisfy the non-bank condition,
    // so getNonBankCards returns them too.
    final String _sql = "SELECT * FROM cards WHERE type = 'TAXICARD'";
    final l_2 _statement = l_2.d(_sql, 0);
    this.__db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "_id");
      final int _cursorIndexOfToken = b_2.e(_cursor, "token");
      final int _cursorIndexOfMask = b_2.e(_cursor, "mask");
      final int _cursorIndexOfExp = b_2.e(_cursor, "exp");
      final int _cursorIndexOfType = b_2.e(_cursor, "type");
      final int _cursorIndexOfCardType = b_2.e(_cursor, "cardType");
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
      _statement.p();
    }
  }

  @Override
  public List<Card> getAttributingCards() {
    // Only rows whose type is exactly 'ATTRIBUTING'. These rows are non-bank as well, so
    // getNonBankCards returns them too.
    final String _sql = "SELECT * FROM cards WHERE type = 'ATTRIBUTING'";
    final l_2 _statement = l_2.d(_sql, 0);
    this.__db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "_id");
      final int _cursorIndexOfToken = b_2.e(_cursor, "token");
      final int _cursorIndexOfMask = b_2.e(_cursor, "mask");
      final int _cursorIndexOfExp = b_2.e(_cursor, "exp");
      final int _cursorIndexOfType = b_2.e(_cursor, "type");
      final int _cursorIndexOfCardType = b_2.e(_cursor, "cardType");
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
      _statement.p();
    }
  }

  // Removes rows of type BANKCARD or BANKCARD_ADYEN, and rows with a NULL type stay. The statement
  // is handed back in finally even when the delete throws.
  @Override
  public void deleteBankCards() {
    this.__db.d();
    final k_2 _stmt = this.__preparedStmtOfDeleteBankStatement.a();
    this.__db.e();
    try {
      _stmt.s();
      this.__db.A();
    } finally {
      this.__db.i();
      this.__preparedStmtOfDeleteBankStatement.f(_stmt);
    }
  }

  @Override
  public Card getByToken(final String token) {
    // A null token binds SQL NULL, and token = NULL is never true, so a null argument always
    // returns null. With duplicate tokens only the first row the cursor yields is returned, and
    // that order is not fixed.
    final String _sql = "SELECT * FROM cards WHERE token = ?";
    final l_2 _statement = l_2.d(_sql, 1);
    int _argIndex = 1;
    if (token == null) {
      _statement.v(_argIndex);
    } else {
      _statement.o(_argIndex, token);
    }
    this.__db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "_id");
      final int _cursorIndexOfToken = b_2.e(_cursor, "token");
      final int _cursorIndexOfMask = b_2.e(_cursor, "mask");
      final int _cursorIndexOfExp = b_2.e(_cursor, "exp");
      final int _cursorIndexOfType = b_2.e(_cursor, "type");
      final int _cursorIndexOfCardType = b_2.e(_cursor, "cardType");
      final Card _result;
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
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.p();
    }
  }

  @Override
  public void deleteByToken(final String token) {
    // A null token binds NULL and deletes nothing. Every row sharing the given token is deleted,
    // not just one.
    this.__db.d();
    final k_2 _stmt = this.__preparedStmtOfDeleteByTokenStatement.a();
    int _argIndex = 1;
    if (token == null) {
      _stmt.v(_argIndex);
    } else {
      _stmt.o(_argIndex, token);
    }
    this.__db.e();
    try {
      _stmt.s();
      this.__db.A();
    } finally {
      this.__db.i();
      this.__preparedStmtOfDeleteByTokenStatement.f(_stmt);
    }
  }

  // No type converters are listed because every mapped field is a String or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
