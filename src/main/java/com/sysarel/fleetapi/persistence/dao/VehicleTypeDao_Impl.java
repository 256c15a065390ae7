/*
 * Stores, changes, removes and observes VehicleType rows in a Room database table. Three statement
 * adapters, built once in the constructor, hold the SQL for insert-or-replace, delete by
 * vehicleTypeId and update by vehicleTypeId, and copy an object's fields into numbered parameters.
 * Each write method runs one adapter inside its own transaction on the shared RoomDatabase. The
 * two read methods return LiveData whose query runs again whenever the vehicletype table is
 * invalidated, and they map cursor columns back onto setters by name. The damageGroups list is the
 * one field that is not a plain column value: one VehicleConverters instance, used by both writing
 * adapters and both readers, turns it to and from a single string column.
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

import com.sysarel.fleetapi.model.VehicleType;
import com.sysarel.fleetapi.persistence.converter.VehicleConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unchecked and deprecation warnings are suppressed for the whole class, so warnings from changes
 * made here will not show either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VehicleTypeDao_Impl extends VehicleTypeDao {
  // The database that every adapter, transaction and LiveData query here goes through; it is set
  // once and never replaced.
  private final RoomDatabase __db;

  // Writes whole rows with INSERT OR REPLACE. save(VehicleType) and save(List) both use it.
  private final EntityInsertionAdapter<VehicleType> __insertionAdapterOfVehicleType;

  // Removes a row matched only by vehicleTypeId. The other fields of the passed object are
  // ignored.
  private final EntityDeletionOrUpdateAdapter<VehicleType> __deletionAdapterOfVehicleType;

  // Rewrites all twenty columns of the row whose vehicleTypeId matches the object's own id.
  private final EntityDeletionOrUpdateAdapter<VehicleType> __updateAdapterOfVehicleType;

  // One converter instance shared by the insert and update binds and by both read callables. The
  // string it writes for damageGroups must be one that toDamageGroupList can read back, or saved
  // rows will not round-trip.
  private final VehicleConverters __vehicleConverters = new VehicleConverters();

  // All three adapters are created against the same database, so their statements and the
  // transactions opened in the write methods use the same connection handling.
  public VehicleTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter turns one VehicleType into one execution of the INSERT below. Given a
    // list, Room's insert(Iterable) runs the same compiled statement once per element.
    this.__insertionAdapterOfVehicleType = new EntityInsertionAdapter<VehicleType>(__db) {
      @Override
      public String createQuery() {
        // Parameter order here fixes the bind indexes: vehicleTypeId is 1, defaultType is 2, the
        // strings follow from title at 3 to fullMarkerImageUrl at 19, and damageGroups is 20. A
        // column added to this list needs a matching bind at the same index. OR REPLACE means a
        // row that clashes on a unique constraint is removed and replaced instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `VehicleType` (`vehicleTypeId`,`defaultType`,`title`,`color`,`model`,`driverLicenceClass`,`pinNormalImageURL`,`pinActiveImageURL`,`nearByListImageURL`,`detailViewImageURL`,`brandingImageURL`,`iconImageURL`,`defaultMarkerImageUrl`,`activeMarkerImageUrl`,`clusterMarkerImageUrl`,`quarterFullMarkerImageUrl`,`halfFullMarkerImageUrl`,`threeQuartersFullMarkerImageUrl`,`fullMarkerImageUrl`,`damageGroups`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleType value) {
        // Each nullable wrapper field is checked first because unboxing a null Long or Integer
        // would throw; a null becomes SQL NULL in the column.
        if (value.getVehicleTypeId() == null) {
          stmt.bindNull(1);
        } else {
          // The Long id is unboxed to a 64-bit long for SQLite's integer storage.
          stmt.bindLong(1, value.getVehicleTypeId());
        }
        if (value.getDefaultType() == null) {
          stmt.bindNull(2);
        } else {
          // defaultType is an Integer but is bound with bindLong, so the value is widened to long
          // with no change in value.
          stmt.bindLong(2, value.getDefaultType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getModel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModel());
        }
        if (value.getDriverLicenceClass() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDriverLicenceClass());
        }
        if (value.getPinNormalImageURL() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPinNormalImageURL());
        }
        if (value.getPinActiveImageURL() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPinActiveImageURL());
        }
        if (value.getNearByListImageURL() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNearByListImageURL());
        }
        if (value.getDetailViewImageURL() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDetailViewImageURL());
        }
        if (value.getBrandingImageURL() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBrandingImageURL());
        }
        if (value.getIconImageURL() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIconImageURL());
        }
        if (value.getDefaultMarkerImageUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDefaultMarkerImageUrl());
        }
        if (value.getActiveMarkerImageUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getActiveMarkerImageUrl());
        }
        if (value.getClusterMarkerImageUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getClusterMarkerImageUrl());
        }
        if (value.getQuarterFullMarkerImageUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getQuarterFullMarkerImageUrl());
        }
        if (value.getHalfFullMarkerImageUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHalfFullMarkerImageUrl());
        }
        if (value.getThreeQuartersFullMarkerImageUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getThreeQuartersFullMarkerImageUrl());
        }
        if (value.getFullMarkerImageUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFullMarkerImageUrl());
        }
        // The list is turned into one string before binding. If the converter returns null, NULL
        // is stored, and on reading the converter is then called with null.
        final String _tmp = __vehicleConverters.fromDamageGroupList(value.getDamageGroups());
        if (_tmp == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp);
        }
      }
    };
    // Binds only the id. The delete affects zero rows when no row has that id.
    this.__deletionAdapterOfVehicleType = new EntityDeletionOrUpdateAdapter<VehicleType>(__db) {
      @Override
      public String createQuery() {
        // Only vehicleTypeId decides which row is deleted. With a null id the WHERE compares
        // against NULL, which is never true in SQL, so nothing is deleted.
        return "DELETE FROM `VehicleType` WHERE `vehicleTypeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleType value) {
        // Index 1 here is the only placeholder, the one in the WHERE clause.
        if (value.getVehicleTypeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getVehicleTypeId());
        }
      }
    };
    // The update adapter binds the same twenty values as the insert, plus the id a second time for
    // the WHERE clause.
    this.__updateAdapterOfVehicleType = new EntityDeletionOrUpdateAdapter<VehicleType>(__db) {
      @Override
      public String createQuery() {
        // There are 21 placeholders: 1 to 20 in SET, in the same order as the insert columns, and
        // 21 in WHERE. OR ABORT means a constraint violation fails this statement and throws, and
        // then update() never reaches setTransactionSuccessful.
        return "UPDATE OR ABORT `VehicleType` SET `vehicleTypeId` = ?,`defaultType` = ?,`title` = ?,`color` = ?,`model` = ?,`driverLicenceClass` = ?,`pinNormalImageURL` = ?,`pinActiveImageURL` = ?,`nearByListImageURL` = ?,`detailViewImageURL` = ?,`brandingImageURL` = ?,`iconImageURL` = ?,`defaultMarkerImageUrl` = ?,`activeMarkerImageUrl` = ?,`clusterMarkerImageUrl` = ?,`quarterFullMarkerImageUrl` = ?,`halfFullMarkerImageUrl` = ?,`threeQuartersFullMarkerImageUrl` = ?,`fullMarkerImageUrl` = ?,`damageGroups` = ? WHERE `vehicleTypeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleType value) {
        // Indexes 1 to 20 mirror the insert bind exactly. Keep both methods in step when columns
        // change.
        if (value.getVehicleTypeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getVehicleTypeId());
        }
        if (value.getDefaultType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDefaultType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getModel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModel());
        }
        if (value.getDriverLicenceClass() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDriverLicenceClass());
        }
        if (value.getPinNormalImageURL() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPinNormalImageURL());
        }
        if (value.getPinActiveImageURL() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPinActiveImageURL());
        }
        if (value.getNearByListImageURL() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNearByListImageURL());
        }
        if (value.getDetailViewImageURL() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDetailViewImageURL());
        }
        if (value.getBrandingImageURL() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBrandingImageURL());
        }
        if (value.getIconImageURL() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIconImageURL());
        }
        if (value.getDefaultMarkerImageUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDefaultMarkerImageUrl());
        }
        if (value.getActiveMarkerImageUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getActiveMarkerImageUrl());
        }
        if (value.getClusterMarkerImageUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getClusterMarkerImageUrl());
        }
        if (value.getQuarterFullMarkerImageUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getQuarterFullMarkerImageUrl());
        }
        if (value.getHalfFullMarkerImageUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHalfFullMarkerImageUrl());
        }
        if (value.getThreeQuartersFullMarkerImageUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getThreeQuartersFullMarkerImageUrl());
        }
        if (value.getFullMarkerImageUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFullMarkerImageUrl());
        }
        // Same conversion as the insert, so an updated row stores damageGroups in the same string
        // form.
        final String _tmp = __vehicleConverters.fromDamageGroupList(value.getDamageGroups());
        if (_tmp == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp);
        }
        // The WHERE value comes from the same getter as SET index 1, so an update can never move a
        // row to a new id. For an object with id 7, this runs SET vehicleTypeId = 7 ... WHERE
        // vehicleTypeId = 7. An object whose id matches no row changes nothing.
        if (value.getVehicleTypeId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getVehicleTypeId());
        }
      }
    };
  }

  // Inserts or replaces one row inside its own transaction.
  @Override
  public void save(final VehicleType obj) {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction on this database.
    __db.assertNotSuspendingTransaction();
    // beginTransaction must come before the try, so endTransaction in finally runs only when a
    // transaction was really opened.
    __db.beginTransaction();
    try {
      // The adapter acquires and releases its compiled statement itself, so nothing here needs
      // closing.
      __insertionAdapterOfVehicleType.insert(obj);
      // Marking success must come after the write: if insert throws, this line is skipped and
      // endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits when marked successful and rolls back otherwise. It runs even when the insert
      // threw.
      __db.endTransaction();
    }
  }

  // Saves many objects as one all-or-nothing unit. Example: with three objects where the third
  // insert throws, the first two are rolled back too, because setTransactionSuccessful is never
  // reached.
  @Override
  public void save(final List<? extends VehicleType> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list runs no statements, and the transaction still commits with no change.
      __insertionAdapterOfVehicleType.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by id in its own transaction, following the same begin, mark-success, end order as
  // save.
  @Override
  public void delete(final VehicleType obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, but that count is dropped here, so callers
      // cannot tell whether a row was actually removed.
      __deletionAdapterOfVehicleType.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one row in its own transaction. A failure from OR ABORT propagates after the rollback
  // in finally.
  @Override
  public void update(final VehicleType obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count from handle is discarded, so an update that matched
      // no row looks the same as one that did.
      __updateAdapterOfVehicleType.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an observable single row. Nothing is read here: the query runs later, inside the
  // Callable, each time the LiveData needs a value.
  @Override
  public LiveData<VehicleType> getById(final long id) {
    // SQLite table names are case-insensitive, so the lowercase vehicletype here names the same
    // table as `VehicleType` in the write statements.
    final String _sql = "SELECT * FROM vehicletype WHERE vehicleTypeId = ?";
    // The query object comes from Room's shared pool and is sized for exactly one argument. It
    // stays held by the Callable below and is returned to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, here, and every later rerun of the Callable reuses this binding. A
    // different id needs a new call to getById.
    _statement.bindLong(_argIndex, id);
    // The tables array lists what to watch: any committed write to vehicletype, including save,
    // delete and update here, invalidates the LiveData and reruns call(). false means the query is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"vehicletype"}, false, new Callable<VehicleType>() {
      @Override
      public VehicleType call() throws Exception {
        // No cancellation signal is passed, so a running query cannot be cancelled from here. The
        // finally block below closes the cursor on every path, including exceptions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because of SELECT *, so their order in the table does
          // not matter. A renamed or missing column makes this lookup throw before any row is
          // read.
          final int _cursorIndexOfVehicleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTypeId");
          final int _cursorIndexOfDefaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultType");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfDriverLicenceClass = CursorUtil.getColumnIndexOrThrow(_cursor, "driverLicenceClass");
          final int _cursorIndexOfPinNormalImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "pinNormalImageURL");
          final int _cursorIndexOfPinActiveImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "pinActiveImageURL");
          final int _cursorIndexOfNearByListImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "nearByListImageURL");
          final int _cursorIndexOfDetailViewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "detailViewImageURL");
          final int _cursorIndexOfBrandingImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "brandingImageURL");
          final int _cursorIndexOfIconImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "iconImageURL");
          final int _cursorIndexOfDefaultMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultMarkerImageUrl");
          final int _cursorIndexOfActiveMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "activeMarkerImageUrl");
          final int _cursorIndexOfClusterMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterMarkerImageUrl");
          final int _cursorIndexOfQuarterFullMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quarterFullMarkerImageUrl");
          final int _cursorIndexOfHalfFullMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "halfFullMarkerImageUrl");
          final int _cursorIndexOfThreeQuartersFullMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "threeQuartersFullMarkerImageUrl");
          final int _cursorIndexOfFullMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fullMarkerImageUrl");
          final int _cursorIndexOfDamageGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "damageGroups");
          // The result is assigned exactly once: either a filled object or null.
          final VehicleType _result;
          // Only the first row is read. When no row has the id, the LiveData emits null rather
          // than throwing, so observers must handle null.
          if(_cursor.moveToFirst()) {
            _result = new VehicleType();
            final Long _tmpVehicleTypeId;
            // isNull is checked before each get because getLong or getInt on a NULL column return
            // 0 instead of null. This keeps an absent value distinct from a stored zero.
            if (_cursor.isNull(_cursorIndexOfVehicleTypeId)) {
              _tmpVehicleTypeId = null;
            } else {
              _tmpVehicleTypeId = _cursor.getLong(_cursorIndexOfVehicleTypeId);
            }
            _result.setVehicleTypeId(_tmpVehicleTypeId);
            // defaultType uses the same null-check pattern, read back with getInt to match its
            // Integer field.
            final Integer _tmpDefaultType;
            if (_cursor.isNull(_cursorIndexOfDefaultType)) {
              _tmpDefaultType = null;
            } else {
              // Reads back with getInt a value that was written with bindLong. Values written
              // through this class always started as an Integer, so they fit.
              _tmpDefaultType = _cursor.getInt(_cursorIndexOfDefaultType);
            }
            _result.setDefaultType(_tmpDefaultType);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _result.setTitle(_tmpTitle);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            _result.setColor(_tmpColor);
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            _result.setModel(_tmpModel);
            final String _tmpDriverLicenceClass;
            if (_cursor.isNull(_cursorIndexOfDriverLicenceClass)) {
              _tmpDriverLicenceClass = null;
            } else {
              _tmpDriverLicenceClass = _cursor.getString(_cursorIndexOfDriverLicenceClass);
            }
            _result.setDriverLicenceClass(_tmpDriverLicenceClass);
            final String _tmpPinNormalImageURL;
            if (_cursor.isNull(_cursorIndexOfPinNormalImageURL)) {
              _tmpPinNormalImageURL = null;
            } else {
              _tmpPinNormalImageURL = _cursor.getString(_cursorIndexOfPinNormalImageURL);
            }
            _result.setPinNormalImageURL(_tmpPinNormalImageURL);
            final String _tmpPinActiveImageURL;
            if (_cursor.isNull(_cursorIndexOfPinActiveImageURL)) {
              _tmpPinActiveImageURL = null;
            } else {
              _tmpPinActiveImageURL = _cursor.getString(_cursorIndexOfPinActiveImageURL);
            }
            _result.setPinActiveImageURL(_tmpPinActiveImageURL);
            final String _tmpNearByListImageURL;
            if (_cursor.isNull(_cursorIndexOfNearByListImageURL)) {
              _tmpNearByListImageURL = null;
            } else {
              _tmpNearByListImageURL = _cursor.getString(_cursorIndexOfNearByListImageURL);
            }
            _result.setNearByListImageURL(_tmpNearByListImageURL);
            final String _tmpDetailViewImageURL;
            if (_cursor.isNull(_cursorIndexOfDetailViewImageURL)) {
              _tmpDetailViewImageURL = null;
            } else {
              _tmpDetailViewImageURL = _cursor.getString(_cursorIndexOfDetailViewImageURL);
            }
            _result.setDetailViewImageURL(_tmpDetailViewImageURL);
            final String _tmpBrandingImageURL;
            if (_cursor.isNull(_cursorIndexOfBrandingImageURL)) {
              _tmpBrandingImageURL = null;
            } else {
              _tmpBrandingImageURL = _cursor.getString(_cursorIndexOfBrandingImageURL);
            }
            _result.setBrandingImageURL(_tmpBrandingImageURL);
            final String _tmpIconImageURL;
            if (_cursor.isNull(_cursorIndexOfIconImageURL)) {
              _tmpIconImageURL = null;
            } else {
              _tmpIconImageURL = _cursor.getString(_cursorIndexOfIconImageURL);
            }
            _result.setIconImageURL(_tmpIconImageURL);
            final String _tmpDefaultMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfDefaultMarkerImageUrl)) {
              _tmpDefaultMarkerImageUrl = null;
            } else {
              _tmpDefaultMarkerImageUrl = _cursor.getString(_cursorIndexOfDefaultMarkerImageUrl);
            }
            _result.setDefaultMarkerImageUrl(_tmpDefaultMarkerImageUrl);
            final String _tmpActiveMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfActiveMarkerImageUrl)) {
              _tmpActiveMarkerImageUrl = null;
            } else {
              _tmpActiveMarkerImageUrl = _cursor.getString(_cursorIndexOfActiveMarkerImageUrl);
            }
            _result.setActiveMarkerImageUrl(_tmpActiveMarkerImageUrl);
            final String _tmpClusterMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfClusterMarkerImageUrl)) {
              _tmpClusterMarkerImageUrl = null;
            } else {
              _tmpClusterMarkerImageUrl = _cursor.getString(_cursorIndexOfClusterMarkerImageUrl);
            }
            _result.setClusterMarkerImageUrl(_tmpClusterMarkerImageUrl);
            final String _tmpQuarterFullMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfQuarterFullMarkerImageUrl)) {
              _tmpQuarterFullMarkerImageUrl = null;
            } else {
              _tmpQuarterFullMarkerImageUrl = _cursor.getString(_cursorIndexOfQuarterFullMarkerImageUrl);
            }
            _result.setQuarterFullMarkerImageUrl(_tmpQuarterFullMarkerImageUrl);
            final String _tmpHalfFullMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfHalfFullMarkerImageUrl)) {
              _tmpHalfFullMarkerImageUrl = null;
            } else {
              _tmpHalfFullMarkerImageUrl = _cursor.getString(_cursorIndexOfHalfFullMarkerImageUrl);
            }
            _result.setHalfFullMarkerImageUrl(_tmpHalfFullMarkerImageUrl);
            final String _tmpThreeQuartersFullMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfThreeQuartersFullMarkerImageUrl)) {
              _tmpThreeQuartersFullMarkerImageUrl = null;
            } else {
              _tmpThreeQuartersFullMarkerImageUrl = _cursor.getString(_cursorIndexOfThreeQuartersFullMarkerImageUrl);
            }
            _result.setThreeQuartersFullMarkerImageUrl(_tmpThreeQuartersFullMarkerImageUrl);
            final String _tmpFullMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfFullMarkerImageUrl)) {
              _tmpFullMarkerImageUrl = null;
            } else {
              _tmpFullMarkerImageUrl = _cursor.getString(_cursorIndexOfFullMarkerImageUrl);
            }
            _result.setFullMarkerImageUrl(_tmpFullMarkerImageUrl);
            // damageGroups is read as raw text first, and the conversion back to a list happens
            // afterwards.
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDamageGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDamageGroups);
            }
            // The converter gets null when the column was NULL, so whatever it returns for null is
            // what the object holds.
            _result.setDamageGroups(__vehicleConverters.toDamageGroupList(_tmp));
          } else {
            // No matching row gives a null value, not an empty object.
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a converter throws
          // partway through a row.
          _cursor.close();
        }
      }

      // The pooled query cannot be released after one call(), because the LiveData may rerun it
      // many times. It is returned to the pool only when this Callable is garbage-collected.
      @Override
      protected void finalize() {
        // Returns the query to Room's pool for reuse.
        _statement.release();
      }
    });
  }

  // Returns an observable list of every row, refreshed on each invalidation of vehicletype just
  // like getById.
  @Override
  public LiveData<List<VehicleType>> getAll() {
    // No WHERE and no ORDER BY, so the row order is whatever SQLite returns and is not guaranteed.
    final String _sql = "SELECT * FROM vehicletype";
    // Zero arguments: the pooled query has nothing to bind, and this same object is reused for
    // every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the same single table as getById, so a write anywhere in vehicletype refreshes both
    // kinds of LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"vehicletype"}, false, new Callable<List<VehicleType>>() {
      @Override
      public List<VehicleType> call() throws Exception {
        // Each invalidation runs a fresh full-table query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVehicleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTypeId");
          final int _cursorIndexOfDefaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultType");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfDriverLicenceClass = CursorUtil.getColumnIndexOrThrow(_cursor, "driverLicenceClass");
          final int _cursorIndexOfPinNormalImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "pinNormalImageURL");
          final int _cursorIndexOfPinActiveImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "pinActiveImageURL");
          final int _cursorIndexOfNearByListImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "nearByListImageURL");
          final int _cursorIndexOfDetailViewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "detailViewImageURL");
          final int _cursorIndexOfBrandingImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "brandingImageURL");
          final int _cursorIndexOfIconImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "iconImageURL");
          final int _cursorIndexOfDefaultMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultMarkerImageUrl");
          final int _cursorIndexOfActiveMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "activeMarkerImageUrl");
          final int _cursorIndexOfClusterMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterMarkerImageUrl");
          final int _cursorIndexOfQuarterFullMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quarterFullMarkerImageUrl");
          final int _cursorIndexOfHalfFullMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "halfFullMarkerImageUrl");
          final int _cursorIndexOfThreeQuartersFullMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "threeQuartersFullMarkerImageUrl");
          final int _cursorIndexOfFullMarkerImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fullMarkerImageUrl");
          final int _cursorIndexOfDamageGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "damageGroups");
          // The list is presized to the cursor's row count. An empty table gives an empty list,
          // not null.
          final List<VehicleType> _result = new ArrayList<VehicleType>(_cursor.getCount());
          // moveToNext starts before the first row, so the first call lands on row one, and the
          // loop ends after the last row.
          while(_cursor.moveToNext()) {
            final VehicleType _item;
            // A new object is built for every row, so list entries never share state.
            _item = new VehicleType();
            final Long _tmpVehicleTypeId;
            if (_cursor.isNull(_cursorIndexOfVehicleTypeId)) {
              _tmpVehicleTypeId = null;
            } else {
              _tmpVehicleTypeId = _cursor.getLong(_cursorIndexOfVehicleTypeId);
            }
            _item.setVehicleTypeId(_tmpVehicleTypeId);
            final Integer _tmpDefaultType;
            if (_cursor.isNull(_cursorIndexOfDefaultType)) {
              _tmpDefaultType = null;
            } else {
              _tmpDefaultType = _cursor.getInt(_cursorIndexOfDefaultType);
            }
            _item.setDefaultType(_tmpDefaultType);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            _item.setColor(_tmpColor);
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            _item.setModel(_tmpModel);
            final String _tmpDriverLicenceClass;
            if (_cursor.isNull(_cursorIndexOfDriverLicenceClass)) {
              _tmpDriverLicenceClass = null;
            } else {
              _tmpDriverLicenceClass = _cursor.getString(_cursorIndexOfDriverLicenceClass);
            }
            _item.setDriverLicenceClass(_tmpDriverLicenceClass);
            final String _tmpPinNormalImageURL;
            if (_cursor.isNull(_cursorIndexOfPinNormalImageURL)) {
              _tmpPinNormalImageURL = null;
            } else {
              _tmpPinNormalImageURL = _cursor.getString(_cursorIndexOfPinNormalImageURL);
            }
            _item.setPinNormalImageURL(_tmpPinNormalImageURL);
            final String _tmpPinActiveImageURL;
            if (_cursor.isNull(_cursorIndexOfPinActiveImageURL)) {
              _tmpPinActiveImageURL = null;
            } else {
              _tmpPinActiveImageURL = _cursor.getString(_cursorIndexOfPinActiveImageURL);
            }
            _item.setPinActiveImageURL(_tmpPinActiveImageURL);
            final String _tmpNearByListImageURL;
            if (_cursor.isNull(_cursorIndexOfNearByListImageURL)) {
              _tmpNearByListImageURL = null;
            } else {
              _tmpNearByListImageURL = _cursor.getString(_cursorIndexOfNearByListImageURL);
            }
            _item.setNearByListImageURL(_tmpNearByListImageURL);
            final String _tmpDetailViewImageURL;
            if (_cursor.isNull(_cursorIndexOfDetailViewImageURL)) {
              _tmpDetailViewImageURL = null;
            } else {
              _tmpDetailViewImageURL = _cursor.getString(_cursorIndexOfDetailViewImageURL);
            }
            _item.setDetailViewImageURL(_tmpDetailViewImageURL);
            final String _tmpBrandingImageURL;
            if (_cursor.isNull(_cursorIndexOfBrandingImageURL)) {
              _tmpBrandingImageURL = null;
            } else {
              _tmpBrandingImageURL = _cursor.getString(_cursorIndexOfBrandingImageURL);
            }
            _item.setBrandingImageURL(_tmpBrandingImageURL);
            final String _tmpIconImageURL;
            if (_cursor.isNull(_cursorIndexOfIconImageURL)) {
              _tmpIconImageURL = null;
            } else {
              _tmpIconImageURL = _cursor.getString(_cursorIndexOfIconImageURL);
            }
            _item.setIconImageURL(_tmpIconImageURL);
            final String _tmpDefaultMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfDefaultMarkerImageUrl)) {
              _tmpDefaultMarkerImageUrl = null;
            } else {
              _tmpDefaultMarkerImageUrl = _cursor.getString(_cursorIndexOfDefaultMarkerImageUrl);
            }
            _item.setDefaultMarkerImageUrl(_tmpDefaultMarkerImageUrl);
            final String _tmpActiveMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfActiveMarkerImageUrl)) {
              _tmpActiveMarkerImageUrl = null;
            } else {
              _tmpActiveMarkerImageUrl = _cursor.getString(_cursorIndexOfActiveMarkerImageUrl);
            }
            _item.setActiveMarkerImageUrl(_tmpActiveMarkerImageUrl);
            final String _tmpClusterMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfClusterMarkerImageUrl)) {
              _tmpClusterMarkerImageUrl = null;
            } else {
              _tmpClusterMarkerImageUrl = _cursor.getString(_cursorIndexOfClusterMarkerImageUrl);
            }
            _item.setClusterMarkerImageUrl(_tmpClusterMarkerImageUrl);
            final String _tmpQuarterFullMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfQuarterFullMarkerImageUrl)) {
              _tmpQuarterFullMarkerImageUrl = null;
            } else {
              _tmpQuarterFullMarkerImageUrl = _cursor.getString(_cursorIndexOfQuarterFullMarkerImageUrl);
            }
            _item.setQuarterFullMarkerImageUrl(_tmpQuarterFullMarkerImageUrl);
            final String _tmpHalfFullMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfHalfFullMarkerImageUrl)) {
              _tmpHalfFullMarkerImageUrl = null;
            } else {
              _tmpHalfFullMarkerImageUrl = _cursor.getString(_cursorIndexOfHalfFullMarkerImageUrl);
            }
            _item.setHalfFullMarkerImageUrl(_tmpHalfFullMarkerImageUrl);
            final String _tmpThreeQuartersFullMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfThreeQuartersFullMarkerImageUrl)) {
              _tmpThreeQuartersFullMarkerImageUrl = null;
            } else {
              _tmpThreeQuartersFullMarkerImageUrl = _cursor.getString(_cursorIndexOfThreeQuartersFullMarkerImageUrl);
            }
            _item.setThreeQuartersFullMarkerImageUrl(_tmpThreeQuartersFullMarkerImageUrl);
            final String _tmpFullMarkerImageUrl;
            if (_cursor.isNull(_cursorIndexOfFullMarkerImageUrl)) {
              _tmpFullMarkerImageUrl = null;
            } else {
              _tmpFullMarkerImageUrl = _cursor.getString(_cursorIndexOfFullMarkerImageUrl);
            }
            _item.setFullMarkerImageUrl(_tmpFullMarkerImageUrl);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDamageGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDamageGroups);
            }
            // Rows with NULL damageGroups are handled the same way as in getById: the converter
            // gets null and its result is stored.
            _item.setDamageGroups(__vehicleConverters.toDamageGroupList(_tmp));
            // Items are added in cursor order.
            _result.add(_item);
          }
          // The LiveData replaces its previous list with this new one on every rerun.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the zero-argument query back to the pool once this Callable is collected, for the
      // same reason as in getById.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list that cannot be modified. This class needs no converter handed to it,
  // because it creates its own VehicleConverters in a field initializer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
