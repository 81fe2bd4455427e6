/*
 * Turns an image Uri into a readable file path. A file Uri gives its path directly. Any other
 * scheme is read through the ContentResolver and copied into one fixed cache file, whose absolute
 * path is returned.
 */
package com.talvetor.guahao.libbarcode.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * 图片的文件路径：file 地址直接取路径；content 地址把内容复制到缓存文件，返回其路径；读取失败返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The name is fixed, so each call overwrites the previous copy, and a path returned
        // earlier now leads to the newest image.
        File file = new File(context.getCacheDir(), "barcode_photo");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Copies up to 8192 bytes at a time until read signals the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            // If the Uri cannot be opened or copied, the result is null rather than a path.
            return null;
        }
        return file.getAbsolutePath();
    }
}
