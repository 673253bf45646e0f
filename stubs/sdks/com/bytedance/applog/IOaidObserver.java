// Stand-in for the TouTiao (bytedance) AppLog SDK's OAID observer (see AppLog).
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
