// Stand-in for the ajtools constants com.lucan.ajtools.tag.Indate (build flavours of @AJDelete).
package com.lucan.ajtools.tag;

public enum Indate {
    OUTER, JIAGU
}
