/*
 * Creates objects from class names at runtime and keeps one MdidSdk implementation in a static
 * map, so later calls reuse it. createInstance returns null when the class cannot be found or
 * instantiated. getMdidSdk does not cache a null result, so each call retries loading until one
 * succeeds.
 */
package com.alrerix.package_.reflect;

import android.util.Log;

import com.alrerix.core.mdid.MdidSdk;

import java.util.HashMap;

public class ReflectHelper {

    public static HashMap<String, Object> cache = new HashMap<>();

    /**
     * Uses the class's no-argument constructor; the cast to T is unchecked, so a wrong type only
     * fails where the caller assigns the result.
     */
    public static <T> T createInstance(String className) {
        T newInstance = null;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
            newInstance = (T) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("SWReflectHelper", "getSdkWithReflect: " + e.getMessage());
        }
        // When the class loads but instantiation fails, newInstance is still null, so null is
        // returned in both failure cases.
        if (clazz == null) {
            return null;
        }
        return newInstance;
    }

    public static MdidSdk getMdidSdk() {
        // The cache is keyed by the implementation's class name.
        if (cache.get("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp") != null) {
            return (MdidSdk) cache.get("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp");
        }
        MdidSdk baseSdk = ReflectHelper.createInstance("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp");
        // A failed load is not stored, so the next call tries again.
        if (baseSdk == null) {
            return null;
        }
        cache.put("com.alrerix.clogic.in.helper.plugin.mdid.SWMdidSdkImp", baseSdk);
        return baseSdk;
    }

}
