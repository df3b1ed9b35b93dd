/*
 * Accepts names like cpu0 or cpu12, not cpu or cpufreq.
 */
package com.calteno.base.utils;

import java.io.File;
import java.io.FileFilter;

final class CpuDirFilter implements FileFilter {
    @Override
    public boolean accept(File f) {
        return f.getName().matches("cpu[0-9]+");
    }
}
