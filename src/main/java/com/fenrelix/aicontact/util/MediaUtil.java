/*
 * Static helpers for images and external storage files. They crop a bitmap into a round avatar,
 * get or create the app folder, and extract a zip archive into a directory while rejecting entries
 * that resolve outside it. They also copy an input stream into a file.
 */
package com.fenrelix.aicontact.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MediaUtil {
	/**
	 * 转换圆形头像
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap){
		// Uses a square whose side is min(width, height). A landscape 200x100 image gives roundPx
		// 50, clip 50, source (50,0,150,100) and destination (0,0,100,100); a portrait image keeps
		// its top square.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			// The integer division happens before the float assignment, so an odd side of 101
			// gives radius 50.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		// The output is square because height or width was overwritten with the shorter side
		// above.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// Draws an opaque circle first; SRC_IN then keeps bitmap pixels only inside that circle,
		// leaving the corners transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
 
	/**
     * 获取SDcard上的应用目录
     * @return 应用目录
     */
    public static File getAppDir() throws IOException {
        // Throws IOException if the folder cannot be created, or if the name already exists as
        // something other than a directory.
        File resultDir = new File(Environment.getExternalStorageDirectory(), "Ailluo");
        if(!resultDir.exists() && !resultDir.mkdirs()){
            throw new IOException(String.format("%s cannot be created!",resultDir.toString()));
        }
        
        if(!resultDir.isDirectory()){
        	 throw new IOException(String.format("%s is not a directory!",resultDir.toString()));
        }
        
        return resultDir;
    } 
    
    /**
     * <p>解压zip文件</p>
     * @param archive zip文件
     * @param decompressDir 解压目录
     */
    public static void unzip(File archive,String decompressDir) throws IOException {
	     
			File destDir = new File(decompressDir);  
			 if (!destDir.exists()) {  
				 destDir.mkdirs();  
			 }  
	      
	            // A trailing separator is added so the prefix test below rejects a sibling such as
	            // /sd/outside when the target is /sd/out.
	            String destPath = destDir.getCanonicalPath();
	            if (!destPath.endsWith(File.separator)) {
	            	destPath = destPath + File.separator;
	            }
			ZipFile zf = new ZipFile(archive);
			try {
				for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
					ZipEntry entry = ((ZipEntry)entries.nextElement());
					// ZipFile 已按 UTF-8 解码条目名
					String str = decompressDir+File.separator+entry.getName();
					File desFile = new File(str);
					// An entry such as ../a resolves outside the target and throws, which stops
					// extraction; entries written before it remain on disk.
					if (!desFile.getCanonicalPath().startsWith(destPath)) {
						throw new IOException(String.format("%s is outside of %s", entry.getName(), destDir.toString()));
					}
					if (entry.isDirectory()) {
						desFile.mkdirs();
						continue;
					}
					// The finally below closes this entry's input and output streams before the
					// loop moves to the next entry.
					InputStream in = zf.getInputStream(entry);
					if(!desFile.exists()){
						File fileParentDir = desFile.getParentFile();
						if(!fileParentDir.exists()){
							fileParentDir.mkdirs();
						}
						desFile.createNewFile();
					}
					OutputStream out = new FileOutputStream(desFile);
					byte buffer[] = new byte[1024*1024];
					int realLength;
					try {
						// Copying stops when read returns 0 or -1.
						while((realLength = in.read(buffer)) >0){
							out.write(buffer, 0, realLength);
						}
					} finally {
						in.close();
						out.close();
					}
				}
			} finally {
				zf.close();
			}
    }

	  /**
     * 保存流
     * @param iptStream（流）
     * @param fileFullName（文件保存的位置）
     * @return 全部写入时为true，读写出错时为false
     */
    public static boolean saveStream(InputStream iptStream,String fileFullName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileFullName);
            BufferedInputStream bis = new BufferedInputStream(iptStream);
            byte[] buffer = new byte[4096];
            int len = 0;
            while((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            return true;
        }catch(IOException e) {
            e.printStackTrace();
            return false;
        }finally {
            if(fos != null) {
                try {
                    fos.close();
                }catch(IOException e) {
                }
            }
        }
    }
    
}
