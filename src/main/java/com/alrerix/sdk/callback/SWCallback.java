package com.alrerix.sdk.callback;

import com.alrerix.sdk.entity.SWError;

/**
 * The game's callback for SDK results.
 */
public interface SWCallback<T> {
    void onSuccess(T data);

    void onFail(SWError error);
}
