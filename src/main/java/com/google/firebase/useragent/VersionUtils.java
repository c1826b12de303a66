package com.google.firebase.useragent;

import kotlin.KotlinVersion;

/**
 * Returns the Kotlin runtime version, or null when Kotlin is not available.
 */
public final class VersionUtils {
	public static String getVersion() {
		// KotlinVersion is resolved lazily. Without the Kotlin runtime, the first access raises
		// NoClassDefFoundError, which maps to null.
		try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
	}
}
