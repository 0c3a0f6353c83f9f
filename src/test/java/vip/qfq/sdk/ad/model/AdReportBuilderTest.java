/*
 * Checks that AdReportBuilder posts each ad report to /api/ad/report only once per session id.
 * Repeat reports, or copies with the same session, send nothing; a copy with a new session sends
 * again.
 */
package vip.qfq.sdk.ad.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.qfq.component.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdReportBuilderTest {

    @Test
    public void reportsOncePerSession() throws Exception {
        try (TestSupport.Server s = new TestSupport.Server()) {
            AdReportBuilder b = AdReportBuilder.create().setAdId("i").setActionId("a").setTaskId("t").setSlotType("st")
                    .setSessionId("s1").setScene("sc").setAdCode("c").setChannel("ch").setSource("so");
            b.report();
            // Waiting for the first post makes sure the repeat calls come after it has been sent.
            TestSupport.waitFor(() -> s.requests.size() == 1);
            b.report();
            b.copy().report();
            b.copy().setSessionId("s2").setExtra("x").report();
            TestSupport.waitFor(() -> s.requests.size() == 2);
            // Settling before the final count makes sure no late third request arrives.
            TestSupport.settle();
            assertEquals(2, s.requests.size());
            // An unset extra is sent as an empty string, and the fields appear in this order.
            assertEquals("POST /api/ad/report {\"adId\":\"i\",\"actionId\":\"a\",\"taskId\":\"t\",\"slotType\":\"st\",\"sessionId\":\"s1\","
                    + "\"extra\":\"\",\"scene\":\"sc\",\"adCode\":\"c\",\"channel\":\"ch\",\"source\":\"so\"}", s.requests.get(0));
            assertEquals(1, s.count("\"sessionId\":\"s2\",\"extra\":\"x\""));
        }
    }
}
