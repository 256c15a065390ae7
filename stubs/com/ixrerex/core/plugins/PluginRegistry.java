/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.core.plugins;

/** The SDK's scan plugins. */
public final class PluginRegistry {

    private PluginRegistry() {
    }

    /** The kinds of scan a plugin runs. */
    public enum PluginMode {
        FACE_JALLELOR
    }
}
