/*
 * Looks up resource ids and strings by name in the package of the given context. When the context
 * is null, it falls back to the application-wide SWApplication.context. Every lookup ends in
 * Resources.getIdentifier, which returns 0 for a name it cannot find. The typed helpers only fix
 * the resource type.
 */
package com.alrerix.package_.util;

import android.content.Context;

import com.alrerix.clogic.out.SWApplication;

public class ResourceUtil {
    public static int getIdResource(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    /**
     * 获取指定的context中的资源ID
     */
    public static int getIdentifier(Context context, String defType, String resourceName) {
        if (context == null) {
            context = SWApplication.context;
        }
        return context.getResources().getIdentifier(resourceName, defType, context.getPackageName());
    }

    public static int getLayoutId(Context context, String layoutName) {
        return getResourceId(context, layoutName, "layout");
    }

    public static int getAnimatorId(Context context, String name) {
        return getResourceId(context, name, "animator");
    }

    public static int getStringId(Context context, String name) {
        // This fallback repeats the one in getIdentifier, so a null context is resolved before
        // either call.
        if (context == null) {
            context = SWApplication.context;
        }
        return getIdentifier(context, "string", name);
    }

    /**
     * The argument order is (name, type); swapping it with getIdentifier's silently returns 0.
     */
    public static int getResourceId(Context context, String name, String type) {
        if (context == null) {
            context = SWApplication.context;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, "color", name);
    }

    /**
     * 获取指定的context中的资源ID
     */
    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static String getColorString(Context context, String colorName) {
        if (context == null) {
            context = SWApplication.context;
        }
        int colorId = getColorId(context, colorName);
        // The id from getColorId is read with getString. An unknown name gives id 0, and
        // getString(0) throws Resources.NotFoundException.
        return context.getResources().getString(colorId);
    }

    public static String getStringByName(Context context, String name) {
        if (context == null) {
            context = SWApplication.context;
        }
        int strId = getStringId(context, name);
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException
        // instead of returning null.
        return context.getResources().getString(strId);
    }
}
