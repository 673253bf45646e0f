/*
 * Exercises the order DAO that DbManager hands out: insert, find by order id, list, delete, and
 * replacement when a row id is reused.
 */
package com.alrerix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The order store, as SWApplication sets it up.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DbManagerTest {

    /**
     * Builds an unsaved order in which only the order id and price vary; setId is not called, so
     * the insert chooses the row id.
     */
    private static PayEntity order(String orderId, String price) {
        PayEntity entity = new PayEntity();
        entity.setUserId("10001");
        entity.setOrderId(orderId);
        entity.setPrice(price);
        entity.setPayType("alipay");
        return entity;
    }

    @Test
    public void storesFindsListsAndDeletesOrders() {
        PayDao dao = DbManager.getInstance().getPayDao();
        dao.insert(order("SW1", "6.00"));
        dao.insert(order("SW2", "30.00"));

        PayEntity found = dao.findByOrderId("SW1");
        assertEquals("6.00", found.getPrice());
        // A positive id shows that the store generated the key on insert.
        assertTrue(found.getId() > 0);
        // The count of two holds only if the store was empty when this test began.
        assertEquals(2, dao.findAll().size());

        dao.delete(found);
        assertNull(dao.findByOrderId("SW1"));
        assertEquals(1, dao.findAll().size());
    }

    @Test
    public void insertWithAnExistingIdReplacesTheRow() {
        PayDao dao = DbManager.getInstance().getPayDao();
        dao.insert(order("SW3", "6.00"));
        PayEntity again = order("SW3", "12.00");
        // Reusing the stored row id makes the second insert replace SW3's row instead of adding
        // one. The count therefore stays at one, and the price becomes 12.00.
        again.setId(dao.findByOrderId("SW3").getId());
        dao.insert(again);
        assertEquals(1, dao.findAll().size());
        assertEquals("12.00", dao.findByOrderId("SW3").getPrice());
    }
}
