/*
 * Compares two dot-separated version strings and returns the higher one.
 */
package com.ak.torch.base.config;

final class VersionUtils {

    static String higherVersion(String a, String b) {
        // Neither argument may be null, since split is called on both.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Walks to the longer length and treats a missing or non-numeric part as 0: "1.10" against
        // "1.9" returns the first because 10 > 9, and "1.0" against "1" is equal, so a is
        // returned.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x > y ? a : b;
            }
        }
        return a;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
