/*
 * Static helpers that keep app cache data on external storage. Byte streams and strings are
 * written or appended into dot-prefixed folders under the storage root, offline detail and list
 * files are read back as strings, and images are either decoded with a downsampling factor or
 * saved as PNGs for sharing. Most methods first check that Environment reports the state "mounted"
 * and return false, null or an empty string otherwise. Writers create missing directories and
 * files before opening a stream, and readers return an empty string when the file is absent.
 * writeFileAppends depends on readInStream reading the same folder it writes to.
 */
package com.talrilia.fund.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FileUtils {

	/**
	 * Copies the stream into a file under ".com.talrilia.news/", overwriting earlier contents.
	 * Returns false only when storage is not mounted; an IOException during the copy is printed
	 * and the method still returns true. The caller keeps ownership of dataStream, which is never
	 * closed here.
	 */
	public static boolean writeFile(String fileName, InputStream dataStream) {

		FileOutputStream outStream = null;
		try {

			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/.com.talrilia.news/";
				File file = new File(path, fileName);
				File filePath = new File(path);
				if (!filePath.exists())
					filePath.mkdirs();
				// Opening a FileOutputStream without append truncates an existing file, so earlier
				// contents are replaced rather than extended.
				if (!file.exists())
					file.createNewFile();
				outStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				// Copies in 1024-byte chunks and writes only len bytes, since the last chunk may
				// be partial; a 2500-byte stream is written as 1024, 1024 and 452.
				while ((len = dataStream.read(buffer, 0, buffer.length)) != -1) {
					outStream.write(buffer, 0, len);
					Log.v("SDCARD:", "looper");
				}
				outStream.flush();
				Log.v("SDCARD:", "write success");
				Log.v("SDCARD:", "str len" + dataStream.toString().length());

			} else {
				Log.v("SDCARD:", "write failed");
				Log.v("SDCARD:", "str len" + dataStream.toString().length());
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// outStream is still null when an exception happens before it is opened, hence the
			// null check; closing here releases the file handle even when the copy throws.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Built once when the class loads, from the storage root at that moment; it is public and not
	 * final, so callers can reassign it and shareBitmapPath follows.
	 */
	public static String shareBitmapPathDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/com-talrilia-fund-cache/";

	/**
	 * Joins directory, id and extension directly; an id of "42" gives the cache directory followed
	 * by "42.png".
	 */
	public static String shareBitmapPath(String cid) {
		return shareBitmapPathDir + cid + ".png";
	}

	public static boolean saveShareBitmap(String cid, Bitmap bm) {
		boolean result = false;
		// An empty id or a null bitmap returns false without touching the disk.
		if (cid == null || cid.length() == 0 || bm == null) {
			return result;
		}
		File filesDir = new File(shareBitmapPathDir);
		if (!filesDir.exists()) {
			// mkdir creates only the last path level, so this relies on the storage root already
			// existing.
			filesDir.mkdir();
		}
		String path = shareBitmapPath(cid);
		File file = new File(path);
		if (file.exists()) {
			long last = file.lastModified();
			// 5 * 60 * 1000 is 300000 ms. A file saved two minutes ago (120000 ms) counts as fresh
			// and returns true without being rewritten, even if bm differs from the stored image.
			if (System.currentTimeMillis() - last < 5 * 60 * 1000l) {
				return true;
			}
			LogUtils.e("", path + "is saved at" + new Date(last));
			try {
				file.delete();
			} catch (Exception e) {
				LogUtils.e("delete ex", e.getMessage());
			}
		}
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality argument of 80 for this format.
			bm.compress(Bitmap.CompressFormat.PNG, 80, fos);
			fos.flush();
			fos.close();
			result = true;
		} catch (Exception e) {
			LogUtils.e("save ex", e.getMessage());
		}
		return result;
	}

	public static Bitmap getBitmapFileFromPath(String path, int imageHeight) {

		Bitmap btm = null;
		if (!"mounted".equals(android.os.Environment.getExternalStorageState())) {
			return null;
		}
		File newsFile = new File(path);
		if (!newsFile.exists()) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass fills only options.outHeight and options.outWidth, without
			// allocating pixel memory.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			options.inJustDecodeBounds = false;
			// The ratio is truncated: outHeight 1000 and imageHeight 300 give 3.33, so 3. The
			// decoder rounds inSampleSize down to a power of two, so the image is actually decoded
			// at half height.
			int be = (int) (options.outHeight / (float) imageHeight);

			LogUtils.d("recycle", "options.outHeight=" + options.outHeight
					+ "be=" + be + "imageHeight=" + imageHeight);
			// An image shorter than the requested height gives 0 (200 / 300), and a failed bounds
			// decode leaves outHeight negative; both become 1, which means full size.
			if (be <= 0) {
				be = 1;
			}
			options.inSampleSize = be;
			btm = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			// Decode exceptions become null; decodeFile also returns null on its own for data it
			// cannot decode.
			return null;
		}
		return btm;
	}

	/**
	 * Overwrites the named file in the same folder as the stream overload, using the default
	 * charset. As in that overload, an IOException is printed and true is still returned.
	 */
	public static boolean writeFile(String fileName, String str) {

		FileWriter writer = null;
		boolean isRecycle = false;
		try {

			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				// isRecycle is set only once storage is known to be mounted, so the finally block
				// closes a writer only on the path that may have opened one.
				isRecycle = true;
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/.com.talrilia.news/";
				File file = new File(path, fileName);
				File filePath = new File(path);
				if (!filePath.exists())
					filePath.mkdirs();
				if (!file.exists())
					file.createNewFile();
				// The append flag false truncates the file before the string is written.
				writer = new FileWriter(path + fileName, false);
				writer.write(str);
				writer.flush();

			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (isRecycle) {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return true;
	}

	/**
	 * 追加写入，已有相同内容时不写入
	 * 
	 * @param fileName
	 * @param content
	 * @return SD卡未挂载时返回false，否则返回true
	 */
	public static boolean writeFileAppend(String fileName, String content) {

		FileWriter writer = null;
		boolean isRecycle = false;
		try {

			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				isRecycle = true;
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/.com.talrilia.hunt/";
				File file = new File(path, fileName);
				File filePath = new File(path);
				if (!filePath.exists())
					filePath.mkdirs();
				// A newly created file receives content directly, with no duplicate check.
				if (!file.exists()) {
					file.createNewFile();
					writer = new FileWriter(path + fileName, true);
					writer.write(content);
					writer.flush();
				} else {
					// The duplicate check reads the same file that is appended to below.
					String str = readFileContent(file);
					// The match is by substring, so "ab" counts as present when the file holds
					// "xabx". An empty content is always found, because indexOf("") is 0.
					if (str.indexOf(content) > -1) {
						return true;
					}
					writer = new FileWriter(path + fileName, true);
					writer.write(content);
					writer.flush();
				}

			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (isRecycle) {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return true;
	}

	/**
	 * 追加写入，已有相同内容时不写入
	 * 
	 * @param fileName
	 * @param content
	 *            以逗号拆分存储
	 * @return SD卡未挂载时返回false，否则返回true
	 */
	public static boolean writeFileAppends(String fileName, String content) {

		FileWriter writer = null;
		boolean isRecycle = false;
		try {

			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				isRecycle = true;
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/.com.talrilia.news/";
				File file = new File(path, fileName);
				File filePath = new File(path);
				if (!filePath.exists())
					filePath.mkdirs();
				if (!file.exists()) {
					file.createNewFile();
					writer = new FileWriter(path + fileName, true);
					// A new file gets the whole content with a trailing comma ensured, so "a,b" is
					// stored as "a,b,". Tokens are neither split nor deduplicated on this path.
					writer.write(content.endsWith(",") ? content : content + ",");
					writer.flush();
				} else {
					// readInStream resolves fileName under the same folder as path, so this reads
					// the file that is appended to below.
					String str = readInStream(fileName);
					// split drops trailing empty strings, so a stored "a,b," yields the tokens a
					// and b.
					List<String> stored = Arrays.asList(str.split(","));
					String[] contents = content.split(",");
					int length = contents.length;
					for (int i = 0; i < length; i++) {
						// stored is not updated inside the loop. With "a,b," on disk, content
						// "b,c" appends "c,", while content "c,c" appends "c,c,".
						if (!stored.contains(contents[i])) {
							writer = new FileWriter(path + fileName, true);
							writer.write(contents[i] + ",");
							writer.flush();
						}
					}
				}

			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (isRecycle) {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return true;
	}

	/**
	 * Returns the whole file decoded with the default charset. A missing file, unmounted storage
	 * and an IOException all yield "", so callers cannot tell an empty file from an absent one.
	 */
	static public String readInStream(String fileName) {
		try {
			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/.com.talrilia.news/";

				// No separator is added, because path already ends with a slash.
				File file = new File(path + fileName);
				if (!file.exists()) {
					return "";
				}
				FileInputStream inStream = new FileInputStream(file);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}

				outStream.close();
				inStream.close();
				// The length is logged only when Utility.isDebug is set.
				if (Utility.isDebug) {
					Log.v("READ:", outStream.toString().length() + "");
				}

				return outStream.toString();

			}
		} catch (IOException e) {
			e.printStackTrace();

			return "";
		}
		return "";
	}

	/**
	 * IOException propagates to the caller, and the finally block closes the input stream even
	 * when a read fails; writeFileAppend catches that exception in its own handler.
	 */
	private static String readFileContent(File file) throws IOException {
		FileInputStream inStream = new FileInputStream(file);
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}
			return outStream.toString();
		} finally {
			inStream.close();
		}
	}

	/**
	 * 判断SDCard是否可用
	 */
	public static boolean isSDCardMounted() {
		try {
			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				return true;
			}
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	static public String readOfflineDetailFile(String fileName) {
		try {
			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/.com.talrilia.news/offline/detail/";

				// ".xml" is appended here, while writeOfflineDetailFile stores fileName exactly as
				// given, so a file written there is found here only if its name ended in ".xml".
				File file = new File(path + fileName + ".xml");
				if (!file.exists()) {
					return "";
				}
				FileInputStream inStream = new FileInputStream(file);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}

				outStream.close();
				inStream.close();
				if (Utility.isDebug) {
					Log.v("READ", outStream.toString().length() + "");
				}

				return outStream.toString();

			}
		} catch (IOException e) {
			e.printStackTrace();

			return "";
		}
		return "";
	}

	/**
	 * 读取缓存文件，返回inputstream
	 */
	static public InputStream readOfflineDetailFile1(String cacheID) {
		// Hands back an open FileInputStream that the caller must close. It stays null, and null
		// is returned, when storage is unmounted, the file is missing or opening it fails.
		InputStream inStream = null;
		try {
			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/.com.talrilia.news/offline/detail/";

				File file = new File(path + cacheID + ".xml");
				if (!file.exists()) {
					return null;
				}
				inStream = new FileInputStream(file);
			}
		} catch (IOException e) {
			e.printStackTrace();

			return null;
		}
		return inStream;
	}

	/**
	 * Same copy logic and return rules as the stream overload of writeFile, but the target is the
	 * offline detail folder.
	 */
	public static boolean writeOfflineDetailFile(String fileName,
			InputStream dataStream) {

		FileOutputStream outStream = null;
		try {

			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/.com.talrilia.news/offline/detail/";
				File file = new File(path, fileName);
				File filePath = new File(path);
				if (!filePath.exists())
					filePath.mkdirs();
				if (!file.exists())
					file.createNewFile();
				outStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = dataStream.read(buffer, 0, buffer.length)) != -1) {
					outStream.write(buffer, 0, len);
					Log.v("SDCARD:", "looper");
				}
				outStream.flush();
				Log.v("SDCARD:", "write success");
				Log.v("SDCARD:", "str len" + dataStream.toString().length());

			} else {
				Log.v("SDCARD:", "write failed");
				Log.v("SDCARD:", "str len" + dataStream.toString().length());
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * 判断文件目录大小
	 */
	public static long getFileSize(File f) throws Exception {
		if (!f.exists())
			;
		long size = 0;
		// listFiles returns null for a plain file or a missing path, so those give 0 and a file's
		// own length is never counted. A directory holding a 10-byte file and a subdirectory with
		// a 5-byte file gives 15.
		File flist[] = f.listFiles();
		if (flist != null) {
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}

		}
		return size;
	}

	/**
	 * 如果SDCard挂载，删除目录下的文件
	 * 
	 * @param file
	 *            目录
	 * @return SDCard挂载且未出错时返回true，否则返回false
	 */
	public static boolean delSDFile(File file) {
		try {
			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				if (file.exists()) {
					// Only files are deleted; every directory, including file itself, is kept but
					// emptied through recursion. The boolean from delete is ignored, so true means
					// storage was mounted, not that every file went away.
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							delSDFile(files[i]);
						} else {
							files[i].delete();
							LogUtils.d("filepath",
									files[i].getPath() + "删除！");
						}
					}

				}
				return true;
			}
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	static public String readOfflineNewsListFile(String pid, String type) {
		try {
			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				File file;
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/.com.talrilia.news/offline/pid/";
				// This one pid maps to a file named only by the pid; every other pid also adds "t"
				// and type, so pid "7" with type "2" reads "7t2.xml".
				if ("100234721".equals(pid)) {
					file = new File(path + pid + ".xml");
				} else {
					file = new File(path + pid + "t" + type + ".xml");
				}
				if (!file.exists()) {
					return "";
				}
				FileInputStream inStream = new FileInputStream(file);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}

				outStream.close();
				inStream.close();
				if (Utility.isDebug) {
					Log.v("READ", outStream.toString().length() + "");
				}

				return outStream.toString();

			}
		} catch (IOException e) {
			e.printStackTrace();

			return "";
		}
		return "";
	}

	public static Bitmap getBitmapFile(String src, int imageHeight) {

		Bitmap btm = null;
		if (!"mounted".equals(android.os.Environment.getExternalStorageState())) {
			return null;
		}
		String path = Environment.getExternalStorageDirectory().toString()
				+ "/.com.talrilia.news/offline/newsimg/";
		// The offline image name comes from the last path segment of src, and the same name is
		// rebuilt for both decode passes below.
		File newsFile = new File(path + getOfflinefileNameFromUrl(src));
		if (!newsFile.exists()) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path
					+ getOfflinefileNameFromUrl(src), options);

			options.inJustDecodeBounds = false;
			// Same downsampling rule as getBitmapFileFromPath: the height ratio is truncated and
			// raised to at least 1.
			int be = (int) (options.outHeight / (float) imageHeight);

			LogUtils.d("recycle", "options.outHeight=" + options.outHeight
					+ "be=" + be + "imageHeight=" + imageHeight);
			if (be <= 0) {
				be = 1;
			}
			options.inSampleSize = be;
			btm = BitmapFactory.decodeFile(path
					+ getOfflinefileNameFromUrl(src), options);
		} catch (Exception e) {
			return null;
		}
		return btm;
	}

	public static String getOfflinefileNameFromUrl(String url) {
		if (TextUtils.isEmpty(url))
			return "";
		int index = url.lastIndexOf("/") + 1;
		url = url.substring(index).replace("|", "");
		return url;
	}

	/**
	 * Behaves like the one-argument delSDFile, and its recursion calls that version for
	 * subdirectories.
	 */
	public static boolean delSDFile(Context context, File fileName) {
		try {
			if ("mounted".equals(android.os.Environment
					.getExternalStorageState())) {
				if (fileName.exists()) {
					File[] files = fileName.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							delSDFile(files[i]);
						} else {
							files[i].delete();
							LogUtils.d("filepath",
									files[i].getPath() + "删除！");
						}
					}

				}
				return true;
			}
			return false;
		} catch (Exception e) {
		}
		return false;
	}
}
