/*
 * Checks SDK start-up and two helpers. Init loads platforms 1, 2, 6 and 9 for type 0 and sends a
 * GET to the server root. BuildUtil reads the carrier from the SIM operator and gives a
 * non-numeric CPU model. StringUtils decodes "%25" to "%". A second init with an empty key still
 * sends the key from the first init.
 */
package com.ak.torch.core;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.config.PlatformConfig;
import com.ak.torch.base.strategy.StrategyRequester;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.standin.StandInServer;
import com.calteno.base.utils.BuildUtil;
import com.calteno.base.utils.StringUtils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CoreInitTest extends TorchTestBase {

    @Test
    public void initLoadsEveryPlatformAndStartsTheConfigUpdate() throws Exception {
        assertEquals(Arrays.asList(1, 2, 6, 9), PlatformConfig.getPlatformsForType(0));
        // Starts scanning at request 0, because the config request is sent during setUpTorch's
        // init, before the test body runs.
        assertTrue(received(0, "GET /?"));
    }

    @Test
    public void deviceInfoAndUrlDecodingGiveTheRightValues() {
        org.robolectric.shadows.ShadowTelephonyManager tm = org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService("phone"));
        tm.setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        tm.setSimOperator("46007");
        // With the SIM ready, operator "46007" must give carrier 1.
        assertEquals(1, BuildUtil.getCarrier());
        // /proc/cpuinfo may start with "processor : 0"
        assertFalse(BuildUtil.getCpuModel(), BuildUtil.getCpuModel().matches("\\d+"));
        assertEquals("%", StringUtils.urlDecodeFully("%25"));
    }

    @Test
    public void initWithEmptyKeyKeepsTheKey() throws Exception {
        // setUpTorch has already run initSdk with "agtestkey", so this call only tests what an
        // empty key does afterwards.
        TorchAd.initSdk(app, "", false, false);
        int from = server.getRequests().size();
        new StrategyRequester("ag_t1_key").requestStrategy((pipeline, type, cost) -> { });
        assertTrue(received(from, "POST /rec/v2"));
        // Only requests made after from are scanned, and the first body that names ag_t1_key
        // decides the result.
        for (StandInServer.Request r : server.getRequests().subList(from, server.getRequests().size())) {
            if (r.body.contains("ag_t1_key")) {
                assertTrue(r.body, r.body.contains("\"agappkey\":\"agtestkey\""));
                return;
            }
        }
        throw new AssertionError("no strategy request for ag_t1_key");
    }
}
