// Stand-in for the MSA mdid OAID library's identifiers (see com.bun.miitmdid.core.MainMdidSdk).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
