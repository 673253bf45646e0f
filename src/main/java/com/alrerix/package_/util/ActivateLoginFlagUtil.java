/*
 * Keeps two encrypted marker strings, one for activation and login and one for the register
 * report, each stored twice: in an app file through FileStorage and in an external storage file
 * through SdCardStorage. The getters try the app file first, fall back to the external copy, and
 * copy whichever one they found into the other place before decrypting it. The savers build the
 * plain text from metadata ids, encrypt it once, and write the same ciphertext to both places.
 * Both stores only ever hold ciphertext, so raw text can be copied between them unchanged.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 判断用户是否激活过，是否登录过
 */
public class ActivateLoginFlagUtil {

    /**
     * 获取激活登录标识符
     *
     * @param ctx 上下文
     * @return flag
     */
    public static String getActivateLoginFlag(Context ctx) {
        Logger.logDebug("OkActivateLoginFlagUtil getFlag() is called");
        String filename = StoragePaths.getActivateLoginFlagSaveName(ctx);
        // The app file is checked first; the external copy is only a fallback.
        String flag = FileStorage.readFile(ctx, filename);
        if (TextUtils.isEmpty(flag)) {
            Logger.logError("not get the activate login flag form the app file");
            String filePath = StoragePaths.getActivateLoginFlagPath(ctx);
            // readSdCardFile gives "" when storage permission is missing, storage is not mounted
            // or the file does not exist, so each of these cases ends in the empty branch below.
            flag = SdCardStorage.readSdCardFile(ctx, filePath);
            if (TextUtils.isEmpty(flag)) {
                Logger.logError("not get the activate login flag from the sd card file");
            } else {
                Logger.logDebug("get the activate login flag from the sd card file");
                // Restores the app copy from the external one, so the next call finds it in the
                // first branch.
                FileStorage.writeFile(ctx, StoragePaths.getActivateLoginFlagSaveName(ctx), flag);
            }
        } else {
            Logger.logDebug("get the activate login flag from the app file");
            String filePath = StoragePaths.getActivateLoginFlagPath(ctx);
            // Rewrites the external copy from the app copy, for example after it was deleted or
            // once storage permission is granted; the write result is ignored.
            SdCardStorage.writeSdCardFile(ctx, filePath, flag);
        }
        // Only a non-empty value is decrypted; when neither store had the flag, the empty value is
        // returned as it was read.
        if (!TextUtils.isEmpty(flag)) {
            AesCipher aesCipher = new AesCipher();
            flag = aesCipher.decryptString(flag);
        }
        return flag;
    }

    /**
     * 保存激活登录标识符
     *
     * @param ctx 上下文
     */
    public static void saveActivateLoginFlag(Context ctx) {
        Logger.logDebug("OkActivateLoginFlagUtil saveFlag() is called");
        // The game id is followed directly by the ad id with no separator, so ids "12" and "34"
        // give "1234".
        String oriFlag = MetaDataReader.getGameId(ctx) + MetaDataReader.getAdId(ctx);
        AesCipher aesCipher = new AesCipher();
        // A single ciphertext is shared by both stores, which lets the getter copy it between them
        // without encrypting again.
        String flag = aesCipher.encryptString(oriFlag);
        // A failed write is only logged; callers get no result, and the external write is tried
        // either way.
        if (FileStorage.writeFile(ctx, StoragePaths.getActivateLoginFlagSaveName(ctx), flag)) {
            Logger.logDebug("save activate login flag to app file successfully");
        } else {
            Logger.logDebug("save activate login flag to app file failed");
        }
        String filePath = StoragePaths.getActivateLoginFlagPath(ctx);
        if (SdCardStorage.writeSdCardFile(ctx, filePath, flag)) {
            Logger.logDebug("save activate login flag to sd card file successfully");
        } else {
            Logger.logDebug("save activate login flag to sd card file failed");
        }
    }

    /**
     * 获取玩家的注册上报标识符
     *
     * @param ctx 上下文
     * @return flag
     */
    public static String getRegisterReportFlag(Context ctx) {
        Logger.logDebug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        String filename = StoragePaths.getRegisterReportFlagSaveName(ctx);
        // Same lookup and cross-copy order as getActivateLoginFlag, but with the register report
        // file names.
        String flag = FileStorage.readFile(ctx, filename);
        if (TextUtils.isEmpty(flag)) {
            Logger.logError("not get the register report flag form the app file");
            String filePath = StoragePaths.getRegisterReportFlagPath(ctx);
            flag = SdCardStorage.readSdCardFile(ctx, filePath);
            if (TextUtils.isEmpty(flag)) {
                Logger.logError("not get the register report flag from the sd card file");
            } else {
                Logger.logDebug("get the register report flag from the sd card file");
                FileStorage.writeFile(ctx, StoragePaths.getRegisterReportFlagSaveName(ctx), flag);
            }
        } else {
            Logger.logDebug("get the register report flag from the app file");
            String filePath = StoragePaths.getRegisterReportFlagPath(ctx);
            SdCardStorage.writeSdCardFile(ctx, filePath, flag);
        }
        if (!TextUtils.isEmpty(flag)) {
            AesCipher aesCipher = new AesCipher();
            flag = aesCipher.decryptString(flag);
        }
        return flag;
    }

    /**
     * 保存玩家的注册上报标识符
     *
     * @param ctx 上下文
     */
    public static void saveRegisterReportFlag(Context ctx) {
        Logger.logDebug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        String userId = SpPrefs.getUserId(ctx);
        // The user id is appended last; getString defaults to "", so with no saved user this plain
        // text matches the activation flag's, e.g. "12"+"34"+"" gives "1234".
        String oriFlag = String.format("%s%s%s", MetaDataReader.getGameId(ctx), MetaDataReader.getAdId(ctx), userId);
        AesCipher aesCipher = new AesCipher();
        String flag = aesCipher.encryptString(oriFlag);
        if (FileStorage.writeFile(ctx, StoragePaths.getRegisterReportFlagSaveName(ctx), flag)) {
            Logger.logDebug("save register report flag to app file successfully");
        } else {
            Logger.logDebug("save register report flag to app file failed");
        }
        String filePath = StoragePaths.getRegisterReportFlagPath(ctx);
        if (SdCardStorage.writeSdCardFile(ctx, filePath, flag)) {
            Logger.logDebug("save register report flag to sd card file successfully");
        } else {
            Logger.logDebug("save register report flag to sd card file failed");
        }
    }

}
