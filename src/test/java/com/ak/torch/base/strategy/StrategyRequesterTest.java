/*
 * Checks the callback of StrategyRequester. While the server is reachable, a space yields a parsed
 * AdPipeline with type 1. Once the server URL points at a closed port, the same space yields its
 * kept pipeline with type 3. A space that was never fetched yields a null pipeline with type 4.
 */
package com.ak.torch.base.strategy;

import com.ak.torch.TorchTestBase;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StrategyRequesterTest extends TorchTestBase {

    @After
    public void serverBack() {
        // Puts back the test server URL after a test has pointed it at port 1 on the local host.
        System.setProperty("torch.server.url", server.getBaseUrl());
    }

    private static Object[] request(String space) throws InterruptedException {
        AtomicReference<Object[]> got = new AtomicReference<>();
        // Keeps the pipeline and type from the callback and ignores cost.
        new StrategyRequester(space).requestStrategy((pipeline, type, cost) -> got.set(new Object[]{pipeline, type}));
        return await(got);
    }

    @Test
    public void answerIsParsedAndKeptForWhenTheServerFails() throws Exception {
        String space = "ag_gdt";
        Object[] online = request(space);
        assertEquals(1, online[1]);
        AdPipeline.AdConfig config = ((AdPipeline) online[0]).spaces.get(0);
        assertEquals(2, config.plId);
        assertEquals("1001", config.plSpaceId);
        assertEquals("1101152570", config.appKey);
        assertEquals(2, config.adCount);
        assertEquals(5000, ((AdPipeline) online[0]).timeout);
        // The first request must have finished, so its answer is already kept before the server
        // becomes unreachable.
        System.setProperty("torch.server.url", "http://127.0.0.1:1");
        Object[] last = request(space);
        assertEquals(3, last[1]);
        assertEquals("1001", ((AdPipeline) last[0]).spaces.get(0).plSpaceId);
    }

    @Test
    public void noAnswerAndNoCacheGivesNoStrategy() throws Exception {
        System.setProperty("torch.server.url", "http://127.0.0.1:1");
        Object[] none = request("ag_t1_never_cached");
        assertNull(none[0]);
        assertEquals(4, none[1]);
    }
}
