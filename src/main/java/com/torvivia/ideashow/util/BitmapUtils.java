/*
 * Decodes images from resources or files into Bitmaps at reduced memory cost, saves or encodes
 * them, and frees them. The scaled decoders first read only the image bounds and derive a sample
 * size from the width ratio. They then decode the subsampled image; all but decodeFileSmall resize
 * it to exactly the requested width, keeping the aspect ratio. Decode failures, including
 * OutOfMemoryError, are caught and printed, and those methods return null instead of throwing.
 */
package com.torvivia.ideashow.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public final class BitmapUtils {
	// decode
	public static Bitmap decodeResource(Resources resources, int resourceID) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory but
		// dropping transparency.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try {
			bitmap = BitmapFactory
					.decodeResource(resources, resourceID, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 解析并适当压缩一张图片
	 * 
	 * @param resources
	 * @param resourceID
	 * @return
	 */
	public static Bitmap decodeResourceScaled(Resources resources, int resourceID, int fitWidth) {
		Bitmap bitmap;
		int outHeight, outWidth, destHeight;
		double ratio;

		try {
			// get images size
			final BitmapFactory.Options op1 = new BitmapFactory.Options();
			// With inJustDecodeBounds only outWidth and outHeight are filled in and no pixels are
			// allocated, so this pass is cheap.
			op1.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeResource(resources, resourceID, op1);

			outWidth = op1.outWidth;
			outHeight = op1.outHeight;

			// Example: a 1200x900 resource with fitWidth 400 gives ratio 3.0 and destHeight
			// rint(900 / 3.0) = 300.
			ratio = (double) outWidth / fitWidth;
			destHeight = (int) Math.rint((double) outHeight / ratio);

			// we want get the same size bitmap
			final BitmapFactory.Options op = new BitmapFactory.Options();
			// The decoder rounds the sample size down to a power of two, so ratio 3 decodes at 1/2
			// (600x450 in the example), which is still larger than the target, so the exact resize
			// below only shrinks it. A ratio under 1 becomes 0, which the decoder treats as 1.
			op.inSampleSize = (int) ratio;
			op.inJustDecodeBounds = false;
			op.inPurgeable = true;
			op.outHeight = destHeight;
			op.outWidth = fitWidth;

			try {
				bitmap = BitmapFactory.decodeResource(resources, resourceID, op);
				Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, fitWidth, destHeight, true);
				// createScaledBitmap can return the same object when the size already matches, so
				// the source is recycled only when a new bitmap was made.
				if (bitmap != null && bitmap != newBitmap) {
					bitmap.recycle();
					System.gc();
				}
				
				return newBitmap;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				String message = "decode bitmap error: src(" + outWidth + "x"
						+ outHeight + "), dest(" + fitWidth + "x"
						+ destHeight + ")";
				Logger.error();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 按统一标准解析一张较小的图片
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeFileSmall(String filePath) {
		Bitmap bitmap;
		int outHeight, outWidth, destHeight;
		double ratio;
		final int deviceWidth = 150; // 目标宽度

		try {
			// get images size
			final BitmapFactory.Options op1 = new BitmapFactory.Options();
			op1.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(filePath, op1);

			outWidth = op1.outWidth;
			outHeight = op1.outHeight;

			// Example: a 1200x900 file gives ratio 8.0 and destHeight rint(112.5) = 112, since
			// Math.rint rounds halves to even.
			ratio = (double) outWidth / deviceWidth;
			destHeight = (int) Math.rint((double) outHeight / ratio);

			// we want get the same size bitmap
			final BitmapFactory.Options op = new BitmapFactory.Options();
			// Adding 1 keeps the sample size at least 1, so ratio 8.0 becomes 9, which the decoder
			// rounds down to 8 and gives 150x112. No exact resize follows, so other inputs land
			// near 150 wide rather than on it: a 1000-wide file gets ratio 6.67 and sample 7,
			// which is rounded to 4, giving 250 wide.
			op.inSampleSize = (int) ratio + 1;
			op.inJustDecodeBounds = false;
			op.inPurgeable = true;
			op.outHeight = destHeight;
			op.outWidth = deviceWidth;
			try {
				bitmap = BitmapFactory.decodeFile(filePath, op);
				return bitmap;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				String message = "decode bitmap error: src(" + outWidth + "x"
						+ outHeight + "), dest(" + deviceWidth + "x"
						+ destHeight + ")";
				Logger.error();
			} catch (Exception e) {
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 按指定的宽度压缩一张图片
	 * 
	 * @param filePath
	 * @param fitWidth
	 * @return
	 */
	public static Bitmap decodeFileScaled(String filePath, int fitWidth) {
		Bitmap bitmap;
		int outHeight, outWidth, destHeight;
		double ratio;

		try {
			// get images size
			final BitmapFactory.Options op1 = new BitmapFactory.Options();
			op1.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(filePath, op1);

			outWidth = op1.outWidth;
			outHeight = op1.outHeight;

			ratio = (double) outWidth / fitWidth;
			// Same arithmetic as decodeResourceScaled: an 800x600 file with fitWidth 200 gives
			// ratio 4.0, sample size 4, a 200x150 decode and destHeight 150.
			destHeight = (int) Math.rint((double) outHeight / ratio);

			// we want get the same size bitmap
			final BitmapFactory.Options op = new BitmapFactory.Options();
			op.inSampleSize = (int) ratio;
			op.inJustDecodeBounds = false;
			op.inPurgeable = true;
			op.outHeight = destHeight;
			op.outWidth = fitWidth;
			
			try {
				bitmap = BitmapFactory.decodeFile(filePath, op);
				Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, fitWidth, destHeight, true);
				// In an exact-fit case like the example, createScaledBitmap can hand back the
				// decoded bitmap itself, and recycling is then skipped.
				if (bitmap != null && bitmap != newBitmap) {
					bitmap.recycle();
					System.gc();
				}
				
				return newBitmap;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				String message = "decode bitmap error: src(" + outWidth + "x"
						+ outHeight + "), dest(" + fitWidth + "x"
						+ destHeight + ")";
				Logger.error();
			} catch (Exception e) {
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 将bitmap保存为jpeg文件至指定位置
	 * 
	 * @param bitmap
	 * @param destPath
	 */
	public static void saveAsJpeg(Bitmap bitmap, String destPath) {
		// Null bitmaps and blank paths return silently; otherwise any existing file is deleted and
		// an empty one is created together with its parent directories before writing.
		if (bitmap == null || StringUtils.isBlank(destPath)) {
			return;
		}
		FileUtils.deleteFileByPath(destPath);
		FileUtils.createFile(destPath);
		try {
			FileOutputStream out = new FileOutputStream(destPath);
			// JPEG quality 50 trades image quality for a smaller file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将一张位图转换为 PNG 格式，并释放掉该张位图
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToPngBytes(Bitmap bitmap) {
		// 用于转换为流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// PNG is lossless, so quality 100 does not change the output. The bitmap is recycled right
		// after compressing, so the caller must not draw or reuse it after this call; a null
		// bitmap throws NullPointerException here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		// 先释放掉位图的大小
		bitmap.recycle();

		byte[] bitmapData = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bitmapData;
	}

	/**
	 * 解析一张没有缩放的图片
	 * 
	 * @param resources
	 * @param resourceID
	 * @return
	 */
	public static Bitmap decodeResourceNoScale(Resources resources,
			int resourceID) {
		Bitmap bitmap = null;
		try {
			// Default options apply: ARGB_8888 pixels, the usual resource density handling and no
			// subsampling.
			bitmap = BitmapFactory.decodeResource(resources, resourceID);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Point getImageSize(String path) {
		// Non-positive values mean no size was read: 0 remains when nothing is decoded or an error
		// is thrown, and BitmapFactory reports -1 for data it cannot decode.
		Point size = new Point();
		size.x = 0;
		size.y = 0;

		try {
			final BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, op);
			size.x = op.outWidth;
			size.y = op.outHeight;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}
	
	 /**
     * 尝试销毁位图（以减少内存溢出）
     */
    public static void recycleBitmap(Bitmap bitmap){
    	// Null or already recycled bitmaps are skipped, so calling this twice on the same bitmap
    	// does nothing the second time.
    	if(bitmap!=null&&!bitmap.isRecycled()){
    		bitmap.recycle();
    		System.gc();
    	}
    }
}
