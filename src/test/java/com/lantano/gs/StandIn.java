package com.lantano.gs;

import org.junit.rules.ExternalResource;

import server.ShopServer;
import wxpay.WxPayService;

/** Each test's device and backend: the installed app, the server stand-in on a free port, and the billing stand-in back at unpaid. */
public class StandIn extends ExternalResource {
    private ShopServer server;

    @Override
    protected void before() throws Throwable {
        TestSupport.installedApp();
        server = TestSupport.startServer();
    }

    @Override
    protected void after() {
        WxPayService.setPaidForTest(false);
        server.stop();
    }
}
