// Stand-in for the MSA mdid OAID library, version 1.0.25 (a device service, not rebuilt here):
// the classes SWMdidSdkImp reaches by reflection. This one marks the version.
package com.bun.miitmdid.core;

public class MainMdidSdk {
}
