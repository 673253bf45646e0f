package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.alrerix.order.PayDao;
import com.alrerix.order.PayEntity;

/**
 * The SDK's order store: one table, SWPayTable, of orders waiting for their pay status.
 */
@Database(entities = {PayEntity.class}, version = 1, exportSchema = false)
public abstract class SWDataBase extends RoomDatabase {
    public abstract PayDao payDao();
}
