/*
 * Renders a string as a square black-and-white QR code bitmap. generateQRCode URI-encodes the
 * data, encodes it with ZXing's QRCodeWriter and copies each matrix cell into an ARGB_8888 bitmap
 * pixel. It is synchronized on the class, returns null for null or empty input, and rethrows
 * encoding failures as unchecked exceptions.
 */
package com.eltevia.idcard.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.eltevia.sdk.R;
import com.eltevia.sdk.utils.log.Logger;

public class ZxingHelper {

    public static synchronized Bitmap generateQRCode(Resources res, String data) {

        Logger.d(" >>");
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(data)) {
            Writer writer = new QRCodeWriter();
            // The QR payload is the percent-escaped form, so a scanner reads escapes rather than
            // the raw characters.
            data = Uri.encode(data, "UTF-8");
            int width = res.getDimensionPixelSize(R.dimen.qrcode_width);
            int height = res.getDimensionPixelSize(R.dimen.qrcode_height);
            // Replaces both resource dimensions with 100dp converted to pixels, for example 300
            // pixels at density 3.
            width = height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, res.getDisplayMetrics());
            try {
                BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE,
                        width, height);
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        bitmap.setPixel(x, y, bitMatrix.get(x,y) ? Color.BLACK: Color.WHITE);
                    }
                }
            } catch (WriterException e) {
                throw new RuntimeException(e);
            }
        }
        Logger.d(" ++ bitmap =" + bitmap);
        Logger.d(" <<");
        return bitmap;
    }
}
