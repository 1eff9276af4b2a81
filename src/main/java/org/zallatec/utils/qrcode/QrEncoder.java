/*
 * Turns a text into a black-on-white bitmap by asking zxing's QRCodeWriter for a module matrix and
 * copying each cell into a pixel array.
 */
package org.zallatec.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Draws a QR code of a text, 256 px square, with zxing. */
public final class QrEncoder {

	/** charset e.g. "UTF-8", errorCorrection "L"/"M"/"Q"/"H", margin in modules; null on failure. */
	public static Bitmap encode(String text, String charset, String errorCorrection, String margin) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, charset);
		hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
		hints.put(EncodeHintType.MARGIN, margin);
		try {
			// Width and height are read back from the matrix rather than assumed to be 256, since
			// zxing can return a matrix larger than asked.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Row-major order with stride w, as createBitmap expects: on a 256-wide
					// matrix, cell (3, 1) lands at index 1 * 256 + 3 = 259.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			// Only a WriterException, such as a text too long for any QR version, yields null.
			return null;
		}
	}
}
