// Stand-in for the CY CPS SDK's reply listener (see CyCpsSdk).
package com.cy.cpssdk.utils;

import com.cy.cpssdk.bean.HttpResBean;

public interface CyCpsSdkCallbackListener {
    void onResult(HttpResBean result);
}
