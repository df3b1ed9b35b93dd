package io.dcloud.feature.ad_gdt;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int gdt_file_path = 0x7f0e0003;

        private xml() {
        }
    }
}
