/*
 * Static helpers shared by the downloader: MD5 of files and text, a wrapping id counter,
 * background execution, reporting to Configuration.monitor, host-to-IP URL rewriting, connection
 * and buffer-size choice from cloud config, and moving files. Several helpers switch on
 * Configuration fields. When dlConnectionClazz or cloundConfigAdapter is unset, getConnection
 * always yields HUCConnection, getBufferSize keeps Config.BUFFER_SIZE and useUniformTmpDir returns
 * true.
 */
package com.taobao.downloader.util;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.download.huc.HUCConnection;
import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.List;

/**
 * 工具类
 */
public class Utils {

	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd','e', 'f' };
	/**
	 * Next value nextId returns, guarded by the class lock.
	 */
	private static int id = 0;

	/**
	 * 是否MD5一致
	 * 
	 * @param fileMd5
	 *            应该的MD5
	 * @param file
	 *            文件存储位置
	 * @return true 一致
	 */
	public static boolean isMd5Same(String fileMd5, String file) {
		// An empty expected MD5 always matches; otherwise it is lowercased to match
		// byteToHexString output, and a null from getMD5 (null path or read error) never matches.
		return TextUtils.isEmpty(fileMd5) || fileMd5.toLowerCase().equals(getMD5(file));
	}

	/**
	 * 获取文件MD5
	 * 
	 * @param filePath
	 *            文件路径
	 * @return File md5 string
	 */
	public static String getMD5(String filePath) {
		MessageDigest megaDigest = null;
		String fileMd5 = null;
		if (filePath != null) {
			FileInputStream fis = null;
			FileChannel fileChannel = null;
			try {
				megaDigest = MessageDigest.getInstance("MD5");
				fis = new FileInputStream(filePath);
				fileChannel = fis.getChannel();
				ByteBuffer buffer = ByteBuffer.allocate(100 * 1024);
				int length = -1;
				while ((length = fileChannel.read(buffer)) != -1) {
					megaDigest.update(buffer.array(), 0, length);
					// Resetting position lets the next read refill from the start; the buffer is
					// never flipped so its limit stays at capacity, and without this a full buffer
					// would make read return 0 forever.
					buffer.position(0);
					// Pauses 1 ms per chunk, so a 1 MB file sleeps about 11 ms over its 11 reads.
					Thread.sleep(1);
				}
				byte[] bytes = megaDigest.digest();
				fileMd5 = byteToHexString(bytes);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fileChannel != null) {
					try {
						fileChannel.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return fileMd5;

	}

	/**
	 * Hashes the string's bytes in the platform default charset; returns an empty string if
	 * anything throws, such as for a null str.
	 */
	public static String getTextMd5(String str) {
		String fileMd5 = "";
		MessageDigest megaDigest = null;
		try {
			megaDigest = MessageDigest.getInstance("MD5");
			byte[] bytes = megaDigest.digest(str.getBytes());
			fileMd5 = byteToHexString(bytes);
		} catch (Throwable e) {
		}
		return fileMd5;

	}

	/**
	 * Expects exactly 16 bytes, the MD5 digest length; each byte becomes two lowercase hex digits,
	 * high nibble first, so 0x3c gives "3c", and the mask keeps the sign-extended shift to four
	 * bits.
	 */
	private static final String byteToHexString(byte[] bytes) {
		char str[] = new char[16 * 2];
		int k = 0;
		for (int i = 0; i < 16; i++) {
			byte byte0 = bytes[i];
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			str[k++] = hexDigits[byte0 & 0xf];
		}
		String s = new String(str);
		return s;
	}

	/**
	 * 获取下一个唯一标识
	 * 
	 * @return id
	 */
	public synchronized static int nextId() {
		// Wraps to 0 once the counter reaches Integer.MAX_VALUE, so ids run 0 to MAX_VALUE - 1 and
		// then repeat.
		if (id >= Integer.MAX_VALUE) {
			id = 0;
		}
		return id++;
	}

	/**
	 * 多线程执行
	 * 
	 * @param runnable
	 *            执行任务
	 * @param isUser
	 *            是否用户任务
	 */
	@TargetApi(3)
	public static void execute(final Runnable runnable, boolean isUser) {
		// A configured executor receives the isUser flag; the fallback starts a new thread per
		// call at background priority and ignores isUser.
		if (Configuration.threadExecutor != null) {
			Configuration.threadExecutor.execute(runnable, isUser);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					runnable.run();
				}
			}).start();
		}
	}

	public static void monitorSuccess(String module, String opera) {
		try {
			// Monitor failures are swallowed here, unlike monitorFail, which lets them reach the
			// caller.
			if (Configuration.monitor != null && Configuration.monitor instanceof Monitor) {
				Configuration.monitor.monitorSuccess("download-sdk", module, opera);
			}
		} catch (Throwable e) {
			// ignore
		}
	}

	/**
	 * 监控失败
	 * 
	 * @param module
	 *            模块
	 * @param opera
	 *            操作
	 * @param errorCode
	 *            错误码
	 * @param errorMsg
	 *            错误信息
	 */
	public static void monitorFail(String module, String opera, String errorCode, String errorMsg) {
		if (Configuration.monitor != null) {
			Configuration.monitor.monitorFail("download-sdk", module, opera, errorCode, errorMsg);
		}
	}

	/**
	 * 下载统计
	 * 
	 * @param downloadStat
	 *            统计数据
	 */
	public static void statDownload(DownloadStat downloadStat) {
		if (Configuration.monitor != null) {
			try {
				Configuration.monitor.stat(downloadStat);
			} catch (Throwable e) {
				Log.error("stat", "on exception", e);
			}
		}
	}

	/**
	 * 解析iplist, 根据index对url中的host替换。
	 * 
	 * @param url
	 *            原始url
	 * @param index
	 *            ip序号
	 * @return 替换后的url
	 */
	public static String replaceUrlByIp(String url, int index) {
		if (Configuration.dnsService != null) {
			try {
				URL urlIns = new URL(url);
				String host = urlIns.getHost();
				int port = urlIns.getPort();
				// Rebuilds the host[:port] text as it appears in the URL, so the replacement swaps
				// the port too for the chosen ip:port.
				String hostPort = (port == -1) ? host : (host + ":" + port);
				List<String> ipPorts = Configuration.dnsService.getIpPorts(host);
				if (!ipPorts.isEmpty()) {
					// Picks round-robin by index: with 3 entries, index 5 uses entry 2.
					String ipPort = ipPorts.get(index % ipPorts.size());
					if (!TextUtils.isEmpty(ipPort)) {
						return url.replaceFirst(hostPort, ipPort);
					}
				}
			} catch (Throwable e) {
				// Any parse or lookup failure falls back to the unchanged url.
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * 获取连接工具
	 * 
	 * @param item
	 *            item
	 * @param config
	 *            配置
	 * @return 连接工具
	 */
	public static DLConnection getConnection(Item item, Config config) {
		DLConnection dlConn = null;
		if (Configuration.dlConnectionClazz != null && Configuration.cloundConfigAdapter != null) {
			// Any value other than the string "0", null included, enables the configured class.
			boolean cconfig = !"0".equals(Configuration.cloundConfigAdapter.getConfig("dlconnection_anet"));
			// The configured class is used only for items under 10 MiB (10,485,760 bytes) when
			// config reports neither isLastConnect nor isLastRead; otherwise, or if instantiation
			// throws, HUCConnection is returned.
			if (item.size < 10 * 1024 * 1024 && !config.isLastConnect() && !config.isLastRead() && cconfig) {
				try {
					return Configuration.dlConnectionClazz.newInstance();
				} catch (InstantiationException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				}
			}
			// 创建失败或不满足条件时使用HUC连接
			dlConn = new HUCConnection();
		} else {
			dlConn = new HUCConnection();
		}

		return dlConn;
	}

	public static int getBufferSize() {
		int bufferSize = Config.BUFFER_SIZE;
		if (Configuration.dlConnectionClazz != null && Configuration.cloundConfigAdapter != null) {
			String buffersize = Configuration.cloundConfigAdapter.getConfig("dl_buffersize");
			// Only a non-empty all-digit value replaces Config.BUFFER_SIZE, so negative or
			// non-numeric values are ignored.
			if (!TextUtils.isEmpty(buffersize) && TextUtils.isDigitsOnly(buffersize)) {
				bufferSize = Integer.valueOf(buffersize);
			}
		}
		return bufferSize;
	}

	public static boolean mvFile(File source, File dest) {
		try {
			// Rename is tried first; on failure the file is copied and the source deleted, and any
			// throwable reports code 13 and returns false.
			if (!rename(source, dest)) {
				Utils.monitorFail("dd", "", "14", "rename error");
				FileInputStream inputStream = new FileInputStream(source);
				copyInputStreamToFile(inputStream, dest);
				source.delete();
			}
		} catch (Throwable e) {
			Log.error("mv", "mv exception", e);
			Utils.monitorFail("dd", "", "13", e.getClass().getSimpleName());
			return false;
		}
		return true;
	}

	private static boolean rename(File source, File dest) {
		boolean success = false;
		if (source.exists()) {
			// Returns false without renaming when the source is missing, an existing dest cannot
			// be deleted, or the parent directory cannot be created.
			if (dest.exists() && !dest.delete()) {
				Utils.monitorFail("dd", "", "15", "del error");
				Log.error("rename", "delete fail st index " );
			} else if (!dest.getParentFile().exists() && !dest.getParentFile().mkdirs()) {
				Utils.monitorFail("dd", "", "16", "mkdir error");
				Log.error("rename", "mkdir fail at index ");

			} else {
				// An unwritable parent is reported and setWritable attempted, but the rename is
				// tried either way.
				if (!dest.getParentFile().canWrite()) {
					Utils.monitorFail("dd", "", "17", "not writable");
					dest.getParentFile().setWritable(true);
				}
				if (source.renameTo(dest)) {
					success = true;
				} else {
					Log.error("rename", "remane fail at index ");
				}
			}
		}
		return success;
	}

	/**
	 * Takes ownership of input and closes it, with the channel and output, even when a read or
	 * write throws; the exception still reaches mvFile.
	 */
	private static void copyInputStreamToFile(InputStream input, File outputFile) throws IOException {
		FileOutputStream output = null;
		FileChannel fcout = null;
		try {
			output = new FileOutputStream(outputFile);
			fcout = output.getChannel();
			// copy file
			byte[] buffers = new byte[1024];
			int realLength;
			while ((realLength = input.read(buffers)) > 0) {
				fcout.write(ByteBuffer.wrap(buffers, 0, realLength));
			}
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fcout != null) {
				try {
					fcout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean useUniformTmpDir(){
        // True unless both config hooks are set and the uniform_tmpdir value is exactly "0".
        return Configuration.dlConnectionClazz == null || Configuration.cloundConfigAdapter == null
                || !"0".equals(Configuration.cloundConfigAdapter.getConfig("uniform_tmpdir"));
    }

}
