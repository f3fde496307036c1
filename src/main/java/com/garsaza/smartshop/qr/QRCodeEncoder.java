/*
 * The constructor turns the format name into a ZXing BarcodeFormat with valueOf, which throws
 * IllegalArgumentException for an unknown name, and keeps the text and the size. encodeAsBitmap
 * asks ZXing for a BitMatrix of that size and copies it pixel by pixel into an ARGB_8888 bitmap.
 */
package com.garsaza.smartshop.qr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Encodes a text as a square barcode bitmap (a QR code for the format "QR_CODE") of the given
 * size, black on white.
 */
public class QRCodeEncoder {

	private final String contents;
	private final BarcodeFormat format;
	private final int dimension;

	public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
		this.contents = data;
		this.format = BarcodeFormat.valueOf(format);
		this.dimension = dimension;
	}

	public Bitmap encodeAsBitmap() throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension);
		// The bitmap takes the matrix's own size, which can differ from the requested dimension.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: in a matrix 200 wide, the module at x=3, y=2 lands at 2*200+3 =
				// 403.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
