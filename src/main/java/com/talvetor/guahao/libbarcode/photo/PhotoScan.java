/*
 * Decodes a barcode or QR code from an image file. It copies the bitmap's ARGB pixels into a
 * luminance source, binarizes them with HybridBinarizer, and lets MultiFormatReader try its
 * formats.
 */
package com.talvetor.guahao.libbarcode.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class PhotoScan {

    /**
     * 识别图片文件中的条码/二维码；没有或无法读取时返回 null
     */
    public static Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // decodeFile returns null for a missing or undecodable file, which ends the scan early.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The whole image is copied at once; a 4000×3000 photo needs 12,000,000 ints, about 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            // No code found, a failed checksum and a format error all come back as null.
            return null;
        }
    }
}
