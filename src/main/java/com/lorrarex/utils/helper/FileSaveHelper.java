/*
 * Copies a stream into a fixed folder on external storage, creating the folder when it is missing.
 * It then asks the media scanner to index the new file so the file shows up in media listings.
 */
package com.lorrarex.utils.helper;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves images as files in Lorrarex/Wallpapers on external storage (the folder the settings screen
 * sizes and clears) and tells the media scanner about them.
 */
public final class FileSaveHelper {

    private final Context context;

    public FileSaveHelper(Context context) {
        this.context = context;
    }

    /**
     * Writes the stream's bytes to fileName in the wallpaper folder, replacing a file of that name.
     * The caller closes the stream.
     */
    public File save(String fileName, InputStream in) throws IOException {
        File directory = new File(Environment.getExternalStorageDirectory(), "Lorrarex/Wallpapers");
        // mkdirs runs only when no directory exists yet. If it returns false, for example because
        // a plain file holds that path, an IOException is thrown before anything is written.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        File file = new File(directory, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8 KB at a time until read returns -1; an empty stream leaves an empty file.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // The output is already closed here, so the scanner sees the whole file; with no callback,
        // the scan is not waited for.
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, null);
        return file;
    }
}
