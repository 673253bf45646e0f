/*
 * Builds SWDataBase's open helper: the delegate creates or drops the single SWPayTable, and on
 * open it stores the database and starts invalidation tracking on it. The helper itself comes from
 * the configuration's SQLite open-helper factory, using the configured context and name. The
 * PayDao is built on first request and then reused.
 */
package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.alrerix.order.PayDao;
import com.alrerix.order.PayDaoImpl;

/**
 * The implementation Room.databaseBuilder(...).build() loads by name: it creates SWPayTable and
 * hands out the project's PayDaoImpl.
 */
public class SWDataBase_Impl extends SWDataBase {
    /**
     * Volatile so that the double-checked locking in payDao() hands other threads a fully built
     * instance.
     */
    private volatile PayDao payDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 matches the @Database version, and "SWPayTable-1" is the identity hash Room writes
        // on creation and checks on each open.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `SWPayTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `orderId` TEXT, `price` TEXT, `payType` TEXT)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `SWPayTable`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
            }
        }, "SWPayTable-1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(openHelper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "SWPayTable");
    }

    @Override
    public void clearAllTables() {
        // Empties the table without dropping it, and the AUTOINCREMENT counter is not reset, so
        // new ids keep rising.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `SWPayTable`");
    }

    @Override
    public PayDao payDao() {
        // The unlocked check skips the lock once the DAO exists, and the second check inside the
        // lock stops two threads from each building one.
        if (payDao == null) {
            synchronized (this) {
                if (payDao == null) {
                    payDao = new PayDaoImpl(this);
                }
            }
        }
        return payDao;
    }
}
