// Stand-in for Tencent GDT SDK's com.qq.e.comm.pi.AdData.
package com.qq.e.comm.pi;

public interface AdData {
    int getECPM();
}
