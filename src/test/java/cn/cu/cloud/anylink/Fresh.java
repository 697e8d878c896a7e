package cn.cu.cloud.anylink;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.cu.cloud.anylink.utils.PreferencesUtils;
import us.zoom.sdk.ZoomSDK;

/** Puts the app in the state of a fresh install: a new (uninitialised, signed-out, idle) SDK and empty preferences. */
public final class Fresh {
    private Fresh() {
    }

    public static void start() throws Exception {
        Field instance = ZoomSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PreferencesUtils.init(RuntimeEnvironment.getApplication());
        PreferencesUtils.clearShareData();
    }
}
