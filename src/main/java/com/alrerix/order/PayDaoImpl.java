/*
 * Implements PayDao directly over a RoomDatabase: two prepared-statement adapters write and remove
 * rows, and the two queries copy cursor rows into PayEntity objects column by column. Writes run
 * inside a transaction that commits only if the adapter returns without throwing. Reads acquire a
 * pooled query and close the cursor and release the query in finally, even when mapping throws.
 * Column names used here must match the SWPayTable schema built from PayEntity.
 */
package com.alrerix.order;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class PayDaoImpl implements PayDao {
  // Shared database used by both adapters and both queries.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfPayEntity;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfPayEntity;

  public PayDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayEntity = new EntityInsertionAdapter<PayEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh key: a new PayEntity
        // with the default id 0 gets a generated id, while an entity with id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `SWPayTable`(`id`,`userId`,`orderId`,`price`,`payType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PayEntity value) {
        // Bind positions 1 to 5 follow the column list in the INSERT text, so reordering one
        // without the other misplaces values.
        stmt.bindLong(1, value.getId());
        // Each nullable string is bound explicitly as SQL NULL rather than passed to bindString.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getPayType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPayType());
        }
      }
    };
    // Deletion matches on id alone, so the entity's other fields play no part; an entity whose id
    // matches no row deletes nothing.
    this.__deletionAdapterOfPayEntity = new EntityDeletionOrUpdateAdapter<PayEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SWPayTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PayEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(PayEntity payEntity) {
    // If setTransactionSuccessful is not reached, endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPayEntity.insert(payEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PayEntity payEntity) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded here.
      __deletionAdapterOfPayEntity.handle(payEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PayEntity> findAll() {
    final String _sql = "select * from SWPayTable";
    // Zero bind arguments; the query object comes from a pool, so it must be released after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so a schema
      // mismatch fails before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
      // The list is presized to the cursor's row count.
      final List<PayEntity> _result = new ArrayList<PayEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PayEntity _item;
        _item = new PayEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        // getString returns null for a NULL column, so absent values come back as null fields.
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        _item.setPayType(_tmpPayType);
        _result.add(_item);
      }
      // An empty table yields an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PayEntity findByOrderId(String orderId) {
    final String _sql = "select * from SWPayTable where orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null orderId is bound as NULL, and "orderId = NULL" is never true in SQL, so the lookup
    // then finds no row and returns null.
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
      final PayEntity _result;
      // Only the first row is read; if several rows share the order id, the others are ignored.
      if(_cursor.moveToFirst()) {
        _result = new PayEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        _result.setPayType(_tmpPayType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
