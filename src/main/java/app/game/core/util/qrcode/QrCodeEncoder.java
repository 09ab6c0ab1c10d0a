/*
 * Turns a text into a QR code bitmap of the requested size with ZXing's QRCodeWriter. Optional
 * hint strings go to the encoder only when they are non-empty. The resulting bit matrix is painted
 * cell by cell into an ARGB pixel array using the two given colors, and that array is copied into
 * a new Bitmap. Empty content, a negative size or an encoder WriterException all yield null
 * instead of a bitmap.
 */
package app.game.core.util.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeEncoder {

    @Nullable
    public static Bitmap createQrBitmap(String content, int width, int height,
                                        @Nullable String charset,
                                        @Nullable String errorCorrection,
                                        @Nullable String margin,
                                        @ColorInt int colorFg,
                                        @ColorInt int colorBg) {
        // check parameters
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }

        try {
            /** 1.set the extra config for QR code */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // char set
            if (!TextUtils.isEmpty(charset)) {
                // Each hint is added only when its string is non-empty, so a null or empty
                // argument leaves the encoder's own default for that setting.
                hst.put(EncodeHintType.CHARACTER_SET, charset);
            }
            // error correction
            if (!TextUtils.isEmpty(errorCorrection)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            // margin
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }

            /** 2.generate the QR code bitmap matrix */
            BitMatrix bitMatrix = new QRCodeWriter().encode(
                    content, BarcodeFormat.QR_CODE, width, height, hst);

            /** 3.fill the QR code bitmap matrix with color pixels */
            // create a color pixel array with result bit matrix
            int[] pixels = new int[width * height];
            // Row-major fill: cell (x, y) goes to index y * width + x. For example, with width 200
            // the cell (5, 2) lands at 405, which matches the stride passed to setPixels below.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = colorFg;
                    } else {
                        pixels[y * width + x] = colorBg;
                    }
                }
            }

            /** 4.create a image matrix from color pixel array */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width make each run of width entries in the array one row of the
            // bitmap.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
