/*
 * Puts shared test state back to a known start: rebuilds the app through DirectoryFixture, then
 * binds PreferencesUtils to the Robolectric application and empties its stored data.
 */
package cn.cu.cloud.anylink;

import org.robolectric.RuntimeEnvironment;

import cn.cu.cloud.anylink.utils.PreferencesUtils;

/** Puts the app in the state of a fresh install: a new (uninitialised, signed-out, idle) SDK and empty preferences. */
public final class Fresh {
    private Fresh() {
    }

    public static void start() throws Exception {
        DirectoryFixture.freshApp();
        PreferencesUtils.init(RuntimeEnvironment.getApplication());
        PreferencesUtils.clearShareData();
    }
}
