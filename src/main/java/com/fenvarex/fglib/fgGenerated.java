/*
 * Static accessors for the app module's BuildConfig and resource values. The launcher icon
 * accessor returns the adaptive icon resource.
 */
package com.fenvarex.fglib;

import com.fenvarex.dnamutations.BuildConfig;
import com.fenvarex.dnamutations.R;

public class fgGenerated
{
    static boolean BuildConfig_DEBUG() { return BuildConfig.DEBUG; }
    static String package_name() { return BuildConfig.APPLICATION_ID; }
    static int R_string_app_name() { return R.string.app_name; }
    static String BuildConfig_VERSION_NAME() { return BuildConfig.VERSION_NAME; }
    static int R_mipmap_ic_launcher() { return R.mipmap.ic_launcher_adaptive; }
}
