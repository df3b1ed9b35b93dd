// Stand-in for the DCloud 5+ runtime's io.dcloud.feature.ad.dcloud.AdFeatureImpl: DCloud's own ad pull, which has no server here.
package io.dcloud.feature.ad.dcloud;

public class AdFeatureImpl {
    public static Object doForFeature(String action, Object arg) {
        return null;
    }
}
