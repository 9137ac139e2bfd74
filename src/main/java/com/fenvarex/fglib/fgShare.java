/*
 * Opens a share chooser for text and, optionally, one picture, which is sent as a FileProvider
 * content URI with read permission granted.
 */
package com.fenvarex.fglib;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public class fgShare
{
    /** image is empty, or a picture's path in the cache images/ folder (cachedir). */
    static void Share(fgGame game, String text, String image)
    {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // An empty string means text only; a null string would throw here.
        if (!image.isEmpty())
        {
            intent.setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(game, fgGenerated.package_name() + ".fileprovider", new File(image)));
        }
        game.startActivity(Intent.createChooser(intent, null));
    }
}
