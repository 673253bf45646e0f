/*
 * Declares the Room operations on SWPayTable rows: insert-or-replace, delete by primary key, list
 * every row, and look up one row by order id; PayDaoImpl carries them out.
 */
package com.alrerix.order;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;
import java.util.TimerTask;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
public interface PayDao {

    /**
     * REPLACE overwrites an existing row with the same key instead of failing on the conflict.
     */
    @Insert(onConflict = REPLACE)
    public void insert(PayEntity payEntity);

    @Delete
    public void delete(PayEntity payEntity);

    @Query("select * from SWPayTable")
    public List<PayEntity> findAll();

    /**
     * Returns null when no row matches.
     */
    @Query("select * from SWPayTable where orderId = :orderId")
    public PayEntity findByOrderId(String orderId);

    class PayTimerTask extends TimerTask {
        @Override
        public void run() {

        }
    }

}
