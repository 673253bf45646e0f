/*
 * Tracks whether this device has finished activation by keeping the advertising ID, encrypted with
 * AesCipher, as a flag and comparing it with the current ID. activateWhenReady either activates at
 * once or waits on SdkController's single config listener. activateDevice skips the network call
 * when isActivated already holds; on a positive response, saveFlag and saveActivateTime store the
 * flag and a timestamp. The flag is written to an app file, an SD card file and SharedPreferences
 * keyed by the ad ID. getFlag copies whichever file copy exists onto the other, then reads the
 * preference copy.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.dialog.ActivateRequest;
import com.alrerix.package_.network.RequestManager;

public class ActivateFlagUtil {
    /**
     * Whether the device is activated.
     * @param context
     * @return boolean
     */
    public static boolean isActivated(Context context) {
        String savedFlag = getFlag(context);
        String currentAdId = MetaDataReader.getAdId(context);
        // A null or blank ad ID counts as not activated, whatever is stored.
        if (currentAdId == null || "".equals(currentAdId.trim()))
            return false;
        // Example: if ad ID "A1" was saved earlier, the preference under key "A1" decrypts to "A1"
        // and matches, giving true. If the ad ID later becomes "B2", that key holds nothing,
        // getFlag returns an empty or null value, and the result is false.
        if (currentAdId.equals(savedFlag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Save activate flag to file.
     * @param context
     */
    public static void saveFlag(Context context) {
        Logger.logDebug("SwActivateFlagUtil saveFlag() is called");
        // Each write stands alone: a failed app file or SD card write is only logged, and the
        // remaining copies are still written.
        AesCipher cipher = new AesCipher();
        String adId = MetaDataReader.getAdId(context);
        String encryptedFlag = cipher.encryptString(adId);
        // Save the encrypted activate flag to the file system of the application.
        boolean status = FileStorage.writeFile(context, StoragePaths
                .getActivateFlagSaveName(context), encryptedFlag);
        if (status) {
            Logger.logDebug("save activate flag to app file successfully");
        } else {
            Logger.logDebug("save activate flag to app file failed");
        }

        // Save the encrypted activate flag to the sd card of the device.
        boolean status2 = SdCardStorage.writeSdCardFile(context, StoragePaths
                .getActivateFilePath(context), encryptedFlag);
        if (status2) {
            Logger.logDebug("save activate flag to sd card file successfully");
        } else {
            Logger.logDebug("save activate flag to sd card file failed");
        }
        // Save the encrypted activate flag to the SharedPreference.
        SpPrefs.putString(context, MetaDataReader.getAdId(context), encryptedFlag);
        Logger.logDebug("save activate flag to SharedPreference successfully");
    }


    public static void saveActivateTime(Context context) {
        Logger.logDebug("SwActivateFlagUtil saveActivateTime is called");
        AesCipher cipher = new AesCipher();
        // Stores epoch milliseconds as a decimal string, encrypted, in an app file and an SD card
        // file only; no preference copy is made.
        String activeTime = String.valueOf(System.currentTimeMillis());
        String encryptedActiveTime = cipher.encryptString(activeTime);
        boolean status = FileStorage.writeFile(context, StoragePaths.getActivateTimeSaveName(context), encryptedActiveTime);
        if (status) {
            Logger.logDebug("save activate time to app file successfully");
        } else {
            Logger.logDebug("save activate time to app file failed");
        }
        // Save the encrypted activate time to the sd card of the device.
        boolean status2 = SdCardStorage.writeSdCardFile(context, StoragePaths.getActivateTimePath(context), encryptedActiveTime);
        if (status2) {
            Logger.logDebug("save activate time to sd card file successfully");
        } else {
            Logger.logDebug("save activate time to sd card file failed");
        }
    }

    /**
     * Activation waits until setSdkConfig installs a config. Only one deferred listener is held,
     * so a later setSdkConfigListener replaces this one.
     */
    public static void activateWhenReady(Context context) {
        // With a config already installed, activation runs on the calling thread. Otherwise it
        // runs later, on whichever thread calls setSdkConfig.
        if (SdkController.getInstance().getSdkConfig() != null) {
            activateDevice(context);
        } else {
            SdkController.getInstance().setSdkConfigListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activateDevice(context);
                }
            });
        }
    }

    /**
     * Get the activate flag from the file.
     * @param context
     * @return
     */
    public static String getFlag(Context context) {
        Logger.logDebug("SwActivateFlagUtil getFlag() is called");
        // The two file copies only repair each other: an empty app file is refilled from the SD
        // card, and a present app file is copied back to the SD card. Neither file value is
        // returned.
        String flag = FileStorage.readFile(context, StoragePaths.getActivateFlagSaveName(context));
        if (TextUtils.isEmpty(flag)) {
            Logger.logError("not get the activate flag form the app file");
            String sdCardFlag = SdCardStorage.readSdCardFile(context, StoragePaths.getActivateFilePath(context));
            if (TextUtils.isEmpty(sdCardFlag)) {
                Logger.logError("not get the activate flag from the sd card file");
            } else {
                // Save the encrypted activate flag to the file system of the application.
                Logger.logDebug("get the activate flag from the sd card file");
                FileStorage.writeFile(context, StoragePaths.getActivateFlagSaveName(context), sdCardFlag);
            }
        } else {
            // Save the encrypted activate flag to the sd card of the device.
            Logger.logDebug("get the activate flag from the app file");
            SdCardStorage.writeSdCardFile(context, StoragePaths.getActivateFilePath(context), flag);
        }

        // The returned value comes only from SharedPreferences under the current ad ID. A
        // non-empty value is written back unchanged and then decrypted; an empty value is returned
        // without decryption.
        String flagInPre = SpPrefs.getString(context, MetaDataReader.getAdId(context));
        if (!TextUtils.isEmpty(flagInPre)) {
            Logger.logDebug("get the activate flag from the SharedPreference ");
        } else {
            Logger.logDebug("get the activate flag from the SharedPreference file");
        }
        if (!TextUtils.isEmpty(flagInPre)){
            SpPrefs.putString(context, MetaDataReader.getAdId(context), flagInPre);
            flagInPre = new AesCipher().decryptString(flagInPre);
        }

        return flagInPre;
    }

    public static void activateDevice(Context context) {
        // Clearing the listener first means a later setSdkConfig cannot call activateDevice again
        // through the deferred path.
        SdkController.getInstance().setSdkConfigListener(null);
        Logger.logDebug("ActivateFlagHelper activate() is called");
        if (isActivated(context)) {
            Logger.logDebug("The device was already activated");
        } else {
            Logger.logDebug("The device is not activated");
            // The flag and time are saved only on a positive response. A negative one is only
            // logged, so the next call sends the request again.
            RequestManager.requestWithLoading(new ActivateRequest(context), new ICallback<String>() {
                @Override
                public void onPositive(String result) {
                    Logger.logDebug("Activate successfully");
                    ActivateFlagUtil.saveFlag(context);
                    ActivateFlagUtil.saveActivateTime(context);
                }

                @Override
                public void onNegative(Bundle bundle) {
                    Logger.logDebug("Activate failed:" + bundle.toString());
                }
            }, false);
        }
    }

}
