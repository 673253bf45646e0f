package com.alrerix.core.mdid;

import android.content.Context;

/**
 * OAID lookup through the MSA mdid library.
 */
public interface MdidSdk {
    void InitEntry(Context context);

    int InitSdk(Context context);
}
