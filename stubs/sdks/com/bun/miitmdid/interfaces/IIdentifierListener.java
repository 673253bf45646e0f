// Stand-in for the MSA mdid OAID library's listener (see com.bun.miitmdid.core.MainMdidSdk).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
