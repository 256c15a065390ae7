/*
 * Stores and reads FleetConfig rows in Room's FleetConfig table, turning each of the ten nested
 * config objects into one text column and back through a single ConfigConverters instance. Writes
 * (save, delete, update) run synchronously, each inside its own transaction, through statement
 * adapters built once in the constructor. The two reads return LiveData that Room re-queries
 * whenever the fleetconfig table is invalidated. Bind positions in every adapter follow the column
 * order in its SQL text, so adding or reordering a column means changing the SQL, the bind calls
 * and the cursor reads together.
 */
package com.sysarel.fleetapi.persistence.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysarel.fleetapi.model.config.FleetConfig;
import com.sysarel.fleetapi.persistence.converter.ConfigConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDao_Impl extends ConfigDao {
  // The database that every adapter and query runs against, fixed when the constructor runs.
  private final RoomDatabase __db;

  // A reusable insert statement; the three adapters are created once and shared by all calls on
  // this DAO.
  private final EntityInsertionAdapter<FleetConfig> __insertionAdapterOfFleetConfig;

  private final EntityDeletionOrUpdateAdapter<FleetConfig> __deletionAdapterOfFleetConfig;

  private final EntityDeletionOrUpdateAdapter<FleetConfig> __updateAdapterOfFleetConfig;

  // One converter instance serves both the write binds and the cursor reads, so encoding and
  // decoding stay paired.
  private final ConfigConverters __configConverters = new ConfigConverters();

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFleetConfig = new EntityInsertionAdapter<FleetConfig>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes save an upsert: when the new row breaks a uniqueness constraint, SQLite
        // deletes the conflicting row and inserts this one, so all eleven columns are overwritten
        // rather than the insert failing.
        return "INSERT OR REPLACE INTO `FleetConfig` (`id`,`app`,`cardWidgets`,`map`,`menu`,`metadata`,`qrScanner`,`reservation`,`support`,`vehicle`,`dft`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FleetConfig value) {
        // Position 1 is `id`, and positions 2 to 11 follow the column list in order, so `dft`, the
        // eleventh column, is bound at 11.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // A null from the converter is stored as SQL NULL; any other result is stored as text. The
        // same check repeats for each of the ten config columns.
        _tmp = __configConverters.fromAppConfig(value.getApp());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __configConverters.fromCardWidgetConfig(value.getCardWidgets());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __configConverters.fromMapConfig(value.getMap());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __configConverters.fromMenuConfig(value.getMenu());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __configConverters.fromMetadataConfig(value.getMetadata());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __configConverters.fromQrScannerConfig(value.getQrScanner());
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __configConverters.fromReservationConfig(value.getReservation());
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __configConverters.fromSupportConfig(value.getSupport());
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __configConverters.fromVehicleConfig(value.getVehicle());
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = __configConverters.fromDftConfig(value.getDft());
        if (_tmp_9 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_9);
        }
      }
    };
    this.__deletionAdapterOfFleetConfig = new EntityDeletionOrUpdateAdapter<FleetConfig>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the row with that id is removed whatever the other fields of
        // the passed object hold; an id with no row deletes nothing.
        return "DELETE FROM `FleetConfig` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FleetConfig value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFleetConfig = new EntityDeletionOrUpdateAdapter<FleetConfig>(__db) {
      @Override
      public String createQuery() {
        // There are twelve placeholders: eleven in SET and a twelfth in WHERE, which picks the
        // row. OR ABORT makes a constraint violation stop the statement with an error instead of
        // replacing rows.
        return "UPDATE OR ABORT `FleetConfig` SET `id` = ?,`app` = ?,`cardWidgets` = ?,`map` = ?,`menu` = ?,`metadata` = ?,`qrScanner` = ?,`reservation` = ?,`support` = ?,`vehicle` = ?,`dft` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FleetConfig value) {
        // Position 1 writes the id back unchanged, because the same value also selects the row at
        // position 12.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // These ten binds must stay identical to the insert adapter's, or an update would encode a
        // column differently from a save.
        _tmp = __configConverters.fromAppConfig(value.getApp());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __configConverters.fromCardWidgetConfig(value.getCardWidgets());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __configConverters.fromMapConfig(value.getMap());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __configConverters.fromMenuConfig(value.getMenu());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __configConverters.fromMetadataConfig(value.getMetadata());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __configConverters.fromQrScannerConfig(value.getQrScanner());
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __configConverters.fromReservationConfig(value.getReservation());
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __configConverters.fromSupportConfig(value.getSupport());
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __configConverters.fromVehicleConfig(value.getVehicle());
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = __configConverters.fromDftConfig(value.getDft());
        if (_tmp_9 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_9);
        }
        // The WHERE value: if no row has this id, the update changes nothing and raises no error.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public void save(final FleetConfig obj) {
    // Room throws here if this blocking call runs inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally, so an exception
    // leaves the transaction unmarked and endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFleetConfig.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final List<? extends FleetConfig> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so either every entity is written or, after an
      // exception, none is.
      __insertionAdapterOfFleetConfig.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FleetConfig obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the delete; the number of affected rows it reports is dropped
      // here.
      __deletionAdapterOfFleetConfig.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FleetConfig obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of changed rows is dropped, so a missing row is not reported to
      // the caller.
      __updateAdapterOfFleetConfig.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<FleetConfig> getById(final long id) {
    final String _sql = "SELECT * FROM fleetconfig WHERE id = ?";
    // The query is acquired once and reused by every re-run of the Callable below; it returns to
    // Room's pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The LiveData watches the fleetconfig table, and false means the read is not wrapped in a
    // transaction. While the LiveData is active, each change to the table runs call() again on
    // Room's background executor and posts the new value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fleetconfig"}, false, new Callable<FleetConfig>() {
      @Override
      public FleetConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run; a missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
          final int _cursorIndexOfCardWidgets = CursorUtil.getColumnIndexOrThrow(_cursor, "cardWidgets");
          final int _cursorIndexOfMap = CursorUtil.getColumnIndexOrThrow(_cursor, "map");
          final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfQrScanner = CursorUtil.getColumnIndexOrThrow(_cursor, "qrScanner");
          final int _cursorIndexOfReservation = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation");
          final int _cursorIndexOfSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "support");
          final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
          final int _cursorIndexOfDft = CursorUtil.getColumnIndexOrThrow(_cursor, "dft");
          final FleetConfig _result;
          // Only the first row is read; with no matching row the LiveData emits null, so observers
          // must cope with a missing config.
          if(_cursor.moveToFirst()) {
            _result = new FleetConfig();
            final int _tmpId;
            // The id is read back with getInt even though getById binds it as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmp;
            // A NULL column reaches the converter as null, and the setter receives whatever
            // toAppConfig returns for it; each of the other nine columns is handled the same way.
            if (_cursor.isNull(_cursorIndexOfApp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfApp);
            }
            _result.setApp(__configConverters.toAppConfig(_tmp));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCardWidgets)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCardWidgets);
            }
            _result.setCardWidgets(__configConverters.toCardWidgetConfig(_tmp_1));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMap)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMap);
            }
            _result.setMap(__configConverters.toMapConfig(_tmp_2));
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMenu)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMenu);
            }
            _result.setMenu(__configConverters.toMenuConfig(_tmp_3));
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfMetadata);
            }
            _result.setMetadata(__configConverters.toMetadataConfig(_tmp_4));
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfQrScanner)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfQrScanner);
            }
            _result.setQrScanner(__configConverters.toQrScannerConfig(_tmp_5));
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfReservation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfReservation);
            }
            _result.setReservation(__configConverters.toReservationConfig(_tmp_6));
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSupport)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSupport);
            }
            _result.setSupport(__configConverters.toSupportConfig(_tmp_7));
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfVehicle)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
            }
            _result.setVehicle(__configConverters.toVehicleConfig(_tmp_8));
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDft)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDft);
            }
            _result.setDft(__configConverters.toDftConfig(_tmp_9));
          } else {
            _result = null;
          }
          // Each run builds a new FleetConfig, so observers never share an instance with an
          // earlier emission.
          return _result;
        } finally {
          // The cursor is closed even when a converter throws, but the statement stays held for
          // the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is given back only when this Callable is garbage-collected, not when a
        // single run finishes.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<FleetConfig>> getAll() {
    final String _sql = "SELECT * FROM fleetconfig";
    // The query takes no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This works like getById: any change to the table re-runs call() and emits a freshly built
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fleetconfig"}, false, new Callable<List<FleetConfig>>() {
      @Override
      public List<FleetConfig> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
          final int _cursorIndexOfCardWidgets = CursorUtil.getColumnIndexOrThrow(_cursor, "cardWidgets");
          final int _cursorIndexOfMap = CursorUtil.getColumnIndexOrThrow(_cursor, "map");
          final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfQrScanner = CursorUtil.getColumnIndexOrThrow(_cursor, "qrScanner");
          final int _cursorIndexOfReservation = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation");
          final int _cursorIndexOfSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "support");
          final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
          final int _cursorIndexOfDft = CursorUtil.getColumnIndexOrThrow(_cursor, "dft");
          // The list is sized to the row count up front; an empty table yields an empty list,
          // never null.
          final List<FleetConfig> _result = new ArrayList<FleetConfig>(_cursor.getCount());
          // The cursor starts before the first row, so each moveToNext turns one row into a new
          // FleetConfig, in whatever order SQLite returns them, since the query has no ORDER BY.
          while(_cursor.moveToNext()) {
            final FleetConfig _item;
            _item = new FleetConfig();
            final int _tmpId;
            // Unlike getById, which stops at one row, this loop decodes every row the same way,
            // column by column.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfApp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfApp);
            }
            _item.setApp(__configConverters.toAppConfig(_tmp));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCardWidgets)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCardWidgets);
            }
            _item.setCardWidgets(__configConverters.toCardWidgetConfig(_tmp_1));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMap)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMap);
            }
            _item.setMap(__configConverters.toMapConfig(_tmp_2));
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMenu)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMenu);
            }
            _item.setMenu(__configConverters.toMenuConfig(_tmp_3));
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfMetadata);
            }
            _item.setMetadata(__configConverters.toMetadataConfig(_tmp_4));
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfQrScanner)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfQrScanner);
            }
            _item.setQrScanner(__configConverters.toQrScannerConfig(_tmp_5));
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfReservation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfReservation);
            }
            _item.setReservation(__configConverters.toReservationConfig(_tmp_6));
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSupport)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSupport);
            }
            _item.setSupport(__configConverters.toSupportConfig(_tmp_7));
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfVehicle)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
            }
            _item.setVehicle(__configConverters.toVehicleConfig(_tmp_8));
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDft)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDft);
            }
            _item.setDft(__configConverters.toDftConfig(_tmp_9));
            // Each item is added only after all ten columns are decoded, so a converter exception
            // drops the whole run rather than emitting a half-filled list.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, while _statement is kept for later re-runs until
          // finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The list is empty because this class creates ConfigConverters itself, so Room has no converter
  // instances to supply.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
