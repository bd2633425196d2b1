// Stands in for the SqBox virtual-app engine (com.sqbox.lib): which native ABIs an APK ships.
package com.sqbox.lib.utils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Reads the APK's {@code lib/<abi>/} entries; an unreadable file counts as shipping none. */
public class AbiUtils {

    private final Set<String> abis = new HashSet<>();

    public AbiUtils(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                int slash = name.indexOf('/', 4);
                if (name.startsWith("lib/") && slash > 4) {
                    abis.add(name.substring(4, slash));
                }
            }
        } catch (IOException e) {
            abis.clear();
        }
    }

    /** Whether the APK has no native libraries. */
    public boolean isEmptyAib() {
        return abis.isEmpty();
    }

    public boolean is64Bit() {
        return abis.contains("arm64-v8a") || abis.contains("x86_64");
    }
}
