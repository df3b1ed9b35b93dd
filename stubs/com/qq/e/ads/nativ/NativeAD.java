// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.NativeAD: ModuleLoader looks it up by name to enable GDT.
package com.qq.e.ads.nativ;

public class NativeAD {
}
