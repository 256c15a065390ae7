/*
 * Stores and loads Reservation rows in a Room SQLite database, turning each Reservation object
 * into the 31 columns of the Reservation table and back. Four adapters and four query methods do
 * the work. The constructor builds adapters for insert-or-replace, delete by id and update by id,
 * and the save, delete and update methods run them inside transactions on __db. The getter methods
 * each bind their arguments once, then return LiveData that reruns the SELECT whenever the
 * reservation table changes. Both directions share one VehicleConverters instance, which maps the
 * service type and reservation state to and from text.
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

import com.sysarel.fleetapi.model.Reservation;
import com.sysarel.fleetapi.persistence.converter.VehicleConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete ReservationDao on a RoomDatabase. Every write method opens its own transaction, and
 * every read method returns observable LiveData rather than a direct result. Column order, SQL
 * parameter positions and cursor column names must stay in step with the Reservation table. The
 * same 31 columns show up in the insert SQL, the update SQL, the two bind methods and the four
 * cursor readers, so adding or renaming a column means editing all of them together.
 */
@SuppressWarnings("unchecked")
public final class ReservationDao_Impl extends ReservationDao {
  /**
   * The database every adapter, transaction and LiveData query in this class runs against. It also
   * supplies the invalidation tracker that makes the getters re-query after writes.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE. Used by both save overloads, so saving an object
   * whose key already exists replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<Reservation> __insertionAdapterOfReservation;

  /**
   * Deletes one row matched only on reservationId; the other fields of the passed object are not
   * consulted.
   */
  private final EntityDeletionOrUpdateAdapter<Reservation> __deletionAdapterOfReservation;

  /**
   * Rewrites every column of the row whose reservationId equals the object's current
   * reservationId. Used by update.
   */
  private final EntityDeletionOrUpdateAdapter<Reservation> __updateAdapterOfReservation;

  /**
   * A single converter instance shared by the insert and update bind code and by all four cursor
   * readers, so service type and reservation state go to text and back through the same pair of
   * methods in every path.
   */
  private final VehicleConverters __vehicleConverters = new VehicleConverters();

  /**
   * Builds the three write adapters once, against the given database, and keeps them for the life
   * of the DAO. Nothing touches the database here; SQL runs only when a public method is called.
   */
  public ReservationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter. createQuery supplies the SQL text and bind fills its 31 parameters from one
    // Reservation. insert(obj) and insert(list) run it once per entity.
    this.__insertionAdapterOfReservation = new EntityInsertionAdapter<Reservation>(__db) {
      @Override
      public String createQuery() {
        // 31 column names and 31 placeholders, matched by position. OR REPLACE means that when a
        // row violates a uniqueness or primary-key constraint, SQLite deletes the clashing row and
        // inserts this one, so save doubles as an upsert.
        return "INSERT OR REPLACE INTO `Reservation` (`reservationId`,`serviceType`,`carId`,`cost`,`drivenDistance`,`licencePlate`,`startAddress`,`endAddress`,`userId`,`isParkModeEnabled`,`damageDescription`,`usageTime`,`parkTime`,`bonusMetersUsed`,`bonusCashUsed`,`hardwareAuth`,`hardwareId`,`reservationState`,`currencyCode`,`openPin`,`fuelCardPin`,`endTime`,`startTime`,`openCallSuccessful`,`openCallSuccessfulTime`,`closeCallSuccessful`,`closeCallSuccessfulTime`,`currencySymbol`,`code`,`error`,`key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameters are 1-based and follow the column list in createQuery exactly. Position 1 is
      // reservationId and position 31 is key. Shifting one bind index without changing the SQL
      // would write values into the wrong columns silently.
      @Override
      public void bind(SupportSQLiteStatement stmt, Reservation value) {
        // A null id is bound as SQL NULL instead of being unboxed, so a missing id never throws
        // here; the table schema decides what a NULL id means.
        if (value.getReservationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getReservationId());
        }
        // The service type goes through the converter first, and only the resulting string is
        // checked for null. So a converter that returns null for some value stores NULL just as a
        // missing service type does.
        final String _tmp;
        _tmp = __vehicleConverters.fromServiceType(value.getServiceType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The nullable numeric fields from here on follow one pattern: a null wrapper binds SQL
        // NULL, and any other value binds its number. Integer values widen losslessly to long
        // through bindLong.
        if (value.getCarId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCarId());
        }
        // Cost is the only floating-point column and is bound with bindDouble, so fractional
        // amounts such as 12.5 are kept exactly as the double holds them.
        if (value.getCost() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getCost());
        }
        if (value.getDrivenDistance() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDrivenDistance());
        }
        // Text fields bind with bindString, or NULL when absent. An empty string stays an empty
        // string and is not turned into NULL.
        if (value.getLicencePlate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLicencePlate());
        }
        if (value.getStartAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartAddress());
        }
        if (value.getEndAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEndAddress());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserId());
        }
        // Booleans are stored as integers: true becomes 1, false becomes 0, and null becomes SQL
        // NULL, so all three states survive the round trip. The reader turns any nonzero value
        // back into true.
        final Integer _tmp_1;
        final Boolean _tmp_2 = value.isParkModeEnabled();
        _tmp_1 = _tmp_2 == null ? null : (_tmp_2 ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        if (value.getDamageDescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDamageDescription());
        }
        // usageTime and parkTime are bound as longs, like the other time-valued columns further
        // down, so values beyond the int range are stored intact.
        if (value.getUsageTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUsageTime());
        }
        if (value.getParkTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getParkTime());
        }
        // The bonus counters and hardwareAuth are nullable integers bound with bindLong; they are
        // read back with getInt.
        if (value.getBonusMetersUsed() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getBonusMetersUsed());
        }
        if (value.getBonusCashUsed() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getBonusCashUsed());
        }
        if (value.getHardwareAuth() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getHardwareAuth());
        }
        if (value.getHardwareId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHardwareId());
        }
        // Reservation state takes the same route as service type: converter first, then a null
        // check on the converter's string result.
        final String _tmp_3;
        _tmp_3 = __vehicleConverters.fromReservationState(value.getReservationState());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCurrencyCode());
        }
        // Both pin fields are stored as text, unchanged, or NULL when absent.
        if (value.getOpenPin() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getOpenPin());
        }
        if (value.getFuelCardPin() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFuelCardPin());
        }
        // endTime sits at position 22, before startTime at 23, because that is the order of the
        // column list. Swapping these binds would swap the stored times without any error.
        if (value.getEndTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getEndTime());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getStartTime());
        }
        // Same tri-state boolean mapping as park mode, for the open-call flag at position 24.
        final Integer _tmp_4;
        final Boolean _tmp_5 = value.getOpenCallSuccessful();
        _tmp_4 = _tmp_5 == null ? null : (_tmp_5 ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_4);
        }
        if (value.getOpenCallSuccessfulTime() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getOpenCallSuccessfulTime());
        }
        // Same tri-state mapping for the close-call flag at position 26. Its time sits right after
        // it, at 27.
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.getCloseCallSuccessful();
        _tmp_6 = _tmp_7 == null ? null : (_tmp_7 ? 1 : 0);
        if (_tmp_6 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_6);
        }
        if (value.getCloseCallSuccessfulTime() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getCloseCallSuccessfulTime());
        }
        if (value.getCurrencySymbol() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getCurrencySymbol());
        }
        // code is numeric and bound as a long. error and key after it are text.
        if (value.getCode() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCode());
        }
        if (value.getError() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getError());
        }
        // key fills the last parameter, 31. Any column added to the insert SQL needs a matching
        // bind after this one.
        if (value.getKey() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getKey());
        }
      }
    };
    // Delete adapter. Its single parameter is the reservation's id.
    this.__deletionAdapterOfReservation = new EntityDeletionOrUpdateAdapter<Reservation>(__db) {
      @Override
      public String createQuery() {
        // The WHERE uses '=', and in SQL a comparison with NULL is never true, so deleting an
        // object whose reservationId is null removes no rows.
        return "DELETE FROM `Reservation` WHERE `reservationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reservation value) {
        // A null id is bound as NULL rather than unboxed; as described above, the delete then
        // matches nothing instead of throwing.
        if (value.getReservationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getReservationId());
        }
      }
    };
    // Update adapter. It binds all 31 column values and then, as the 32nd parameter, the id used
    // to find the row.
    this.__updateAdapterOfReservation = new EntityDeletionOrUpdateAdapter<Reservation>(__db) {
      @Override
      public String createQuery() {
        // SET includes reservationId itself, so the row's key is rewritten with the same value
        // read for the WHERE. OR ABORT makes a constraint violation fail the statement with an
        // exception instead of replacing rows. A NULL id in the WHERE matches no row, so the
        // update then changes nothing.
        return "UPDATE OR ABORT `Reservation` SET `reservationId` = ?,`serviceType` = ?,`carId` = ?,`cost` = ?,`drivenDistance` = ?,`licencePlate` = ?,`startAddress` = ?,`endAddress` = ?,`userId` = ?,`isParkModeEnabled` = ?,`damageDescription` = ?,`usageTime` = ?,`parkTime` = ?,`bonusMetersUsed` = ?,`bonusCashUsed` = ?,`hardwareAuth` = ?,`hardwareId` = ?,`reservationState` = ?,`currencyCode` = ?,`openPin` = ?,`fuelCardPin` = ?,`endTime` = ?,`startTime` = ?,`openCallSuccessful` = ?,`openCallSuccessfulTime` = ?,`closeCallSuccessful` = ?,`closeCallSuccessfulTime` = ?,`currencySymbol` = ?,`code` = ?,`error` = ?,`key` = ? WHERE `reservationId` = ?";
      }

      // Positions 1 to 31 match the SET list in order, exactly as in the insert binder; position
      // 32 is the WHERE key.
      @Override
      public void bind(SupportSQLiteStatement stmt, Reservation value) {
        if (value.getReservationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getReservationId());
        }
        // Service type is converted exactly as in the insert binder, so the two write paths store
        // identical text for the same value.
        final String _tmp;
        _tmp = __vehicleConverters.fromServiceType(value.getServiceType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getCarId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCarId());
        }
        if (value.getCost() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getCost());
        }
        if (value.getDrivenDistance() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDrivenDistance());
        }
        if (value.getLicencePlate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLicencePlate());
        }
        if (value.getStartAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartAddress());
        }
        if (value.getEndAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEndAddress());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserId());
        }
        // Same true-to-1, false-to-0, null-to-NULL mapping used on insert, so an update cannot
        // change how a flag is encoded.
        final Integer _tmp_1;
        final Boolean _tmp_2 = value.isParkModeEnabled();
        _tmp_1 = _tmp_2 == null ? null : (_tmp_2 ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        if (value.getDamageDescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDamageDescription());
        }
        if (value.getUsageTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUsageTime());
        }
        if (value.getParkTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getParkTime());
        }
        if (value.getBonusMetersUsed() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getBonusMetersUsed());
        }
        if (value.getBonusCashUsed() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getBonusCashUsed());
        }
        if (value.getHardwareAuth() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getHardwareAuth());
        }
        if (value.getHardwareId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHardwareId());
        }
        // Reservation state text comes from the same converter method as on insert.
        final String _tmp_3;
        _tmp_3 = __vehicleConverters.fromReservationState(value.getReservationState());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCurrencyCode());
        }
        if (value.getOpenPin() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getOpenPin());
        }
        if (value.getFuelCardPin() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFuelCardPin());
        }
        // endTime at 22 and startTime at 23 follow the SET list order here too.
        if (value.getEndTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getEndTime());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getStartTime());
        }
        final Integer _tmp_4;
        final Boolean _tmp_5 = value.getOpenCallSuccessful();
        _tmp_4 = _tmp_5 == null ? null : (_tmp_5 ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_4);
        }
        if (value.getOpenCallSuccessfulTime() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getOpenCallSuccessfulTime());
        }
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.getCloseCallSuccessful();
        _tmp_6 = _tmp_7 == null ? null : (_tmp_7 ? 1 : 0);
        if (_tmp_6 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_6);
        }
        if (value.getCloseCallSuccessfulTime() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getCloseCallSuccessfulTime());
        }
        if (value.getCurrencySymbol() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getCurrencySymbol());
        }
        if (value.getCode() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCode());
        }
        if (value.getError() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getError());
        }
        if (value.getKey() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getKey());
        }
        // The WHERE key is bound from the same getter as position 1. The update therefore targets
        // the row whose id equals the object's current id; it cannot move a row to a new id.
        if (value.getReservationId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getReservationId());
        }
      }
    };
  }

  /**
   * Inserts or replaces one reservation atomically. If the insert throws, endTransaction runs
   * without the success mark and the write is rolled back.
   */
  @Override
  public void save(final Reservation obj) {
    // Room's guard against calling this blocking write from inside a suspending transaction on the
    // same database. It fails fast instead of risking a deadlock.
    __db.assertNotSuspendingTransaction();
    // The transaction opens before the adapter runs, so the insert and the later commit decision
    // bracket exactly one statement.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReservation.insert(obj);
      // Marked successful only after insert returns. An exception skips this line, and
      // endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always closes the transaction, in finally, so a failure never leaves it open on this
      // connection; it commits only when the success mark was set.
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces every entity in one transaction, so either all rows are written or, if any
   * insert throws, none of them are. An empty list runs no statements and commits an empty
   * transaction.
   */
  @Override
  public void save(final List<? extends Reservation> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter iterates the list and reuses one compiled statement, rebinding it for each
      // entity in list order. With duplicate ids in the list, the later entry replaces the earlier
      // one.
      __insertionAdapterOfReservation.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with this reservation's id inside its own transaction. The adapter reports the
   * number of rows removed, but that count is discarded, so callers cannot tell whether any row
   * existed.
   */
  @Override
  public void delete(final Reservation obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; a null or unknown id simply affects zero rows.
      __deletionAdapterOfReservation.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row that has this reservation's id, in a transaction. The affected-row
   * count from handle is discarded, so updating an id that is not stored completes silently.
   */
  @Override
  public void update(final Reservation obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure raised by OR ABORT propagates from here, skipping
      // setTransactionSuccessful, and the finally block rolls back.
      __updateAdapterOfReservation.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns LiveData that emits the reservation with this id, or null when none exists, and emits
   * again after each change to the reservation table. No query runs in this method itself.
   */
  @Override
  public LiveData<Reservation> getById(final long id) {
    // SQLite table names are case-insensitive, so the lowercase name here reads the same table
    // that the write adapters quote as Reservation.
    final String _sql = "SELECT * FROM reservation WHERE reservationId = ?";
    // Takes a pooled query object sized for one argument. It is held for the LiveData's lifetime
    // and returned to the pool by finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, here. Every re-run of the callable reuses this binding, so the
    // LiveData always tracks the same id.
    _statement.bindLong(_argIndex, id);
    // Observes the reservation table. false means the callable is not wrapped in a transaction.
    // Each time the table is invalidated while the LiveData is active, the callable reruns and its
    // result is posted.
    return __db.getInvalidationTracker().createLiveData(new String[] {"reservation"}, false, new Callable<Reservation>() {
      @Override
      public Reservation call() throws Exception {
        // false passes the cursor back without copying it, and null means the query has no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run by name, so the reader does not depend on
          // the order SELECT * returns. A missing column throws instead of yielding a wrong field.
          final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationId");
          final int _cursorIndexOfServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceType");
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDrivenDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "drivenDistance");
          final int _cursorIndexOfLicencePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licencePlate");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsParkModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isParkModeEnabled");
          final int _cursorIndexOfDamageDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "damageDescription");
          final int _cursorIndexOfUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usageTime");
          final int _cursorIndexOfParkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "parkTime");
          final int _cursorIndexOfBonusMetersUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusMetersUsed");
          final int _cursorIndexOfBonusCashUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusCashUsed");
          final int _cursorIndexOfHardwareAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareAuth");
          final int _cursorIndexOfHardwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareId");
          final int _cursorIndexOfReservationState = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationState");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
          final int _cursorIndexOfOpenPin = CursorUtil.getColumnIndexOrThrow(_cursor, "openPin");
          final int _cursorIndexOfFuelCardPin = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelCardPin");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfOpenCallSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "openCallSuccessful");
          final int _cursorIndexOfOpenCallSuccessfulTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openCallSuccessfulTime");
          final int _cursorIndexOfCloseCallSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "closeCallSuccessful");
          final int _cursorIndexOfCloseCallSuccessfulTime = CursorUtil.getColumnIndexOrThrow(_cursor, "closeCallSuccessfulTime");
          final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final Reservation _result;
          // Only the first row is read; any further matching rows are ignored. With no rows, the
          // else branch makes the emitted value null.
          if(_cursor.moveToFirst()) {
            _result = new Reservation();
            // Each field checks isNull before reading, because getInt on a NULL column gives 0 and
            // the entity would then hold 0 instead of null.
            if (_cursor.isNull(_cursorIndexOfReservationId)) {
              _result.setReservationId(null);
            } else {
              _result.setReservationId(_cursor.getInt(_cursorIndexOfReservationId));
            }
            // Service type text is read, or null, then handed to the converter; what the entity
            // receives for a NULL or unrecognised string is up to that converter.
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfServiceType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfServiceType);
            }
            _result.setServiceType(__vehicleConverters.toServiceType(_tmp));
            if (_cursor.isNull(_cursorIndexOfCarId)) {
              _result.setCarId(null);
            } else {
              _result.setCarId(_cursor.getInt(_cursorIndexOfCarId));
            }
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _result.setCost(null);
            } else {
              // Read back as a double, matching the bindDouble used on write.
              _result.setCost(_cursor.getDouble(_cursorIndexOfCost));
            }
            if (_cursor.isNull(_cursorIndexOfDrivenDistance)) {
              _result.setDrivenDistance(null);
            } else {
              _result.setDrivenDistance(_cursor.getInt(_cursorIndexOfDrivenDistance));
            }
            if (_cursor.isNull(_cursorIndexOfLicencePlate)) {
              _result.setLicencePlate(null);
            } else {
              _result.setLicencePlate(_cursor.getString(_cursorIndexOfLicencePlate));
            }
            if (_cursor.isNull(_cursorIndexOfStartAddress)) {
              _result.setStartAddress(null);
            } else {
              _result.setStartAddress(_cursor.getString(_cursorIndexOfStartAddress));
            }
            if (_cursor.isNull(_cursorIndexOfEndAddress)) {
              _result.setEndAddress(null);
            } else {
              _result.setEndAddress(_cursor.getString(_cursorIndexOfEndAddress));
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.setUserId(null);
            } else {
              _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            }
            // The flag is read as an Integer first so NULL stays distinguishable from 0. For
            // example 1 gives true, 0 gives false, any other nonzero such as 2 gives true, and
            // NULL gives null.
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsParkModeEnabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsParkModeEnabled);
            }
            final Boolean _tmp_2;
            _tmp_2 = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setParkModeEnabled(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfDamageDescription)) {
              _result.setDamageDescription(null);
            } else {
              _result.setDamageDescription(_cursor.getString(_cursorIndexOfDamageDescription));
            }
            // The time columns are read with getLong, matching bindLong on write, so large values
            // are not truncated on the way back.
            if (_cursor.isNull(_cursorIndexOfUsageTime)) {
              _result.setUsageTime(null);
            } else {
              _result.setUsageTime(_cursor.getLong(_cursorIndexOfUsageTime));
            }
            if (_cursor.isNull(_cursorIndexOfParkTime)) {
              _result.setParkTime(null);
            } else {
              _result.setParkTime(_cursor.getLong(_cursorIndexOfParkTime));
            }
            if (_cursor.isNull(_cursorIndexOfBonusMetersUsed)) {
              _result.setBonusMetersUsed(null);
            } else {
              _result.setBonusMetersUsed(_cursor.getInt(_cursorIndexOfBonusMetersUsed));
            }
            if (_cursor.isNull(_cursorIndexOfBonusCashUsed)) {
              _result.setBonusCashUsed(null);
            } else {
              _result.setBonusCashUsed(_cursor.getInt(_cursorIndexOfBonusCashUsed));
            }
            if (_cursor.isNull(_cursorIndexOfHardwareAuth)) {
              _result.setHardwareAuth(null);
            } else {
              _result.setHardwareAuth(_cursor.getInt(_cursorIndexOfHardwareAuth));
            }
            if (_cursor.isNull(_cursorIndexOfHardwareId)) {
              _result.setHardwareId(null);
            } else {
              _result.setHardwareId(_cursor.getString(_cursorIndexOfHardwareId));
            }
            // Reservation state text is turned back into the model type by the same converter
            // instance used for writing.
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfReservationState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfReservationState);
            }
            _result.setReservationState(__vehicleConverters.toReservationState(_tmp_3));
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _result.setCurrencyCode(null);
            } else {
              _result.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
            }
            if (_cursor.isNull(_cursorIndexOfOpenPin)) {
              _result.setOpenPin(null);
            } else {
              _result.setOpenPin(_cursor.getString(_cursorIndexOfOpenPin));
            }
            if (_cursor.isNull(_cursorIndexOfFuelCardPin)) {
              _result.setFuelCardPin(null);
            } else {
              _result.setFuelCardPin(_cursor.getString(_cursorIndexOfFuelCardPin));
            }
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _result.setEndTime(null);
            } else {
              _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
            }
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _result.setStartTime(null);
            } else {
              _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
            }
            // Open-call flag, decoded with the same Integer-then-Boolean step as park mode.
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfOpenCallSuccessful)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfOpenCallSuccessful);
            }
            final Boolean _tmp_5;
            _tmp_5 = _tmp_4 == null ? null : _tmp_4 != 0;
            _result.setOpenCallSuccessful(_tmp_5);
            if (_cursor.isNull(_cursorIndexOfOpenCallSuccessfulTime)) {
              _result.setOpenCallSuccessfulTime(null);
            } else {
              _result.setOpenCallSuccessfulTime(_cursor.getLong(_cursorIndexOfOpenCallSuccessfulTime));
            }
            // Close-call flag, decoded the same way.
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCloseCallSuccessful)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCloseCallSuccessful);
            }
            final Boolean _tmp_7;
            _tmp_7 = _tmp_6 == null ? null : _tmp_6 != 0;
            _result.setCloseCallSuccessful(_tmp_7);
            if (_cursor.isNull(_cursorIndexOfCloseCallSuccessfulTime)) {
              _result.setCloseCallSuccessfulTime(null);
            } else {
              _result.setCloseCallSuccessfulTime(_cursor.getLong(_cursorIndexOfCloseCallSuccessfulTime));
            }
            if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
              _result.setCurrencySymbol(null);
            } else {
              _result.setCurrencySymbol(_cursor.getString(_cursorIndexOfCurrencySymbol));
            }
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _result.setCode(null);
            } else {
              _result.setCode(_cursor.getInt(_cursorIndexOfCode));
            }
            if (_cursor.isNull(_cursorIndexOfError)) {
              _result.setError(null);
            } else {
              _result.setError(_cursor.getString(_cursorIndexOfError));
            }
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _result.setKey(null);
            } else {
              _result.setKey(_cursor.getString(_cursorIndexOfKey));
            }
          } else {
            // No matching row gives null, not an exception, so observers must handle a null
            // emission.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally on both success and exception, so a mapping failure
          // cannot leak it.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the garbage collector finalizes this callable, once
      // the LiveData holding it is unreachable. Until then the bound statement stays reserved.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData holding every stored reservation in the order SQLite returns them. It
   * re-emits after each change to the reservation table.
   */
  @Override
  public LiveData<List<Reservation>> getAll() {
    final String _sql = "SELECT * FROM reservation";
    // The SQL has no placeholders, so the pooled query is acquired with zero arguments and nothing
    // is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"reservation"}, false, new Callable<List<Reservation>>() {
      @Override
      public List<Reservation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationId");
          final int _cursorIndexOfServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceType");
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDrivenDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "drivenDistance");
          final int _cursorIndexOfLicencePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licencePlate");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsParkModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isParkModeEnabled");
          final int _cursorIndexOfDamageDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "damageDescription");
          final int _cursorIndexOfUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usageTime");
          final int _cursorIndexOfParkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "parkTime");
          final int _cursorIndexOfBonusMetersUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusMetersUsed");
          final int _cursorIndexOfBonusCashUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusCashUsed");
          final int _cursorIndexOfHardwareAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareAuth");
          final int _cursorIndexOfHardwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareId");
          final int _cursorIndexOfReservationState = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationState");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
          final int _cursorIndexOfOpenPin = CursorUtil.getColumnIndexOrThrow(_cursor, "openPin");
          final int _cursorIndexOfFuelCardPin = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelCardPin");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfOpenCallSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "openCallSuccessful");
          final int _cursorIndexOfOpenCallSuccessfulTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openCallSuccessfulTime");
          final int _cursorIndexOfCloseCallSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "closeCallSuccessful");
          final int _cursorIndexOfCloseCallSuccessfulTime = CursorUtil.getColumnIndexOrThrow(_cursor, "closeCallSuccessfulTime");
          final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          // The list is pre-sized to the row count. An empty table yields an empty list, never
          // null.
          final List<Reservation> _result = new ArrayList<Reservation>(_cursor.getCount());
          // Walks every row from the start. Each row builds a fresh Reservation with the same
          // null-checked column reads as getById.
          while(_cursor.moveToNext()) {
            final Reservation _item;
            _item = new Reservation();
            if (_cursor.isNull(_cursorIndexOfReservationId)) {
              _item.setReservationId(null);
            } else {
              // The id column is read with getInt for each row, the same as in the single-row
              // readers.
              _item.setReservationId(_cursor.getInt(_cursorIndexOfReservationId));
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfServiceType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfServiceType);
            }
            _item.setServiceType(__vehicleConverters.toServiceType(_tmp));
            if (_cursor.isNull(_cursorIndexOfCarId)) {
              _item.setCarId(null);
            } else {
              _item.setCarId(_cursor.getInt(_cursorIndexOfCarId));
            }
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _item.setCost(null);
            } else {
              _item.setCost(_cursor.getDouble(_cursorIndexOfCost));
            }
            if (_cursor.isNull(_cursorIndexOfDrivenDistance)) {
              _item.setDrivenDistance(null);
            } else {
              _item.setDrivenDistance(_cursor.getInt(_cursorIndexOfDrivenDistance));
            }
            if (_cursor.isNull(_cursorIndexOfLicencePlate)) {
              _item.setLicencePlate(null);
            } else {
              _item.setLicencePlate(_cursor.getString(_cursorIndexOfLicencePlate));
            }
            if (_cursor.isNull(_cursorIndexOfStartAddress)) {
              _item.setStartAddress(null);
            } else {
              _item.setStartAddress(_cursor.getString(_cursorIndexOfStartAddress));
            }
            if (_cursor.isNull(_cursorIndexOfEndAddress)) {
              _item.setEndAddress(null);
            } else {
              _item.setEndAddress(_cursor.getString(_cursorIndexOfEndAddress));
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.setUserId(null);
            } else {
              _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsParkModeEnabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsParkModeEnabled);
            }
            final Boolean _tmp_2;
            _tmp_2 = _tmp_1 == null ? null : _tmp_1 != 0;
            // The park-mode flag is decoded per row with the NULL-preserving Integer step, as in
            // getById.
            _item.setParkModeEnabled(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfDamageDescription)) {
              _item.setDamageDescription(null);
            } else {
              _item.setDamageDescription(_cursor.getString(_cursorIndexOfDamageDescription));
            }
            if (_cursor.isNull(_cursorIndexOfUsageTime)) {
              _item.setUsageTime(null);
            } else {
              _item.setUsageTime(_cursor.getLong(_cursorIndexOfUsageTime));
            }
            if (_cursor.isNull(_cursorIndexOfParkTime)) {
              _item.setParkTime(null);
            } else {
              _item.setParkTime(_cursor.getLong(_cursorIndexOfParkTime));
            }
            if (_cursor.isNull(_cursorIndexOfBonusMetersUsed)) {
              _item.setBonusMetersUsed(null);
            } else {
              _item.setBonusMetersUsed(_cursor.getInt(_cursorIndexOfBonusMetersUsed));
            }
            if (_cursor.isNull(_cursorIndexOfBonusCashUsed)) {
              _item.setBonusCashUsed(null);
            } else {
              _item.setBonusCashUsed(_cursor.getInt(_cursorIndexOfBonusCashUsed));
            }
            if (_cursor.isNull(_cursorIndexOfHardwareAuth)) {
              _item.setHardwareAuth(null);
            } else {
              _item.setHardwareAuth(_cursor.getInt(_cursorIndexOfHardwareAuth));
            }
            if (_cursor.isNull(_cursorIndexOfHardwareId)) {
              _item.setHardwareId(null);
            } else {
              _item.setHardwareId(_cursor.getString(_cursorIndexOfHardwareId));
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfReservationState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfReservationState);
            }
            // Each row's state goes through the shared converter, so per-row results match the
            // single-row readers.
            _item.setReservationState(__vehicleConverters.toReservationState(_tmp_3));
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _item.setCurrencyCode(null);
            } else {
              _item.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
            }
            if (_cursor.isNull(_cursorIndexOfOpenPin)) {
              _item.setOpenPin(null);
            } else {
              _item.setOpenPin(_cursor.getString(_cursorIndexOfOpenPin));
            }
            if (_cursor.isNull(_cursorIndexOfFuelCardPin)) {
              _item.setFuelCardPin(null);
            } else {
              _item.setFuelCardPin(_cursor.getString(_cursorIndexOfFuelCardPin));
            }
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _item.setEndTime(null);
            } else {
              _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
            }
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _item.setStartTime(null);
            } else {
              _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
            }
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfOpenCallSuccessful)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfOpenCallSuccessful);
            }
            final Boolean _tmp_5;
            _tmp_5 = _tmp_4 == null ? null : _tmp_4 != 0;
            _item.setOpenCallSuccessful(_tmp_5);
            if (_cursor.isNull(_cursorIndexOfOpenCallSuccessfulTime)) {
              _item.setOpenCallSuccessfulTime(null);
            } else {
              _item.setOpenCallSuccessfulTime(_cursor.getLong(_cursorIndexOfOpenCallSuccessfulTime));
            }
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCloseCallSuccessful)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCloseCallSuccessful);
            }
            final Boolean _tmp_7;
            _tmp_7 = _tmp_6 == null ? null : _tmp_6 != 0;
            _item.setCloseCallSuccessful(_tmp_7);
            if (_cursor.isNull(_cursorIndexOfCloseCallSuccessfulTime)) {
              _item.setCloseCallSuccessfulTime(null);
            } else {
              _item.setCloseCallSuccessfulTime(_cursor.getLong(_cursorIndexOfCloseCallSuccessfulTime));
            }
            if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
              _item.setCurrencySymbol(null);
            } else {
              _item.setCurrencySymbol(_cursor.getString(_cursorIndexOfCurrencySymbol));
            }
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _item.setCode(null);
            } else {
              _item.setCode(_cursor.getInt(_cursorIndexOfCode));
            }
            if (_cursor.isNull(_cursorIndexOfError)) {
              _item.setError(null);
            } else {
              _item.setError(_cursor.getString(_cursorIndexOfError));
            }
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _item.setKey(null);
            } else {
              _item.setKey(_cursor.getString(_cursorIndexOfKey));
            }
            // Rows are added in cursor order, which this SQL does not constrain since it has no
            // ORDER BY.
            _result.add(_item);
          }
          // The cursor is still closed by the finally block after the list is returned.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the zero-argument pooled query once this callable is garbage collected, as in
      // getById.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData for the reservation matching both the given id and the given userId. A
   * reservation that exists under a different user emits null, exactly as if it did not exist.
   */
  @Override
  public LiveData<Reservation> getByUserId(final long id, final long userId) {
    // Both conditions must hold. A row whose userId is NULL never matches, because comparing NULL
    // with '=' is never true.
    final String _sql = "SELECT * FROM reservation WHERE reservationId = ? AND userId = ?";
    // The pooled query is sized for two arguments, filled in order below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The user id goes to the second placeholder, matching its place after the reservationId
    // condition in the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // Like getById, this re-queries on every reservation-table change, including changes to other
    // users' rows, and emits the result each time.
    return __db.getInvalidationTracker().createLiveData(new String[] {"reservation"}, false, new Callable<Reservation>() {
      @Override
      public Reservation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationId");
          final int _cursorIndexOfServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceType");
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDrivenDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "drivenDistance");
          final int _cursorIndexOfLicencePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licencePlate");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsParkModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isParkModeEnabled");
          final int _cursorIndexOfDamageDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "damageDescription");
          final int _cursorIndexOfUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usageTime");
          final int _cursorIndexOfParkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "parkTime");
          final int _cursorIndexOfBonusMetersUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusMetersUsed");
          final int _cursorIndexOfBonusCashUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusCashUsed");
          final int _cursorIndexOfHardwareAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareAuth");
          final int _cursorIndexOfHardwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareId");
          final int _cursorIndexOfReservationState = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationState");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
          final int _cursorIndexOfOpenPin = CursorUtil.getColumnIndexOrThrow(_cursor, "openPin");
          final int _cursorIndexOfFuelCardPin = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelCardPin");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfOpenCallSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "openCallSuccessful");
          final int _cursorIndexOfOpenCallSuccessfulTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openCallSuccessfulTime");
          final int _cursorIndexOfCloseCallSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "closeCallSuccessful");
          final int _cursorIndexOfCloseCallSuccessfulTime = CursorUtil.getColumnIndexOrThrow(_cursor, "closeCallSuccessfulTime");
          final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final Reservation _result;
          // Reads only the first matching row; a missing row leads to the null result below.
          if(_cursor.moveToFirst()) {
            _result = new Reservation();
            if (_cursor.isNull(_cursorIndexOfReservationId)) {
              _result.setReservationId(null);
            } else {
              _result.setReservationId(_cursor.getInt(_cursorIndexOfReservationId));
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfServiceType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfServiceType);
            }
            _result.setServiceType(__vehicleConverters.toServiceType(_tmp));
            if (_cursor.isNull(_cursorIndexOfCarId)) {
              _result.setCarId(null);
            } else {
              _result.setCarId(_cursor.getInt(_cursorIndexOfCarId));
            }
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _result.setCost(null);
            } else {
              _result.setCost(_cursor.getDouble(_cursorIndexOfCost));
            }
            if (_cursor.isNull(_cursorIndexOfDrivenDistance)) {
              _result.setDrivenDistance(null);
            } else {
              _result.setDrivenDistance(_cursor.getInt(_cursorIndexOfDrivenDistance));
            }
            if (_cursor.isNull(_cursorIndexOfLicencePlate)) {
              _result.setLicencePlate(null);
            } else {
              _result.setLicencePlate(_cursor.getString(_cursorIndexOfLicencePlate));
            }
            if (_cursor.isNull(_cursorIndexOfStartAddress)) {
              _result.setStartAddress(null);
            } else {
              _result.setStartAddress(_cursor.getString(_cursorIndexOfStartAddress));
            }
            if (_cursor.isNull(_cursorIndexOfEndAddress)) {
              _result.setEndAddress(null);
            } else {
              _result.setEndAddress(_cursor.getString(_cursorIndexOfEndAddress));
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.setUserId(null);
            } else {
              _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsParkModeEnabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsParkModeEnabled);
            }
            final Boolean _tmp_2;
            _tmp_2 = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setParkModeEnabled(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfDamageDescription)) {
              _result.setDamageDescription(null);
            } else {
              _result.setDamageDescription(_cursor.getString(_cursorIndexOfDamageDescription));
            }
            if (_cursor.isNull(_cursorIndexOfUsageTime)) {
              _result.setUsageTime(null);
            } else {
              _result.setUsageTime(_cursor.getLong(_cursorIndexOfUsageTime));
            }
            if (_cursor.isNull(_cursorIndexOfParkTime)) {
              _result.setParkTime(null);
            } else {
              _result.setParkTime(_cursor.getLong(_cursorIndexOfParkTime));
            }
            if (_cursor.isNull(_cursorIndexOfBonusMetersUsed)) {
              _result.setBonusMetersUsed(null);
            } else {
              _result.setBonusMetersUsed(_cursor.getInt(_cursorIndexOfBonusMetersUsed));
            }
            if (_cursor.isNull(_cursorIndexOfBonusCashUsed)) {
              _result.setBonusCashUsed(null);
            } else {
              _result.setBonusCashUsed(_cursor.getInt(_cursorIndexOfBonusCashUsed));
            }
            if (_cursor.isNull(_cursorIndexOfHardwareAuth)) {
              _result.setHardwareAuth(null);
            } else {
              _result.setHardwareAuth(_cursor.getInt(_cursorIndexOfHardwareAuth));
            }
            if (_cursor.isNull(_cursorIndexOfHardwareId)) {
              _result.setHardwareId(null);
            } else {
              _result.setHardwareId(_cursor.getString(_cursorIndexOfHardwareId));
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfReservationState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfReservationState);
            }
            _result.setReservationState(__vehicleConverters.toReservationState(_tmp_3));
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _result.setCurrencyCode(null);
            } else {
              _result.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
            }
            if (_cursor.isNull(_cursorIndexOfOpenPin)) {
              _result.setOpenPin(null);
            } else {
              _result.setOpenPin(_cursor.getString(_cursorIndexOfOpenPin));
            }
            if (_cursor.isNull(_cursorIndexOfFuelCardPin)) {
              _result.setFuelCardPin(null);
            } else {
              _result.setFuelCardPin(_cursor.getString(_cursorIndexOfFuelCardPin));
            }
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _result.setEndTime(null);
            } else {
              _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
            }
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _result.setStartTime(null);
            } else {
              _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
            }
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfOpenCallSuccessful)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfOpenCallSuccessful);
            }
            final Boolean _tmp_5;
            _tmp_5 = _tmp_4 == null ? null : _tmp_4 != 0;
            _result.setOpenCallSuccessful(_tmp_5);
            if (_cursor.isNull(_cursorIndexOfOpenCallSuccessfulTime)) {
              _result.setOpenCallSuccessfulTime(null);
            } else {
              _result.setOpenCallSuccessfulTime(_cursor.getLong(_cursorIndexOfOpenCallSuccessfulTime));
            }
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCloseCallSuccessful)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCloseCallSuccessful);
            }
            final Boolean _tmp_7;
            _tmp_7 = _tmp_6 == null ? null : _tmp_6 != 0;
            _result.setCloseCallSuccessful(_tmp_7);
            if (_cursor.isNull(_cursorIndexOfCloseCallSuccessfulTime)) {
              _result.setCloseCallSuccessfulTime(null);
            } else {
              _result.setCloseCallSuccessfulTime(_cursor.getLong(_cursorIndexOfCloseCallSuccessfulTime));
            }
            if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
              _result.setCurrencySymbol(null);
            } else {
              _result.setCurrencySymbol(_cursor.getString(_cursorIndexOfCurrencySymbol));
            }
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _result.setCode(null);
            } else {
              _result.setCode(_cursor.getInt(_cursorIndexOfCode));
            }
            if (_cursor.isNull(_cursorIndexOfError)) {
              _result.setError(null);
            } else {
              _result.setError(_cursor.getString(_cursorIndexOfError));
            }
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _result.setKey(null);
            } else {
              _result.setKey(_cursor.getString(_cursorIndexOfKey));
            }
          } else {
            // Either no row has this id, or the row belongs to another user; the two cases look
            // the same to observers.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the two-argument pooled query on garbage collection of this callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData holding all reservations whose userId equals the given one, refreshed after
   * any change to the reservation table.
   */
  @Override
  public LiveData<List<Reservation>> getAllForUserId(final long userId) {
    // Rows with a NULL userId never match this filter, whatever id is passed.
    final String _sql = "SELECT * FROM reservation WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The user id is bound once, so the LiveData keeps following the same user for its whole life.
    _statement.bindLong(_argIndex, userId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"reservation"}, false, new Callable<List<Reservation>>() {
      @Override
      public List<Reservation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationId");
          final int _cursorIndexOfServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceType");
          final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDrivenDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "drivenDistance");
          final int _cursorIndexOfLicencePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "licencePlate");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsParkModeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isParkModeEnabled");
          final int _cursorIndexOfDamageDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "damageDescription");
          final int _cursorIndexOfUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "usageTime");
          final int _cursorIndexOfParkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "parkTime");
          final int _cursorIndexOfBonusMetersUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusMetersUsed");
          final int _cursorIndexOfBonusCashUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusCashUsed");
          final int _cursorIndexOfHardwareAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareAuth");
          final int _cursorIndexOfHardwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareId");
          final int _cursorIndexOfReservationState = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationState");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
          final int _cursorIndexOfOpenPin = CursorUtil.getColumnIndexOrThrow(_cursor, "openPin");
          final int _cursorIndexOfFuelCardPin = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelCardPin");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfOpenCallSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "openCallSuccessful");
          final int _cursorIndexOfOpenCallSuccessfulTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openCallSuccessfulTime");
          final int _cursorIndexOfCloseCallSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "closeCallSuccessful");
          final int _cursorIndexOfCloseCallSuccessfulTime = CursorUtil.getColumnIndexOrThrow(_cursor, "closeCallSuccessfulTime");
          final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          // Pre-sized to the number of matching rows. A user with no reservations gets an empty
          // list, not null.
          final List<Reservation> _result = new ArrayList<Reservation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reservation _item;
            _item = new Reservation();
            if (_cursor.isNull(_cursorIndexOfReservationId)) {
              _item.setReservationId(null);
            } else {
              _item.setReservationId(_cursor.getInt(_cursorIndexOfReservationId));
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfServiceType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfServiceType);
            }
            _item.setServiceType(__vehicleConverters.toServiceType(_tmp));
            if (_cursor.isNull(_cursorIndexOfCarId)) {
              _item.setCarId(null);
            } else {
              _item.setCarId(_cursor.getInt(_cursorIndexOfCarId));
            }
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _item.setCost(null);
            } else {
              _item.setCost(_cursor.getDouble(_cursorIndexOfCost));
            }
            if (_cursor.isNull(_cursorIndexOfDrivenDistance)) {
              _item.setDrivenDistance(null);
            } else {
              _item.setDrivenDistance(_cursor.getInt(_cursorIndexOfDrivenDistance));
            }
            if (_cursor.isNull(_cursorIndexOfLicencePlate)) {
              _item.setLicencePlate(null);
            } else {
              _item.setLicencePlate(_cursor.getString(_cursorIndexOfLicencePlate));
            }
            if (_cursor.isNull(_cursorIndexOfStartAddress)) {
              _item.setStartAddress(null);
            } else {
              _item.setStartAddress(_cursor.getString(_cursorIndexOfStartAddress));
            }
            if (_cursor.isNull(_cursorIndexOfEndAddress)) {
              _item.setEndAddress(null);
            } else {
              _item.setEndAddress(_cursor.getString(_cursorIndexOfEndAddress));
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.setUserId(null);
            } else {
              _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsParkModeEnabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsParkModeEnabled);
            }
            final Boolean _tmp_2;
            _tmp_2 = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setParkModeEnabled(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfDamageDescription)) {
              _item.setDamageDescription(null);
            } else {
              _item.setDamageDescription(_cursor.getString(_cursorIndexOfDamageDescription));
            }
            if (_cursor.isNull(_cursorIndexOfUsageTime)) {
              _item.setUsageTime(null);
            } else {
              _item.setUsageTime(_cursor.getLong(_cursorIndexOfUsageTime));
            }
            if (_cursor.isNull(_cursorIndexOfParkTime)) {
              _item.setParkTime(null);
            } else {
              _item.setParkTime(_cursor.getLong(_cursorIndexOfParkTime));
            }
            if (_cursor.isNull(_cursorIndexOfBonusMetersUsed)) {
              _item.setBonusMetersUsed(null);
            } else {
              _item.setBonusMetersUsed(_cursor.getInt(_cursorIndexOfBonusMetersUsed));
            }
            if (_cursor.isNull(_cursorIndexOfBonusCashUsed)) {
              _item.setBonusCashUsed(null);
            } else {
              _item.setBonusCashUsed(_cursor.getInt(_cursorIndexOfBonusCashUsed));
            }
            if (_cursor.isNull(_cursorIndexOfHardwareAuth)) {
              _item.setHardwareAuth(null);
            } else {
              _item.setHardwareAuth(_cursor.getInt(_cursorIndexOfHardwareAuth));
            }
            if (_cursor.isNull(_cursorIndexOfHardwareId)) {
              _item.setHardwareId(null);
            } else {
              _item.setHardwareId(_cursor.getString(_cursorIndexOfHardwareId));
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfReservationState)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfReservationState);
            }
            _item.setReservationState(__vehicleConverters.toReservationState(_tmp_3));
            if (_cursor.isNull(_cursorIndexOfCurrencyCode)) {
              _item.setCurrencyCode(null);
            } else {
              _item.setCurrencyCode(_cursor.getString(_cursorIndexOfCurrencyCode));
            }
            if (_cursor.isNull(_cursorIndexOfOpenPin)) {
              _item.setOpenPin(null);
            } else {
              _item.setOpenPin(_cursor.getString(_cursorIndexOfOpenPin));
            }
            if (_cursor.isNull(_cursorIndexOfFuelCardPin)) {
              _item.setFuelCardPin(null);
            } else {
              _item.setFuelCardPin(_cursor.getString(_cursorIndexOfFuelCardPin));
            }
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _item.setEndTime(null);
            } else {
              _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
            }
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _item.setStartTime(null);
            } else {
              _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
            }
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfOpenCallSuccessful)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfOpenCallSuccessful);
            }
            final Boolean _tmp_5;
            _tmp_5 = _tmp_4 == null ? null : _tmp_4 != 0;
            _item.setOpenCallSuccessful(_tmp_5);
            if (_cursor.isNull(_cursorIndexOfOpenCallSuccessfulTime)) {
              _item.setOpenCallSuccessfulTime(null);
            } else {
              _item.setOpenCallSuccessfulTime(_cursor.getLong(_cursorIndexOfOpenCallSuccessfulTime));
            }
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCloseCallSuccessful)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCloseCallSuccessful);
            }
            final Boolean _tmp_7;
            _tmp_7 = _tmp_6 == null ? null : _tmp_6 != 0;
            _item.setCloseCallSuccessful(_tmp_7);
            if (_cursor.isNull(_cursorIndexOfCloseCallSuccessfulTime)) {
              _item.setCloseCallSuccessfulTime(null);
            } else {
              _item.setCloseCallSuccessfulTime(_cursor.getLong(_cursorIndexOfCloseCallSuccessfulTime));
            }
            if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
              _item.setCurrencySymbol(null);
            } else {
              _item.setCurrencySymbol(_cursor.getString(_cursorIndexOfCurrencySymbol));
            }
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _item.setCode(null);
            } else {
              _item.setCode(_cursor.getInt(_cursorIndexOfCode));
            }
            if (_cursor.isNull(_cursorIndexOfError)) {
              _item.setError(null);
            } else {
              _item.setError(_cursor.getString(_cursorIndexOfError));
            }
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _item.setKey(null);
            } else {
              _item.setKey(_cursor.getString(_cursorIndexOfKey));
            }
            // Each mapped row is appended in cursor order. The SQL imposes no ordering.
            _result.add(_item);
          }
          // The list is returned while the finally block below still closes the cursor.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the one-argument pooled query when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list, so no converter instances have to be supplied from outside. The
   * VehicleConverters this class uses is created directly in its own field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
