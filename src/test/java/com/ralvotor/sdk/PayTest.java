/*
 * Tests the pay flow from UnityInterface.pay to the Id 1005 message. Each test starts from a
 * session that has inited and logged in a verified user through InitLoginTest. The order the page
 * reports is kept through PayDao until the SDK's check against pay/statusNew settles it. waitFor
 * moves the main looper's clock so these timed checks run without real waits. info/intro's
 * nativepay picks between the H5 page in SdkNetActivity and the native SWPxxActivity.
 */
package com.ralvotor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWPxxActivity;
import com.alrerix.order.DbManager;
import com.alrerix.order.PayDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.net.URLEncoder;

import sdkserver.SdkServerStub;

/**
 * From the game's pay call to Id 1005, through the H5 and the native pay centre.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PayTest {
    /**
     * A complete pay request, also used by ReportsTest. The last test renames its vip key to make
     * it incomplete.
     */
    static final String PAY = "{\"productId\":\"p6\",\"coinNum\":\"60\",\"productName\":\"60 gems\",\"productDesc\":\"gems\","
            + "\"roleId\":\"r1\",\"roleName\":\"hero\",\"serverId\":\"s1\",\"serverName\":\"one\",\"roleLevel\":\"9\","
            + "\"vip\":\"2\",\"extension\":\"ext\"}";
    private GameSession game;
    private SdkServerStub.User user;
    /**
     * The SDK's stored orders, reached through DbManager's instance; tests read it to see when an
     * order is kept or dropped.
     */
    private final PayDao dao = DbManager.getInstance().getPayDao();

    @Before
    public void setUp() throws Exception {
        game = new GameSession();
        InitLoginTest.init(game);
        user = InitLoginTest.loginOnPage(game, "payer");
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void paidOrderOnTheH5PageReachesTheGame() throws Exception {
        game.call(() -> game.unity.pay(PAY));
        assertTrue(game.top() instanceof SdkNetActivity);
        String url = game.pageUrl();
        // The page address is the server base followed by page=pay and the request in param, where
        // "60 gems" appears form-encoded as 60+gems.
        assertTrue(url, url.startsWith(game.server.baseUrl() + "page=pay&param=") && url.contains("60+gems"));

        SdkServerStub.Order order = game.server.placeOrder(user.rid, "6.00", "alipay");
        String orderJson = "{\"cno\":\"" + order.cno + "\",\"price\":\"6.00\",\"payType\":\"alipay\"}";
        game.link("suwanclient:order?" + URLEncoder.encode(orderJson, "UTF-8"));
        // The price sent as 6.00 is stored as "6".
        assertEquals("6", dao.findByOrderId(order.cno).getPrice());

        game.server.markPaid(order.cno);
        // goPaySuccess 1 closes the pay centre as paid. The status check falls within 31 seconds
        // of looper time; it removes the order, asks pay/statusNew with the cno, and the game
        // hears Code 1.
        String close = "{\"goPaySuccess\":\"1\",\"cno\":\"" + order.cno + "\"}";
        game.link("suwanclient:closePayCenter?" + URLEncoder.encode(close, "UTF-8"));
        game.waitFor(31);
        assertEquals("{\"Id\":1005,\"Code\":1}", game.last());
        assertNull(dao.findByOrderId(order.cno));
        assertEquals(order.cno, game.server.received("pay/statusNew").get(0).get("cno"));
    }

    @Test
    public void nativePageOrdersAndDropsAnUnpaidOrderAfterOneRetry() throws Exception {
        // productPrices gives the native page a price for p6. The suwanpay:weixin link places an
        // order with paytype weixin and stores it.
        game.server.set("info/intro", "nativepay", "1");
        game.server.productPrices.put("p6", "6.00");
        game.call(() -> game.unity.pay(PAY));
        assertTrue(game.top() instanceof SWPxxActivity);
        game.link("suwanpay:weixin");
        String cno = game.server.orders.keySet().iterator().next();
        assertEquals(cno, dao.findAll().get(0).getOrderId());
        assertEquals("weixin", game.server.received("pay/order").get(0).get("paytype"));

        // After cancelling, the first status check within 31 s finds the order unpaid and keeps
        // it. A second check within a further 301 s drops it, and no 1005 message is ever sent.
        game.call(() -> ((SWPxxActivity) game.top()).cancelPayment());
        game.waitFor(31);
        assertEquals(1, game.server.received("pay/statusNew").size());
        assertEquals(1, dao.findAll().size());
        game.waitFor(301);
        assertEquals(2, game.server.received("pay/statusNew").size());
        assertTrue(dao.findAll().isEmpty());
        assertTrue(game.messages().stream().noneMatch(m -> m.contains("1005")));
    }

    @Test
    public void closingWithoutAnOrderFailsThePay() throws Exception {
        // Closing without an order fails the pay with Code 0 on both pages. The native page's
        // cancel gives the cancel text, and the H5 page closed with empty JSON gives the no-order
        // text.
        game.server.set("info/intro", "nativepay", "1");
        game.call(() -> game.unity.pay(PAY));
        game.call(() -> ((SWPxxActivity) game.top()).cancelPayment());
        assertEquals("{\"Id\":1005,\"Code\":0,\"Msg\":\"取消支付\"}", game.last());

        game.server.set("info/intro", "nativepay", "0");
        game.call(() -> game.unity.pay(PAY));
        game.link("suwanclient:closePayCenter?{}");
        assertEquals("{\"Id\":1005,\"Code\":0,\"Msg\":\"没有返回订单\"}", game.last());
    }

    @Test
    public void payJsonMissingAKeySendsNothing() throws Exception {
        int before = game.messages().size();
        // With vip renamed, the request lacks a key. No message goes to the game, and not even the
        // info/intro request is sent.
        game.call(() -> game.unity.pay(PAY.replace("\"vip\"", "\"vipLevel\"")));
        assertEquals(before, game.messages().size());
        assertTrue(game.server.received("info/intro").isEmpty());
    }
}
