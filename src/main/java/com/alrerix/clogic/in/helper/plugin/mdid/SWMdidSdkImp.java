/*
 * Obtains the device's OAID, and optionally VAID and AAID, through whichever mdid support library
 * is on the classpath, touching it only by reflection, and then triggers activation through
 * ActivateFlagUtil. InitEntry probes for the library classes and records in checkMatchVersion
 * whether a usable one exists. InitSdk reads that flag, so InitEntry should run first; otherwise
 * the flag's initial true sends InitSdk straight into getDid. getDid picks the newest library
 * found and registers a dynamic proxy as its listener, which pulls the supplier object out of the
 * callback arguments and passes it to makeResult. For the huawei2 platform tag on a HUAWEI-branded
 * device, the id is read on a background thread through the HMS ads identifier client instead.
 */
package com.alrerix.clogic.in.helper.plugin.mdid;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.core.mdid.MdidSdk;
import com.alrerix.package_.util.ActivateFlagUtil;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SpPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWMdidSdkImp implements MdidSdk {
    public final String TAG = "SWMdidSdkImp";
    /**
     * Starts true and is cleared by InitEntry when no supported library is found or the JLibrary
     * entry call fails. InitSdk and the three make methods read it to skip the reflective lookup
     * and activate directly.
     */
    public boolean checkMatchVersion = true;
    //证书是否已初始化，只初始化一次
    public boolean isCertInit = false;

    /**
     * Probes the newest library first (CertChecker, then MainMdidSdk, then JLibrary) and stops at
     * the first class found. Only the JLibrary branch goes on to check the 1.0.13 and 1.0.10
     * listener packages, because those versions need JLibrary.InitEntry to have run.
     */
    @Override
    public void InitEntry(Context ctx) {
        // Tracks only the outcome of the reflective JLibrary.InitEntry call and is folded into
        // checkMatchVersion at the end.
        boolean mainVersionMatch = true;
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker");
            // Runs only when CertChecker resolved. Only ClassNotFoundException is caught here, so
            // an error from loading the native library propagates to the caller.
            System.loadLibrary("nllvm1623827671");
            Log.i(TAG, "current oaid version: 1.0.26");
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.bun.miitmdid.core.MainMdidSdk");
                Log.i(TAG, "current oaid version: 1.0.25");
            } catch (ClassNotFoundException eMdid25) {
                try {
                    Class<?> jLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
                    try {
                        // InitEntry is static, hence the null receiver. Any reflective failure
                        // marks the main version as unusable but still lets the version checks
                        // below run and log.
                        jLibrary.getDeclaredMethod("InitEntry", Context.class).invoke(null, ctx);
                    } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException eJLibrary) {
                        //noinspection CallToPrintStackTrace
                        eJLibrary.printStackTrace();
                        mainVersionMatch = false;
                    }

                    try {
                        // Both the listener and the supplier class must resolve. The second
                        // forName is not reached if the first throws, so the pair is checked as a
                        // unit.
                        Class.forName("com.bun.supplier.IIdentifierListener");
                        Class.forName("com.bun.supplier.IdSupplier");
                        Log.i(TAG, "current oaid version: 1.0.13");
                    } catch (ClassNotFoundException mdid13) {
                        try {
                            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                            Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                            Log.i(TAG, "current oaid version: 1.0.10");
                        } catch (ClassNotFoundException mdid10) {
                            Log.i(TAG, "there is no any oaid version had selected");
                            // JLibrary exists but neither listener package does, so no version can
                            // be driven.
                            checkMatchVersion = false;
                        }
                    }

                } catch (ClassNotFoundException jLibraryError) {
                    Log.d(TAG, "there is no any oaid(1.0.10 ; 1.0.13; 1.0.25; 1.0.26) support library exist");
                    checkMatchVersion = false;
                }
            }

        }

        // Applied after every branch, so a failed JLibrary.InitEntry disables the lookup even when
        // a 1.0.13 or 1.0.10 listener package was found.
        if (!mainVersionMatch) {
            checkMatchVersion = false;
        }

    }

    /**
     * Returns -10 when the HMS route is taken, 0 when no library matched and activation ran
     * directly, otherwise the code from getDid. Each reported error code and each callback outcome
     * leads to callActivate.
     */
    @Override
    public int InitSdk(final Context ctx) {
        if (!checkMatchVersion) {
            Log.i(TAG, "InitSdk: 没有可用版本，直接激活");

            // This call passes a null callback and version 26. If the Huawei lookup throws,
            // getHuaweiHonorOaid activates directly instead of falling back to an mdid version.
            if ("huawei2".equals(MetaDataReader.getPlatform(ctx)) && "HUAWEI".equals(Build.BRAND)) {
                Log.i(TAG, "InitSdk: 华为渠道，华为手机。。 使用华为SDK的方法获取oaid");
                getHuaweiHonorOaid(ctx, null, 26);
                return -10;
            }

            // No library matched and the device is not on the HMS route, so activation goes ahead
            // without an id.
            callActivate(ctx);
            return 0;
        }

        // Every path through this callback ends in callActivate, so activation waits for the
        // library's answer whether it is an id, an empty id or an error.
        int code = getDid(ctx, new OaidCallback() {
            @Override
            public void onOaid(String oaid) {
                // An empty or null OAID is not saved, so any value SpPrefs already holds is kept.
                if (TextUtils.isEmpty(oaid)) {
                    Log.i(TAG, " support return oaid value is empty ");
                    callActivate(ctx);
                    return;
                }

                Log.i(TAG, " support " + oaid);
                SpPrefs.saveOaid(ctx, oaid);
                callActivate(ctx);
            }

            @Override
            public void onError(String s) {
                Log.d(TAG, "onOtherError: " + s);
                callActivate(ctx);
            }
        });

        // For these five codes the branch logs that the library will not call onSupport, so
        // activation is triggered here instead of from the listener.
        if (code == 1008616) {
            Log.w(TAG, "证书未初始化或证书无效，SDK内部不会回调onSupport");
            callActivate(ctx);
        } else if (code == 1008612) {
            Log.w(TAG, "不支持的设备, SDK内部不会回调onSupport");
            callActivate(ctx);
        } else if (code == 1008613) {
            Log.w(TAG, "加载配置文件出错, SDK内部不会回调onSupport");
            callActivate(ctx);
        } else if (code == 1008611) {
            Log.w(TAG, "不支持的设备厂商, SDK内部不会回调onSupport");
            callActivate(ctx);
        } else if (code == 1008615) {
            Log.w(TAG, "sdk调用出错, SSDK内部不会回调onSupport");
            callActivate(ctx);
        } else if (code == 1008614) {
            // Neither this code nor 1008610 calls callActivate, because the logged reason says the
            // listener will still be called and that callback activates.
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (code == 1008610) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (code == -10) {
            Log.i(TAG, "当前设备是为华为或者荣耀，使用特殊方式获取oaid");
            callActivate(ctx);
        } else {
            // Also reached with -1, which the make methods return after a caught exception or a
            // null result code. In that case onError has already run.
            Log.w(TAG, "getDid: unknown code: " + code);
            callActivate(ctx);
        }

        return code;
    }

    /**
     * Funnels every activation path through one call so the trigger can be changed in one place.
     */
    private void callActivate(Context ctx) {
        ActivateFlagUtil.activateWhenReady(ctx);
    }

    /**
     * 根据可用的mdid库版本获取设备标识符（OAID/VAID/AAID），返回SDK初始化结果码
     */
    public int getDid(Context ctx, final IdCallback callback) {
        // A class present only in the 1.0.26 library selects that path; the Huawei check and
        // checkMatchVersion are applied inside each make method.
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker");
            return makeMdid26(ctx, callback);
        } catch (ClassNotFoundException e) {
            // 没有1.0.26，继续检查1.0.25
        }

        try {
            Class.forName("com.bun.miitmdid.core.MainMdidSdk");
            return makeMdid25(ctx, callback, false);
        } catch (ClassNotFoundException e) {
            // 没有1.0.25，使用1.0.10/1.0.13
        }

        // Reached when neither newer marker class exists. forHuawei is false, so the HMS route is
        // still considered.
        return makeMdid10And13(ctx, callback, false);

    }

    /**
     * Reads an asset line by line and ends each line with '\n', so an asset holding "A\r\nB" comes
     * back as "A\nB\n". Returns an empty string when the asset cannot be opened or read.
     */
    public String loadPemFromAssetFile(Context context, String pemAssetsName) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream assets = assetManager.open(pemAssetsName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(assets));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append('\n');
            }
            return buffer.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }

        return "";
    }

    private int makeMdid26(Context ctx, final IdCallback callback) {
        String platform = MetaDataReader.getPlatform(ctx);
        // On the HMS route the id arrives from a background thread. If that lookup throws, version
        // 26 has no mdid fallback and simply activates.
        if ("huawei2".equals(platform) && "HUAWEI".equals(Build.BRAND)) {
            getHuaweiHonorOaid(ctx, callback, 26);
            return -10;
        }

        // Reached when getDid is called directly without a matching library, because InitSdk never
        // calls getDid with the flag false.
        if (!checkMatchVersion) {
            callActivate(ctx);
            return 0;
        }


        int code = -1;
        try {
            // 加载证书文件
            String assetsPemFile = ctx.getPackageName() + ".cert.pem";
            // The asset name is the package name plus a suffix, so an app packaged as
            // com.example.app loads com.example.app.cert.pem. A missing asset yields an empty
            // certificate string.
            String cert = loadPemFromAssetFile(ctx, assetsPemFile);

            Class<?> helperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");

            //初始化证书
            Method initCert = helperClass.getDeclaredMethod("InitCert", Context.class, String.class);
            // InitCert is invoked only while no earlier call has succeeded. A failure is logged,
            // and InitSdk still runs below.
            if (!isCertInit) {
                Object invoke = initCert.invoke(null, ctx, cert);
                if (invoke != null) {
                    isCertInit = (boolean) invoke;
                }

                if (!isCertInit) {
                    Log.w(TAG, "makeMdid26: 证书初始化失败");
                }
            }

            Class<?> listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            final Class<?> idSupplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

            InvocationHandler invocationHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // 从回调参数中取出IdSupplier
                    if (args.length > 0) {
                        Object idSupplier = null;
                        if (args.length == 1) {
                            idSupplier = args[0];
                        } else if (args.length == 2) {
                            idSupplier = args[1];
                        }
                        if (idSupplier == null) return null;

                        makeResult(callback, idSupplierClass, idSupplier);
                    }
                    return null;
                }
            };

            // The proxy implements the library's listener interface, which this code cannot name
            // at compile time.
            Object listener = Proxy.newProxyInstance(SWMdidSdkImp.class.getClassLoader(), new Class[]{listenerClass}, invocationHandler);
            Method initSdk = helperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class
                    , listenerClass);
            // InitSdk is called on a fresh helper instance with true as its boolean argument.
            Object helper = helperClass.newInstance();
            Object initResult = initSdk.invoke(helper, ctx, true, listener);

            // A null return keeps the code at -1, which InitSdk treats as an unknown code.
            if (initResult != null) {
                code = (int) initResult;
            }
        } catch (InstantiationException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("Exception");
            }
        } catch (Throwable e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("Throwable");
            }
        }

        return code;
    }

    /**
     * forHuawei is true only when called as the fallback from the HMS thread. Skipping the brand
     * check then keeps the fallback from starting another HMS lookup.
     */
    private int makeMdid25(Context ctx, final IdCallback callback, boolean forHuawei) {
        String platform = MetaDataReader.getPlatform(ctx);
        if (!forHuawei) {
            if ("huawei2".equals(platform) && "HUAWEI".equals(Build.BRAND)) {
                getHuaweiHonorOaid(ctx, callback, 25);
                return -10;
            }
        }

        // Checked after the Huawei branch, so the HMS route is taken even when no mdid library
        // matched.
        if (!checkMatchVersion) {
            callActivate(ctx);
            return 0;
        }

        int code = -1;
        try {
            Class<?> helperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            final Class<?> supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

            // Only two-argument listener calls are handled, and the supplier is the second
            // argument.
            InvocationHandler invocationHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // 从回调参数中取出IdSupplier
                    if (args.length != 2) return null;
                    Object idSupplier = args[1];
                    makeResult(callback, supplierClass, idSupplier);
                    return null;
                }
            };

            Object listener = Proxy.newProxyInstance(SWMdidSdkImp.class.getClassLoader(), new Class[]{listenerClass}, invocationHandler);
            Method initSdk = helperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class
                    , listenerClass);
            Object helper = helperClass.newInstance();
            Object result = initSdk.invoke(helper, ctx, true, listener);

            // A null result fails the unboxing cast and is reported through the general Exception
            // branch with its message.
            code = (int) result;
        } catch (InstantiationException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                // Unlike the other branches, this one passes the exception's message, which can be
                // null.
                callback.onError(e.getMessage());
            }
        } catch (Throwable e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("Throwable");
            }
        }

        return code;
    }

    /**
     * Shares the flow of makeMdid25 but drives the older MdidSdk class, whose InitSdk takes only a
     * context and a listener.
     */
    private int makeMdid10And13(Context ctx, final IdCallback callback, boolean forHuawei) {
        String platform = MetaDataReader.getPlatform(ctx);
        if (!forHuawei) {
            if ("huawei2".equals(platform) && "HUAWEI".equals(Build.BRAND)) {
                getHuaweiHonorOaid(ctx, callback, 13);
                return -10;
            }
        }

        if (!checkMatchVersion) {
            callActivate(ctx);
            return 0;
        }

        int code = -1;
        try {
            Class<?> sdkClass = Class.forName("com.bun.miitmdid.core.MdidSdk");
            Object sdk = sdkClass.newInstance();

            Class listenerClass = null;
            Class supplierClass = null;
            // Tries the 1.0.13 listener package first and then the 1.0.10 one. A
            // ClassNotFoundException here is absorbed, leaving the pair null.
            try {
                listenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                supplierClass = Class.forName("com.bun.supplier.IdSupplier");
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "getDid: 未找到mdid13的库");
                try {
                    listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    supplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                } catch (ClassNotFoundException e1) {
                    Log.d(TAG, "getDid: 未找到mdid10的库");
                }
            }

            // Neither package resolved, so the callback gets an error and the method returns -1
            // from inside the try.
            if (listenerClass == null || supplierClass == null) {
                if (callback != null) {
                    callback.onError("没有找到Mdid相关的库");
                }
                return code;
            }

            final Class idSupplierClass = supplierClass;
            InvocationHandler invocationHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // 从回调参数中取出IdSupplier
                    Object idSupplier = args[1];
                    // The supplier is taken as the second argument of the listener call.
                    makeResult(callback, idSupplierClass, idSupplier);
                    return null;
                }
            };

            Object listener = Proxy.newProxyInstance(SWMdidSdkImp.class.getClassLoader(), new Class[]{listenerClass}, invocationHandler);
            // The lookup uses whichever listener class was found, so the method signature matches
            // the library version that is present.
            Method initSdk = sdkClass.getDeclaredMethod("InitSdk", Context.class, listenerClass);
            Object result = initSdk.invoke(sdk, ctx, listener);
            code = (int) result;
        } catch (InstantiationException e) {
            if (callback != null) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            if (callback != null) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            if (callback != null) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            if (callback != null) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            if (callback != null) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } catch (Throwable e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
            if (callback != null) {
                callback.onError("Throwable");
            }
        }

        return code;
    }

    /**
     * 华为、荣耀获取oaid，自行获取并自行存储
     */
    private void getHuaweiHonorOaid(final Context ctx, final IdCallback callback, final int mdidVersion) {
        // Runs the lookup on a new thread each time, so the caller returns before any id is
        // stored. The callback reaches the mdid fallback only, and when it is null, makeResult
        // matches no branch and delivers nothing.
        Log.i(TAG, "getHuaweiHonorOaid: mdidVersion = " + mdidVersion);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> clientClass = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
                    Method method = clientClass.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
                    // Both the client call and the Info getter are resolved by name, so this only
                    // works when the HMS identifier library is packaged. Otherwise the catch below
                    // handles the failure.
                    Object info = method.invoke(null, ctx);

                    Class<?> infoClass = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient$Info");
                    Method getId = infoClass.getMethod("getId");
                    String oaid = (String) getId.invoke(info);

                    // An empty id is not stored, but activation goes on. Only an exception leads to
                    // the fallback below.
                    if (!TextUtils.isEmpty(oaid)) {
                        Log.i(TAG, "Huawei , get oaid = " + oaid);
                        SpPrefs.saveOaid(ctx, oaid);
                    }
                    callActivate(ctx);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Version 25 and version 13 fall back to their mdid path with forHuawei set.
                    // The fallback's return code is dropped, so the callback is its only result
                    // channel. Any other version, 26 included, activates without an id.
                    if (mdidVersion == 25) {
                        makeMdid25(ctx, callback, true);
                    } else if (mdidVersion == 13) {
                        makeMdid10And13(ctx, callback, true);
                    } else {
                        callActivate(ctx);
                    }
                }
            }
        }).start();
    }


    /**
     * AllIdCallback is tested first because it also matches the three narrower interfaces. Checked
     * later, it would receive only the OAID. Each getter result may be null and is forwarded as
     * is.
     */
    private void makeResult(IdCallback callback, Class<?> supplierClass, Object idSupplier) {
        if (callback instanceof AllIdCallback) {
            String oaid = getReturnValue(supplierClass, idSupplier, "getOAID");
            String vaid = getReturnValue(supplierClass, idSupplier, "getVAID");
            String aaid = getReturnValue(supplierClass, idSupplier, "getAAID");

            ((AllIdCallback) callback).onOaid(oaid);
            ((AllIdCallback) callback).onVaid(vaid);
            ((AllIdCallback) callback).onAaid(aaid);
        } else if (callback instanceof OaidCallback) {
            String oaid = getReturnValue(supplierClass, idSupplier, "getOAID");
            ((OaidCallback) callback).onOaid(oaid);
        } else if (callback instanceof VaidCallback) {
            String vaid = getReturnValue(supplierClass, idSupplier, "getVAID");
            ((VaidCallback) callback).onVaid(vaid);
        } else if (callback instanceof AaidCallback) {
            String aaid = getReturnValue(supplierClass, idSupplier, "getAAID");
            ((AaidCallback) callback).onAaid(aaid);
        }
    }


    /**
     * value is null when the reflective call throws or the getter returns null.
     */
    private String getReturnValue(Class<?> supplierClass, Object idSupplier, String methodName) {
        String value = null;
        try {
            // The getter is looked up by name with no parameters on every call, and none of the
            // lookups are cached.
            Method getter = supplierClass.getDeclaredMethod(methodName);
            value = (String) getter.invoke(idSupplier);
        } catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | IllegalAccessException e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }

        return value;
    }


    /**
     * Base of the result callbacks. onError gets either an exception class name, an exception
     * message or a fixed text.
     */
    public interface IdCallback {
        void onError(String s);
    }

    public interface OaidCallback extends IdCallback {
        void onOaid(String oaid);
    }

    public interface VaidCallback extends IdCallback {
        void onVaid(String vaid);
    }

    public interface AaidCallback extends IdCallback {
        void onAaid(String aaid);
    }

    /**
     * Receives all three ids from one supplier, in the order OAID, VAID, AAID.
     */
    public interface AllIdCallback extends OaidCallback, VaidCallback, AaidCallback {
    }

}
