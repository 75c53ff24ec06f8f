/*
 * Tests payment after a silent guest login done in setUp. GameSdk.requestPay opens the pay page in
 * a MobileActivity, and the server object records the order. The game's ErrorCallback receives one
 * code and message, which the tests compare with the order's status. PayTask.setTestPaid decides
 * whether payment succeeds, and tearDown resets it so a paid state never carries into the next
 * test.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.fragment.LGPayFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.login.listener.ErrorCallback;
import stub.server.GameServer;

/** Create an order, the cashier page, the order status and the result to the game. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest extends UiTestSupport {
    /**
     * Filled by payCallback; a code and its message share an index.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private final ErrorCallback payCallback = new ErrorCallback() {
        @Override
        public void onError(int code, String message) {
            codes.add(code);
            messages.add(message);
        }
    };

    @Before
    public void setUp() throws Exception {
        resetSdk();
        startSdk(1);
        // Every test pays as the user logged in here; the last test reads that user's id.
        awaitResult();
    }

    @After
    public void tearDown() {
        PayTask.setTestPaid(false);
    }

    private GameServer.Order awaitOrder() throws InterruptedException {
        // Waits for exactly one order, then returns it.
        await(() -> server.orders.size() == 1);
        return server.orders.values().iterator().next();
    }

    @Test
    public void unpaidOrderReportsNotPaid() throws Exception {
        GameSdk.requestPay(game, "2", 600, payCallback);
        MobileActivity window = awaitMobileActivity();
        assertTrue(page(window) instanceof LGPayFragment);

        await(() -> codes.size() == 1);
        assertEquals(Integer.valueOf(104), codes.get(0));
        // The message joins the first requestPay argument and the order status with ---, giving
        // 2---UNPAID for code 104.
        assertEquals("2---UNPAID", messages.get(0));
        GameServer.Order order = awaitOrder();
        // The amount, passed as the int 600, is stored on the order as the string "600".
        assertEquals("600", order.amount);
        assertEquals("UNPAID", order.status);
    }

    @Test
    public void paidOrderReportsSuccess() throws Exception {
        PayTask.setTestPaid(true);
        GameSdk.requestPay(game, "2", 600, payCallback);
        awaitMobileActivity();

        await(() -> codes.size() == 1);
        assertEquals(Integer.valueOf(0), codes.get(0));
        assertEquals("PAID", awaitOrder().status);
    }

    @Test
    public void cancelReports104() throws Exception {
        GameSdk.requestPay(game, "2", 600, payCallback);
        MobileActivity window = awaitMobileActivity();
        click(window, "lg_pay_cancel");

        await(() -> codes.size() == 1);
        assertEquals(Integer.valueOf(104), codes.get(0));
        assertTrue(messages.get(0).endsWith("---用户点击返回按钮取消支付"));
    }

    @Test
    public void backKeyReports104AndTheOrderStaysUnpaid() throws Exception {
        GameSdk.requestPay(game, "2", 600, payCallback);
        MobileActivity window = awaitMobileActivity();
        window.onBackPressed();

        await(() -> codes.size() == 1);
        assertEquals(Integer.valueOf(104), codes.get(0));
        assertTrue(messages.get(0).endsWith("---用户点击返回按钮取消支付"));
        assertEquals("UNPAID", awaitOrder().status);
    }

    /** An empty answer of the order-status query still ends the pay flow. */
    @Test
    public void emptyOrderStatusAnswerReportsAFailedQuery() throws Exception {
        // An empty body for the status query must still end the flow, with code 102 and the window
        // finishing.
        server.files.put("/game_sdk/light_game/trade/order_status", new byte[0]);
        GameSdk.requestPay(game, "2", 600, payCallback);
        MobileActivity window = awaitMobileActivity();

        await(() -> codes.size() == 1);
        assertEquals(Integer.valueOf(102), codes.get(0));
        assertTrue(window.isFinishing());
    }

    @Test
    public void userWhoMayNotPayGetsTheServerAnswer() throws Exception {
        // Barring the logged-in user yields the server's code 20001, and no order is created.
        server.mayPay.put(users.get(0).userId, false);
        GameSdk.requestPay(game, "2", 600, payCallback);

        await(() -> codes.size() == 1);
        assertEquals(Integer.valueOf(20001), codes.get(0));
        assertTrue(server.orders.isEmpty());
    }
}
