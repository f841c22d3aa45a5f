/*
 * Compresses one log file into a single-entry zip under a "tmp" folder of the TLogInitializer
 * path, then queues it with FileUploadMgr under the fixed business code. uploadFile calls zipFile
 * first; if zipping returns null, it uploads the raw file instead and sends a response with code
 * 65534 and "7". The returned UploadFileInfo is the handle that removeUploadTask needs to cancel
 * that task.
 */
package com.taobao.tao.log.collect;

import android.util.Log;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogResponseUtils;
import com.taobao.tao.log.TLogUtils;
import com.taobao.verify.Verifier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class LogFileUploader {
	private static final String TAG = "TLog.LogFileUploader";
	private static final String BIZCODE = "motu-debug-log";

	public LogFileUploader() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	public static UploadFileInfo uploadFile(String filePath,FileUploadBaseListener fileUploadListener,Map<String,String> responseParams) {
		UploadFileInfo uploadFile = new UploadFileInfo();
		// A null result means the log path is unset or an IOException occurred.
		String zipFile = zipFile(filePath);
		
		if (zipFile != null) {
			uploadFile.setFilePath(zipFile);
		} else {
			uploadFile.setFilePath(filePath);
			TLogResponseUtils.sendResponse(65534, "", "7", responseParams, false, null);
		}
		uploadFile.setBizCode(BIZCODE);
		Log.i(TAG, "the file " + uploadFile.getFilePath() + " is addTask to the uploader thread!");
		FileUploadMgr.getInstance().addTask(uploadFile, fileUploadListener);
		return uploadFile;
	}

	public static void removeUploadTask(UploadFileInfo uploadFile) {
		if (uploadFile != null) {
			FileUploadMgr.getInstance().removeTask(uploadFile);
		}
	}

	/**
	 * Example: input "x/a.txt" becomes "<path>/tmp/a.txt.log", which holds one entry named
	 * "a.txt"; the absolute path of that archive is returned.
	 */
	public static String zipFile(String filename) {
		File file = new File(filename);

		try {
			if (TLogInitializer.getPath() != null) {
				File zipPath = new File(TLogInitializer.getPath() + File.separator + "tmp");// directory
																							// of
																							// the
																							// zip
																							// file.
				if (!zipPath.exists()) {
					zipPath.mkdirs();
				}
				// This runs on every call, before the output file is opened.
				TLogUtils.clearDir(zipPath);
				File zipFile = new File(
						zipPath.getAbsolutePath() + File.separator + file.getName() + ".log");// output
																								// zip
																								// file.
				FileInputStream fis = new FileInputStream(file);
				FileOutputStream fos = null;
				try {
				BufferedInputStream bis = new BufferedInputStream(fis);
				byte[] buf = new byte[1024];
				fos = new FileOutputStream(zipFile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				ZipOutputStream zos = new ZipOutputStream(bos);
				ZipEntry ze = new ZipEntry(file.getName());
				zos.putNextEntry(ze);
				int i = -1;
				// Copies in 1024-byte chunks; i limits each write, so a short final chunk writes
				// no stale bytes.
				while ((i = bis.read(buf)) != -1) {
					zos.write(buf, 0, i);
					zos.flush();
				}
				bis.close();
				// Closing the zip stream finishes the archive, so the path is returned only after
				// this.
				zos.close();
				return zipFile.getAbsolutePath();
				} finally {
					fis.close();
					if (fos != null) {
						fos.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
