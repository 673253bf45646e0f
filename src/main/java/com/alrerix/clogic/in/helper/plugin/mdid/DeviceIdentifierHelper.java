/*
 * Reaches a device-identifier library only through reflection, so its classes are looked up by
 * name at run time and any missing class or method ends in a caught exception. register must
 * succeed first and set hadRegister. Until then, getOAID and supportedOAID skip the library and
 * only call callActivate. getOAID builds a dynamic proxy for the library's IGetter interface and
 * passes it to DeviceID.getOAID. On completion it stores the id with SpPrefs, calls callActivate
 * and forwards the id to the callback. On error it retries once through retryOAID, whose proxy
 * stores and forwards the id but leaves activation to its caller.
 */
package com.alrerix.clogic.in.helper.plugin.mdid;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.ActivateFlagUtil;
import com.alrerix.package_.util.SpPrefs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * DeviceIdentifier Helper.
 *
 */
public class DeviceIdentifierHelper {

    /**
     * true注册成功，false注册失败
     */
    public static boolean hadRegister;

    /**
     * Every path in this class that triggers activation goes through here, whether or not an OAID
     * was obtained.
     */
    public static void callActivate(Context context) {
        ActivateFlagUtil.activateWhenReady(context);
    }

    /**
     * 获取OAID/AAID，异步返回结果
     *
     * @param context  Context
     * @param callback 异步返回结果
     */
    public static void getOAID(Context context, ICallback<String> callback) {
        // Before register has succeeded no lookup is attempted: activation runs at once, and the
        // callback receives neither onPositive nor onNegative.
        if (!hadRegister) {
            callActivate(context);
            return;
        }
        try {
            Log.i("xqx-test", "DeviceIdentifierHelper: getOAID ");
            final Class<?> deviceIdClass = Class.forName("com.github.gzuliyujiang.oaid.DeviceID");
            Class<?> getterClass = Class.forName("com.github.gzuliyujiang.oaid.IGetter");
            // The handler dispatches on the method name only, and any other name falls through to
            // return null.
            Object proxyObj = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class[]{getterClass}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            String name = method.getName();
                            if ("onOAIDGetComplete".equals(name)) {
                                // The first argument is cast to String and passed on unchanged, so
                                // whatever the library reports, null included, reaches SpPrefs and
                                // the callback.
                                String oaid = (String) args[0];
                                Log.i("xqx-test", "invoke: onOAIDGetComplete = " + oaid);
                                SpPrefs.saveOaid(context, oaid);
                                callActivate(context);
                                if (callback != null) {
                                    callback.onPositive(oaid);
                                }
                            } else if ("onOAIDGetError".equals(name)) {
                                Log.i("xqx-test", "onOAIDGetError: 获取OAID/AAID失败 ");
                                // The lookup is retried once through retryOAID. callActivate runs
                                // after the retry whichever way it ends, so activation is not held
                                // back by a missing OAID.
                                DeviceIdentifierHelper.retryOAID(context, new ICallback<String>() {
                                    @Override
                                    public void onPositive(String result) {
                                        callActivate(context);
                                        if (callback != null) {
                                            callback.onPositive(result);
                                        }
                                    }

                                    @Override
                                    public void onNegative(Bundle requestResult) {
                                        callActivate(context);
                                        if (callback != null) {
                                            callback.onNegative(new Bundle());
                                        }
                                    }
                                });
                            }
                            return null;
                        }
                    });
            // getDeclaredMethod needs the exact parameter types, so the loaded IGetter class is
            // given. The static method is then invoked with a null receiver.
            Method getOAID = deviceIdClass.getDeclaredMethod("getOAID", Context.class, getterClass);
            getOAID.invoke(null, context, proxyObj);
        } catch (Exception e) {
            // Any reflection failure, such as the library being absent, is only printed. On this
            // path the callback is not called and callActivate does not run.
            e.printStackTrace();
        }
    }

    /**
     * 获取OAID/AAID，异步返回结果
     * @param context  Context
     * @param callback 异步返回结果
     */
    public static void retryOAID(Context context, ICallback<String> callback) {
        // Repeats getOAID's lookup with its own proxy. Unlike getOAID, it does not check
        // hadRegister or call callActivate. On error it reports onNegative with an empty Bundle
        // instead of retrying again.
        try {
            Log.i("xqx-test", "DeviceIdentifierHelper: retryOAID ");
            final Class<?> deviceIdClass = Class.forName("com.github.gzuliyujiang.oaid.DeviceID");
            Class<?> getterClass = Class.forName("com.github.gzuliyujiang.oaid.IGetter");
            Object proxyObj = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class[]{getterClass}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            String name = method.getName();
                            if ("onOAIDGetComplete".equals(name)) {
                                String oaid = (String) args[0];
                                Log.i("xqx-test", "invoke: onOAIDGetComplete2 = " + oaid);
                                SpPrefs.saveOaid(context, oaid);
                                if (callback != null) {
                                    callback.onPositive(oaid);
                                }
                            } else if ("onOAIDGetError".equals(name)) {
                                Log.i("xqx-test", "onOAIDGetError2: 获取OAID/AAID失败 ");
                                if (callback != null) {
                                    callback.onNegative(new Bundle());
                                }
                            }
                            return null;
                        }
                    });
            Method getOAID = deviceIdClass.getDeclaredMethod("getOAID", Context.class, getterClass);
            getOAID.invoke(null, context, proxyObj);
        } catch (Exception e) {
            // A failure here leaves the given callback uncalled, so when getOAID is retrying, its
            // callActivate in that callback does not run either.
            e.printStackTrace();
        }
    }

    public static void register(Object application) {
        // Only an Application instance is registered; any other non-null object is ignored without
        // a log line, and hadRegister keeps its value.
        if (application != null) {
            if (application instanceof Application) {
                try {
                    Application app = ((Application) application);
                    final Class<?> deviceIdentifierClass = Class.forName("com.github.gzuliyujiang.oaid.DeviceIdentifier");
                    Method register = deviceIdentifierClass.getDeclaredMethod("register", Application.class);
                    register.invoke(null, app);
                    Log.i("xqx-test", "DeviceIdentifierHelper: register ");
                    // The flag is set only after the reflective register call returns. A missing
                    // library therefore leaves getOAID and supportedOAID in their unregistered
                    // fallback.
                    hadRegister = true;
                } catch (Exception e) {
                    Log.i("xqx-test", "DeviceIdentifierHelper: no DeviceIdentifier ");
                    e.printStackTrace();
                }
            }
        } else {
            Log.i("xqx-test", "DeviceIdentifierHelper: application = null ");
        }
    }

    public static boolean supportedOAID(Context context) {
        // Like getOAID, an unregistered helper triggers activation and answers false without
        // asking the library.
        if (!hadRegister) {
            callActivate(context);
            return false;
        }
        try {
            final Class<?> deviceIdClass = Class.forName("com.github.gzuliyujiang.oaid.DeviceID");
            Method supportedOAID = deviceIdClass.getDeclaredMethod("supportedOAID", Context.class);
            Boolean result = (Boolean) supportedOAID.invoke(null, context);
            Log.i("xqx-test", "DeviceIdentifierHelper: supportedOAID ");
            // Unboxing happens inside the try: if the library returns null, the
            // NullPointerException is caught and the method falls through to return false.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a false result can mean either unsupported or that
        // the check could not run.
        return false;
    }

}
