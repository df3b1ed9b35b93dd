/*
 * An immutable pair of a check type and an md5 string. It is built through create, which stores
 * only the type and the md5.
 */
package com.ak.torch.download.extend;

import com.ak.torch.base.bean.BaseAdBean;

final class ApkCheckResult {
    private final int type;
    private final String md5;

    private ApkCheckResult(int type, String md5) {
        this.type = type;
        this.md5 = md5;
    }

    static ApkCheckResult create(int type, BaseAdBean task, String md5) {
        return new ApkCheckResult(type, md5);
    }

    int getType() {
        return type;
    }

    String getMd5() {
        return md5;
    }
}
