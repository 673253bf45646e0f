/*
 * Builds the relative paths and file names under which the device ID and the activation and
 * registration flags are saved. Names are MD5 hex strings, built from constant seeds for the
 * device ID and activation time, and from meta-data, the ad ID and the user ID for the flags.
 * Paths join the base directory with either a fixed device-ID folder or the app's package name.
 * The device ID path therefore comes out the same for every package, while flag paths differ per
 * package.
 */
package com.alrerix.package_.util;

import android.content.Context;

import java.io.File;

public class StoragePaths {

    /**
     * Relative and ending in a separator, so a folder or name can be appended directly.
     */
    public static String baseDir = "android" + File.separator + "data" + File.separator + "suwan" + File.separator;

    public static String getActivateTimePath(Context context) {
        String packageName = context.getPackageName();
        String fileName = StoragePaths.getActivateTimeSaveName(context);
        return baseDir + packageName + File.separator + fileName;
    }

    /**
     * Returns the same name on every call, since the seed is constant. DeviceInfo uses it as the
     * app-file name, the preferences key and the last part of the external storage path.
     */
    public static String getDeviceIdSaveName() {
        return HashUtils.md5String("suwandeviceidsavename");
    }

    public static String getDeviceIdPath(Context context) {
        return baseDir + "deviceid" + File.separator + getDeviceIdSaveName();
    }

    /**
     * Concatenates the game ID and ad ID before hashing, so a change to either gives a new name. A
     * null from getMetaData becomes the text "null" in the concatenation.
     */
    public static String getActivateLoginFlagSaveName(Context context) {
        String adId = MetaDataReader.getAdId(context);
        String gameId = MetaDataReader.getGameId(context);
        return HashUtils.md5String(gameId + adId);
    }

    /**
     * Adds the user ID to the hash input, so each user under the same game and ad ID gets a
     * separate flag name.
     */
    public static String getRegisterReportFlagSaveName(Context context) {
        String uid = SpPrefs.getUserId(context);
        String gameId = MetaDataReader.getGameId(context);
        String adId = MetaDataReader.getAdId(context);
        return HashUtils.md5String(String.format("%s%s%s", gameId, adId, uid));
    }

    public static String getActivateFilePath(Context context) {
        String packageName = context.getPackageName();
        String fileName = StoragePaths.getActivateFlagSaveName(context);
        return baseDir + packageName + File.separator + fileName;
    }

    public static String getActivateLoginFlagPath(Context context) {
        String packageName = context.getPackageName();
        String fileName = StoragePaths.getActivateLoginFlagSaveName(context);
        return baseDir + packageName + File.separator + fileName;
    }

    public static String getRegisterReportFlagPath(Context context) {
        String packageName = context.getPackageName();
        String fileName = StoragePaths.getRegisterReportFlagSaveName(context);
        return baseDir + packageName + File.separator + fileName;
    }

    public static String getActivateTimeSaveName(Context context) {
        return HashUtils.md5String("suwanactivatetimesavename");
    }

    /**
     * An ad ID that is null or only whitespace is replaced by the fixed seed, so the name is
     * always defined. Otherwise the ad ID itself is hashed, without trimming.
     */
    public static String getActivateFlagSaveName(Context context) {
        String adId = MetaDataReader.getAdId(context);
        String seed = "suwanactivateflagsavename";
        String suffix = (adId == null || "".equals(adId.trim())) ? seed : adId;
        return HashUtils.md5String(suffix);
    }
}
