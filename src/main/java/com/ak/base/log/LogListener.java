/*
 * A single-method callback that returns an SDK tag string.
 */
package com.ak.base.log;

public interface LogListener {
    String getSdkTag();
}
