package com.lantano.gs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.lantano.gs.common.YiZuApplication;
import com.lantano.gs.utils.Constants;

import java.io.IOException;
import server.ShopServer;

import java.util.function.BooleanSupplier;

/** What the tests share: the install-time permissions, and waiting for replies on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Grants what the manifest asks for, as an install of this target SDK does. */
    public static YiZuApplication installedApp() {
        YiZuApplication app = YiZuApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** The server stand-in on a free port of this machine, with the app pointed at it. */
    public static ShopServer startServer() throws IOException {
        ShopServer server = new ShopServer(0, "stubs/seed.json").start();
        Constants.URL = "http://127.0.0.1:" + server.getPort() + "/";
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
