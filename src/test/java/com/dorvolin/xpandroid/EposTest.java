/*
 * Exercises the EPOS client facade against a throwaway local HTTP gateway and against hand-built
 * callback strings. The first test checks that a request without p0_Cmd is refused before any
 * network call. It then checks that a gateway reply whose hmac does not match is rejected after
 * exactly one call. The second signs a callback with the configured key and field order, checks
 * that it is parsed back, and checks that it is refused once a field is altered. Both compare
 * exception messages through expect.
 */
package com.dorvolin.xpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixdavel.facade.DigestUtilFacade;
import com.ixdavel.facade.EposFacade;
import com.ixdavel.util.Configuration;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** The EPOS client: what it refuses, and the signatures it checks on replies and callbacks. */
@RunWith(RobolectricTestRunner.class)
public class EposTest {

    /**
     * The key the tests sign with and pass to trxRequest.
     */
    private static final String KEY = Configuration.getInstance().getValue("keyValue");

    @Test
    public void requestWithoutCommandIsRefusedAndBadlySignedReplyRejected() throws Exception {
        // Counts the requests the gateway receives, so the test can show that the refused calls
        // never reach it.
        final AtomicInteger hits = new AtomicInteger();
        // A gateway that answers a reply whose hmac does not match its fields.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port; every path gets the same GBK body, whose hmac
        // does not fit its fields.
        gateway.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] body = "r0_Cmd=EposSale\nr1_Code=1\nr2_TrxId=T1\nr6_Order=XP1\nrq_ReturnMsg=ok\nhmac=0123456789abcdef0123456789abcdef"
                    .getBytes("GBK");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        });
        gateway.start();
        try {
            // The chosen port is read back from the started server.
            final String url = "http://127.0.0.1:" + gateway.getAddress().getPort() + "/epos";
            final Map<String, String> params = new HashMap<String, String>();
            params.put("p2_Order", "XP1");
            params.put("p3_Amt", "0.01");
            // Both overloads must fail on the missing p0_Cmd before sending anything.
            expect("p0_Cmd is null", () -> EposFacade.trxRequest(params, "POST", "GBK"));
            expect("p0_Cmd is null", () -> EposFacade.trxRequest(url, "10012345678", KEY, params, "POST", "GBK"));
            assertEquals(0, hits.get());

            params.put("p0_Cmd", "EposSale");
            // With p0_Cmd set, the request goes out once and the reply then fails the hmac check.
            expect("checkHmac is error", () -> EposFacade.trxRequest(url, "10012345678", KEY, params, "POST", "GBK"));
            assertEquals(1, hits.get());
        } finally {
            // Stops at once, so the port is freed even when an assertion fails.
            gateway.stop(0);
        }
    }

    @Test
    public void callbackIsReturnedOnlyWhenItsSignatureHolds() throws Exception {
        // Field names, comma-separated, in the order the callback hmac covers them.
        String[] order = Configuration.getInstance().getValue("EposSale_CallbackHmacOrder").split(",");
        // Insertion order fixes the order of the fields in the query string built below.
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("p1_MerId", Configuration.getInstance().getValue("merchantID"));
        m.put("r0_Cmd", "EposSale");
        m.put("r1_Code", "1");
        m.put("r2_TrxId", "T" + System.nanoTime());
        m.put("r3_Amt", "880.00");
        m.put("r6_Order", "XP" + System.nanoTime());
        // After this, m carries the signature, and the callback string is built from its entries.
        DigestUtilFacade.addHmac(order, m, KEY);
        StringBuilder sb = new StringBuilder();
        // Joins every entry as key=value with &, with no URL encoding.
        for (Map.Entry<String, String> e : m.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        final String callback = sb.toString();

        Map<String, String> back = EposFacade.callbackDeal(callback);
        assertEquals(m.get("r6_Order"), back.get("r6_Order"));
        assertEquals("1", back.get("r1_Code"));

        // Changing the amount after signing must break the check.
        expect("checkHmac is error", () -> EposFacade.callbackDeal(callback.replace("r3_Amt=880.00", "r3_Amt=0.01")));
    }

    private static void expect(String message, Callable<?> call) {
        try {
            call.call();
            // fail throws AssertionError, an Error, so the catch below does not take it; an
            // exception with another message fails the assertEquals.
            fail("expected: " + message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }
}
