/*
 * getPackageManagerCompat wraps the context; isInstantApp asks its PackageManager.
 */
package com.google.android.gms.instantapps;

import android.content.Context;

/** Stand-in for play-services-instantapps, which is not served: answers from Android's PackageManager. */
public class InstantApps
{
    public static PackageManagerCompat getPackageManagerCompat(Context context)
    {
        return new PackageManagerCompat(context);
    }

    public static class PackageManagerCompat
    {
        private final Context _context;

        PackageManagerCompat(Context context)
        {
            _context = context;
        }

        public boolean isInstantApp()
        {
            return _context.getPackageManager().isInstantApp();
        }
    }
}
