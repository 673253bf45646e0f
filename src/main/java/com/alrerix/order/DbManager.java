/*
 * Holds one process-wide Room database and hands out its payment DAO from it. initDatabase must
 * run before getPayDao, because the database field stays null until then.
 */
package com.alrerix.order;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.alrerix.clogic.in.helper.room.SWDataBase;

public class DbManager {

    public SWDataBase database;

    public static DbManager instance;

    /**
     * Double-checked lazy creation: the outer null test skips locking once the manager exists, and
     * the inner test stops two threads that both saw null from each building a manager.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public PayDao getPayDao() {
        return database.payDao();
    }

    /**
     * 初始化数据库
     */
    public void initDatabase(Context context) {
        // allowMainThreadQueries lets DAO calls run on the UI thread without Room rejecting them;
        // calling this again replaces the database field with a newly built instance.
        database = Room.databaseBuilder(context, SWDataBase.class, "bok_sdk_data_base").allowMainThreadQueries()
                .build();
    }

}
