package com.alrerix.clogic.out;

import android.os.Bundle;

/**
 * SDK callback. A failure Bundle carries "code", "state" and "errorMessage".
 */
public interface ICallback<T> {
    void onPositive(T result);

    void onNegative(Bundle bundle);
}
