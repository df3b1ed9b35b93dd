/*
 * Contract for any source that can hand back the list of ad platforms.
 */
package com.ak.torch.core.platform;

import com.ak.torch.base.bean.AdPlatform;

import java.util.List;

public interface PlatformProvider {
    List<AdPlatform> getPlatforms();
}
