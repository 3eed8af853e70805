/*
 * Turns text into a barcode image with ZXing. MultiFormatWriter encodes the contents into a
 * BitMatrix of on/off modules, and createBitmap paints each module as one opaque black or white
 * pixel. encodeBitmap runs the two steps in turn, so the bitmap has exactly the matrix's width and
 * height. WriterException reaches the caller, while any other exception from the writer turns into
 * a null result.
 */
package com.dratanor.credit.card.encodebuy;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public class BarcodeEncoder {
  private static final int WHITE = 0xFFFFFFFF;
  private static final int BLACK = 0xFF000000;


  /**
   * 利用bitmap生成二维码
   */
  public Bitmap createBitmap(BitMatrix matrix) {
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    // The buffer is row-major: pixel (x, y) sits at y*width + x. For example, with width 4, pixel
    // (1, 2) lands at index 9.
    int[] pixels = new int[width*height];
    for (int y = 0; y < height; y++) {
      int offset = y * width;
      for (int x = 0; x < width; x++) {
        pixels[offset + x] = matrix.get(x, y) ? BLACK:WHITE;
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // The stride equals the width because rows are packed with no padding between them.
    bitmap.setPixels(pixels,0,width,0,0,width,height);
    return bitmap;
  }



  /*
   * 利用MultiFormatWriter编码
   */
  public BitMatrix encode(String contents,BarcodeFormat format,int desiredWidth,int desiredHeight) throws WriterException{
    try {
      MultiFormatWriter writer = new MultiFormatWriter();
      return writer.encode(contents,format,desiredWidth,desiredHeight);
    }catch (WriterException e){
      throw e;
    }catch (Exception e){
      // Other failures, such as an IllegalArgumentException for a format ZXing cannot write, are
      // swallowed here without logging, unlike in the hints overload.
      return null;
    }
  }

  public BitMatrix encode(String contents, BarcodeFormat  format,int desiredWidth, int desiredHeight, Map<EncodeHintType,?> hints)throws WriterException {
    try {
      MultiFormatWriter writer = new MultiFormatWriter();
      // Any Map of hints (or null) is handed on as it is; non-WriterException errors yield null.
      return writer.encode(contents, format, desiredWidth, desiredHeight, hints);
    }catch (WriterException e){
      throw e;
    }catch (Exception e){
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 生成二维码 Bitmap
   * @param contents 内容
   * @param format 编码类型
   */
  public Bitmap encodeBitmap(String contents,BarcodeFormat format,int desiredWidth,int desiredHeight) throws WriterException{
    // A null from encode is passed straight through, so callers must check for null as well as
    // catch WriterException.
    BitMatrix matrix = encode(contents,format,desiredWidth,desiredHeight);
    if(matrix!=null)
      return createBitmap(matrix);
    else
      return null;
  }

  public Bitmap encodeBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight, Map<EncodeHintType, ?> hints) throws WriterException {
    BitMatrix matrix = encode(contents,format,desiredWidth,desiredHeight,hints);
    if(matrix!=null){
      return createBitmap(matrix);
    }
    else
      return null;
  }
}
