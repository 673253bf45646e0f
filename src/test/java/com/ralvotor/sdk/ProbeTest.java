package com.ralvotor.sdk;

import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        System.out.println("PROBE SDK_INT=" + Build.VERSION.SDK_INT);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }
}
