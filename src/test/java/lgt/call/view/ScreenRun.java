package lgt.call.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import lgt.call.config.Common;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DatabaseHelper;
import lgt.call.support.GatewayRule;
import lgt.call.util.DeviceInfo;
import stubs.gateway.Gateway;

/** What the main list does before it opens a screen: device data, database, gateway start-up chain. */
final class ScreenRun {
    static Gateway.Phone phone(GatewayRule rule) {
        return rule.gateway.phone(GatewayRule.CTN);
    }

    static void startUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        Common.pref = ctx.getSharedPreferences("PopupFlag", 0);
        Common.gServer = Common.pref.getString("serverIp", Common.URL);
        DeviceInfo.getDeviceInfo(ctx);
        Common.mDBHelper = new DatabaseHelper(ctx);
        assertTrue("201".equals(ServerInfo.ctnInfo()) && "201".equals(ServerInfo.sqlInsertJoin(ctx))
                && "201".equals(ServerInfo.sqlInsertSetting(ctx)));
    }

    /** Runs the main looper until the screen's worker threads and posts have brought about cond. */
    static void await(BooleanSupplier cond) {
        for (int i = 0; i < 3000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue(cond.getAsBoolean());
        // the screens' worker threads ("Background") finish and their posts run before the next step
        for (int i = 0; i < 3000 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && "Background".equals(t.getName())); i++) {
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers the popup the screen opened first among those not yet answered; gives its request code. */
    static int answer(Activity a, int resultCode, String key, Object value) {
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult next = s.getNextStartedActivityForResult();
        Intent data = new Intent();
        if (value instanceof String) data.putExtra(key, (String) value);
        else if (value instanceof Integer) data.putExtra(key, (Integer) value);
        else if (value instanceof Boolean) data.putExtra(key, (Boolean) value);
        s.receiveResult(next.intent, resultCode, data);
        return next.requestCode;
    }
}
