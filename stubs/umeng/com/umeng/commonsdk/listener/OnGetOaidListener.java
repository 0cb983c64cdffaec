// Stand-in for Umeng's OnGetOaidListener: hears the device OAID (null when unavailable).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
