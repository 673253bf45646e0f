// Stand-in for the KuaiShou attribution SDK's OAID listener (see TurboAgent).
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
