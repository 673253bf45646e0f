// Stand-in for the MSA mdid OAID library 1.0.25 (see MainMdidSdk): InitSdk hands the listener the
// device's identifiers and answers 1008614, the code meaning that the listener is called.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import sdkstub.Calls;

public class MdidSdkHelper {
    public int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        Calls.record("MdidSdkHelper.InitSdk");
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return Calls.deviceOaid;
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        });
        return 1008614;
    }
}
