// Stand-in for the ajtools constants com.lucan.ajtools.tag.AJTag (value types of @AJDebug).
package com.lucan.ajtools.tag;

public enum AJTag {
    BOOLEAN, INT, STRING
}
