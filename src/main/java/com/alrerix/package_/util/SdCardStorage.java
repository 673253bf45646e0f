/*
 * Reads and writes UTF-8 text files at paths relative to the external storage root. Both methods
 * need a non-empty path, storage permission from PermissionUtil and a mounted state. Otherwise a
 * write returns false and a read returns "". Streams are always closed through StreamCloser in a
 * finally block.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alrerix.package_.network.StreamCloser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * SD卡存储
 * 
 */
public class SdCardStorage {
	
	/**
	 * 写SD卡文件
	 * 
	 * @param ctx 上下文
	 * @param path SD卡文件路径
	 * @param content 待写文件内容
	 * @return 是否写入成功
	 */
	public static boolean writeSdCardFile(Context ctx, String path, String content) {
		boolean isWriteSuccess = false;
		FileOutputStream fos = null;
		// Empty content is refused, so an existing file is never overwritten with "".
		if (null != content && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(content)
                && PermissionUtil.hasStoragePermission(ctx)) {
			String state = Environment.getExternalStorageState();
			if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
				File dir = Environment.getExternalStorageDirectory();
				File file = new File(dir, path);
				if (!file.exists()) {					
					// The mkdirs result is not checked; if the folders can't be made, the
					// FileOutputStream below throws, the exception is caught, and false is
					// returned.
					file.getParentFile().mkdirs();
				}
				try {
					// Opening the stream this way truncates an existing file, replacing its old
					// content completely.
					fos = new FileOutputStream(file);
					fos.write(content.getBytes("utf-8"));
					fos.flush();
					// Set only after both the write and the flush have finished without an
					// exception.
					isWriteSuccess = true;	
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
				    StreamCloser.close(fos);
				}				
			}
		}
		return isWriteSuccess;
	}

	/**
	 * 读SD卡文件
	 * 
	 * @param ctx 上下文
	 * @param path SD卡文件路径
	 * @return  文件内容
	 */
	public static String readSdCardFile(Context ctx, String path) {
		String content = "";
		if (null != ctx && !TextUtils.isEmpty(path) && PermissionUtil.hasStoragePermission(ctx)) {
			String state = Environment.getExternalStorageState();
			if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
				File dir = Environment.getExternalStorageDirectory();
				File file = new File(dir, path);
				// A directory at the path is not read, and "" is returned.
				if (file.exists() && file.isFile()) {
					FileInputStream fis = null;
					// the bytes are decoded once, so no character is split between two reads
					ByteArrayOutputStream read = new ByteArrayOutputStream();
					try {
						fis = new FileInputStream(file);
						byte[] buffer = new byte[512];
						int len = 0;
						// read returns -1 at end of file, which ends the loop; each chunk is at
						// most 512 bytes.
						while ((len = fis.read(buffer)) > -1) {
                            read.write(buffer, 0, len);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
                        StreamCloser.close(fis);
					}
					// This also runs after a caught read error, so partial content read before the
					// failure can be returned.
					content = new String(read.toByteArray(), StandardCharsets.UTF_8);
				} 
			}
		}
		return content;
	}

}
