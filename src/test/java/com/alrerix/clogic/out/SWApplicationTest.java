/*
 * Checks that the application Robolectric creates from the manifest has finished its startup
 * before any test code runs.
 */
package com.alrerix.clogic.out;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alrerix.order.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The manifest's application starts as Android starts it (attachBaseContext, then onCreate).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SWApplicationTest {

    @Test
    public void applicationSetsUpContextDispatcherAndOrderStore() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SWApplication);
        // Same object, not just an equal one: the static field holds the base context, not the
        // application itself.
        assertSame(RuntimeEnvironment.getApplication().getBaseContext(), SWApplication.context);
        assertNotNull(SWApplication.sdkDispatcher);
        // The order database already exists without the test opening it, so application startup
        // must have opened it.
        assertNotNull(DbManager.getInstance().database);
    }
}
