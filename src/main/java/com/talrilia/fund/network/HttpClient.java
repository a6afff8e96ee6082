/*
 * Sends HTTP requests for a DataPackage and parses the binary reply back into that same package.
 * The four request methods are a multipart upload with a user token, an HTTPS GET, a plain GET and
 * a form-encoded POST. Each one opens a connection, applies timeouts, the optional carrier proxy
 * header and the package cookie, and checks for status 200. On 200 it reads the body through
 * readDataToCache according to the package's header layout, then copies the result in with
 * TempDataCache.setDataToPackage. The shared tempDataCache field holds that parse result between
 * those two calls. A separate static invoke helper returns a response body as text using the
 * Apache client.
 */
package com.talrilia.fund.network;

import android.util.Log;

import com.talrilia.fund.R;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.ApplicationTimeOutException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.DataPackage;
import com.talrilia.fund.com.data.request.MultiSnapShotPackage;
import com.talrilia.fund.com.data.request.SearchPackage;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClient {
	/**
	 * Response size cap of 1,048,576 bytes. Both getData variants throw once a body reaches this
	 * size, so 1,048,575 is the largest body accepted.
	 */
	public final static int MAX_DATA_LENGTH = 1024 * 1024;
	/**
	 * 15,000 ms, used for connect and read timeouts in httpsGet, httpPost and most httpGet calls;
	 * httpPostShare uses its own 5,000 ms connect timeout and sets no read timeout.
	 */
	public final static int CONNECTION_TIMEOUT = 15 * 1000;
	private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";
	/**
	 * Holds the parse result of the request in progress. The GET and POST methods reset it to null
	 * in their finally blocks, but httpPostShare leaves its last result here.
	 */
	private TempDataCache tempDataCache = null;

	/**
	 * Uploads form fields plus an optional image as multipart/form-data. Exceptions are printed,
	 * not thrown, so the caller learns the outcome only from the package: parsed data on 200,
	 * state 201 on any other status, and no change if an exception occurs.
	 */
	public void httpPostShare(String actionUrl, String username,
			String password, DataPackage dataPackage) {
		/** 用户登录后,每次请求添加操作token,在提交 **/
		try {
			// Copies the token from the stored user info only when the static token is still
			// empty; any exception during this check is ignored.
			if (CommonUtils.isNull(Utility.USER_TOKEN) && Utility.userinfo != null
					&& !CommonUtils.isNull(Utility.userinfo.getUsertoken()))
				Utility.USER_TOKEN = Utility.userinfo.getUsertoken();
		} catch (Exception e) {
		}
		// The '&' assumes actionUrl already carries a query string.
		actionUrl = actionUrl + "&token=" + Utility.USER_TOKEN;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		DataInputStream dataInputStream = null;
		Map<String, String> params = dataPackage.getPostParams();
		HashMap<String, Object> bitmapDatas = dataPackage.getBitmapDatas();
		byte[] bitmapByte = null;
		try {
			String BOUNDARY = "---------7d4a6d158c9"; // 定义数据分隔线
			String MULTIPART_FORM_DATA = "multipart/form-data";
			StringBuilder sb = new StringBuilder();
			StringBuilder sb2 = new StringBuilder();
			if (params != null && params.size() > 0) {
				Set<Map.Entry<String, String>> set = params.entrySet();
				// 上传的表单参数部分
				for (Map.Entry<String, String> entry : set) {
					sb.append("--");
					sb.append(BOUNDARY);
					sb.append("\r\n");
					sb.append("Content-Disposition: form-data; name=\""
							+ entry.getKey() + "\"\r\n\r\n");
					sb.append(entry.getValue());
					sb.append("\r\n");
				}
			}
			// Only one file part is written, named "image", with its filename taken from the
			// "name" entry.
			if (bitmapDatas != null) {
				// 上传的文件部分
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data;name=\"image\";filename=\""
						+ bitmapDatas.get("name") + "\"\r\n");
				sb.append("Content-Type: application/octet-stream\r\n\r\n");
				// The "bitmap_data" entry must be a byte array; any other type throws a
				// ClassCastException, which the outer catch absorbs.
				bitmapByte = (byte[]) bitmapDatas.get("bitmap_data");
				// This CRLF ends the file part; it sits in sb2 so that it follows the raw image
				// bytes, not the part headers.
				sb2.append("\r\n");
			}
			sb2.append("--" + BOUNDARY + "--\r\n");
			// Lengths are measured with the same default-charset getBytes() used when writing at
			// the later writes, so Content-Length matches the bytes actually sent. Example with an
			// image: 200 header bytes + 5,000 image bytes + 27 trailer bytes (2 CRLF + 2 dashes +
			// 19-char boundary + 2 dashes + 2 CRLF) gives 5,227.
			int publen = sb.toString().getBytes().length;
			int uploadFilelen = bitmapByte == null ? 0 : bitmapByte.length;
			int q = sb2.toString().getBytes().length;

			// 内容长度
			int contentLen = publen + uploadFilelen + q;
			URL url = new URL(actionUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setDoInput(true); // 是否输入参数
			connection.setDoOutput(true);
			connection.setUseCaches(false); // 设置不用缓存
			connection.setRequestMethod("POST"); // 设置传送方式
			connection.setRequestProperty("Connection", "Keep-Alive"); // 设置Header
			connection.setRequestProperty("Charset", "UTF-8"); // 设置编码
			connection.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
					+ "; boundary=" + BOUNDARY);
			// 设置data长度
			connection.setRequestProperty("Content-Length",
					String.valueOf(contentLen));
			DataOutputStream dos = new DataOutputStream(
					connection.getOutputStream());
			if (sb.length() > 0) {
				byte[] post = sb.toString().getBytes();
				dos.write(post);
			}

			if (bitmapByte != null) {
				dos.write(bitmapByte);
			}
			if (sb2.length() > 0) {
				byte[] post = sb2.toString().getBytes();
				dos.write(post);
			}
			dos.flush();
			// The first call sends the request and reads the status; the second call returns the
			// same stored code.
			connection.getResponseCode();
			if (200 == connection.getResponseCode()) {
				inputStream = connection.getInputStream();
				dataInputStream = new DataInputStream(inputStream);
				tempDataCache = new TempDataCache();
				// Header layout comes from the package, so the reply format must match what the
				// package declares.
				readDataToCache(tempDataCache, dataInputStream,
						dataPackage.headerSize());
				tempDataCache.setDataToPackage(dataPackage);
			} else {
				// 没有返回
				dataPackage.setState(201);
			}
			try {
				dos.close();
			} catch (Exception e) {

			}
			connection.disconnect();

		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			try {
				if (dataInputStream != null) {
					dataInputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
			}
		}

	}

	/** https安全协议get请求获取数据 **/
	public void httpsGet(String urlPath, DataPackage dataPackage)
			throws ApplicationException, ApplicationTimeOutException {
		// A null or empty URL makes this a silent no-op.
		if (!CommonUtils.isNull(urlPath)) {
			HttpsURLConnection connection = null;
			InputStream inputStream = null;
			DataInputStream dataInputStream = null;
			String tmpData = dataPackage.getRequestData();
			if (!CommonUtils.isNull(tmpData)) {
				// Request data goes into the query string; it is appended as given, so it must
				// already be URL-encoded.
				urlPath += "?" + tmpData;
			}
			LogUtils.d("geturl", urlPath);
			try {
				URL url = new URL(urlPath);
				connection = (HttpsURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(CONNECTION_TIMEOUT);
				// Under the carrier proxy setting, the real target host is passed in
				// X-Online-Host, looked up by request ID.
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					connection.setRequestProperty("X-Online-Host",
							Network.getUrl(dataPackage.getRequestID()));
				}
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				connection.setRequestMethod("GET");

				String cookie = dataPackage.getCookie();
				if (!CommonUtils.isNull(cookie)) {
					connection.setRequestProperty("Cookie", cookie);
				}
				// A non-200 status leaves the package untouched and throws nothing.
				int state = connection.getResponseCode();
				if (HttpURLConnection.HTTP_OK == state) {
					inputStream = connection.getInputStream();

					dataInputStream = new DataInputStream(inputStream);

					tempDataCache = new TempDataCache();
					readDataToCache(tempDataCache, dataInputStream,
							dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}
			} catch (SocketTimeoutException e) {
				throw new ApplicationTimeOutException(e.getMessage());
			} catch (UnknownHostException e) {
				throw new ApplicationException(e.getMessage());
			} catch (Exception e) {
				throw new ApplicationException(e.getMessage());
			} finally {
				try {
					if (dataInputStream != null) {
						dataInputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
				}
				// Cleared so a finished parse result is not kept between requests.
				tempDataCache = null;
			}
		}
	}

	/** 获取数据 **/
	public void httpGet(String urlPath, DataPackage dataPackage)
			throws ApplicationException {
		if (!CommonUtils.isNull(urlPath)) {
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			DataInputStream dataInputStream = null;
			String tmpData = dataPackage.getRequestData();
			if (!CommonUtils.isNull(tmpData)) {
				urlPath += "?" + tmpData;
			}
			Log.i("Tracer", "=========url=" + urlPath);
			LogUtils.d("geturl", urlPath);
			try {
				URL url = new URL(urlPath);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				// The two push commands use 2-second timeouts so a slow push poll fails fast
				// instead of waiting 15 seconds.
				if (dataPackage.getRequestID() == R.string.COMMAND_HWPUSH
						|| dataPackage.getRequestID() == R.string.COMMAND_ZBFH_PUSH) {
					connection.setConnectTimeout(2 * 1000);
					connection.setReadTimeout(2 * 1000);
				} else {
					connection.setConnectTimeout(CONNECTION_TIMEOUT);
					connection.setReadTimeout(CONNECTION_TIMEOUT);
				}
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					connection.setRequestProperty("X-Online-Host",
							Network.getUrl(dataPackage.getRequestID()));
				}

				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				connection.setRequestMethod("GET");

				String cookie = dataPackage.getCookie();
				if (!CommonUtils.isNull(cookie)) {
					connection.setRequestProperty("Cookie", cookie);
				}

				if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
					inputStream = connection.getInputStream();

					dataInputStream = new DataInputStream(inputStream);

					tempDataCache = new TempDataCache();
					readDataToCache(tempDataCache, dataInputStream,
							dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
					// For push commands, the state read from the header is overwritten with 200
					// after a successful read.
					if (dataPackage.getRequestID() == R.string.COMMAND_HWPUSH
							|| dataPackage.getRequestID() == R.string.COMMAND_ZBFH_PUSH) {
						dataPackage.setState(200);
					}
				}
			} catch (SocketTimeoutException e) {
				throw new ApplicationException(e.getMessage());
			} catch (UnknownHostException e) {
				throw new ApplicationException(e.getMessage());
			} catch (Exception e) {
				throw new ApplicationException(e.getMessage());
			} finally {
				try {
					if (dataInputStream != null) {
						dataInputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
				}
				tempDataCache = null;
			}
		}
	}

	/** 获取数据 **/
	public void httpPost(String urlPath, DataPackage dataPackage)
			throws ApplicationException {
		if (!CommonUtils.isNull(urlPath)) {
			HttpURLConnection connection = null;
			OutputStream outputStream = null;
			InputStream inputStream = null;
			DataInputStream dataInputStream = null;
			try {
				URL url = new URL(urlPath);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(CONNECTION_TIMEOUT);
				// CMWAP
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					connection.setRequestProperty("X-Online-Host",
							Network.getUrl(dataPackage.getRequestID()));
				}
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				connection.setRequestMethod("POST");

				String cookie = dataPackage.getCookie();
				if (!CommonUtils.isNull(cookie)) {
					connection.setRequestProperty("Cookie", cookie);
				}

				// A body is written only when request data is present; otherwise the POST goes out
				// without a body once the status is requested.
				String requestData = dataPackage.getRequestData();
				if (!CommonUtils.isNull(requestData)) {
					outputStream = connection.getOutputStream();
					outputStream.write(requestData.getBytes("UTF-8"));
					outputStream.flush();
					// The logged URL joins the data with '?' only for readability; the data itself
					// was sent in the body.
					LogUtils.d("posturl", urlPath + "?" + requestData);
				}

				if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
					inputStream = connection.getInputStream();

					dataInputStream = new DataInputStream(inputStream);
					tempDataCache = new TempDataCache();
					readDataToCache(tempDataCache, dataInputStream,
							dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}
			} catch (SocketTimeoutException e) {
				if (Utility.updateTag == 1) {
					throw new ApplicationException(e.getMessage());
				}
			} catch (UnknownHostException e) {
				if (Utility.updateTag == 1) {
					throw new ApplicationException(e.getMessage());
				}
			} catch (Exception e) {
				throw new ApplicationException(e.getMessage());
			} finally {
				try {
					if (dataInputStream != null) {
						dataInputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
				}
				tempDataCache = null;
			}
		}
	}

	/**
	 * Parses the reply according to headerType, reading each header field as a 4-byte big-endian
	 * int. For example, type 3 reads length 10, total 3 and state 1, then the 10 body bytes. Any
	 * other headerType reads nothing and leaves the cache at its constructor defaults (-1, -1, -1,
	 * null), which are then copied into the package.
	 */
	private void readDataToCache(TempDataCache tempDataCache,
			DataInputStream dataInputStream, int headerType) throws Exception {
		switch (headerType) {
		case 0:
			// 只读取数据，没有头
			tempDataCache.state = 0;
			// With no header, the whole stream up to end of stream is the body, and the state is
			// fixed at 0.
			tempDataCache.responseData = getData(dataInputStream);
			LogUtils.d("HEADER_EMPTY", "********START**********");
			LogUtils.d("state", String.valueOf(tempDataCache.state));
			LogUtils.d("responseData", tempDataCache.responseData == null ? "null"
					: CommonUtils.toUTF8Str(tempDataCache.responseData));
			LogUtils.d("HEADER_EMPTY", "********END*************");
			break;
		case 1:
			// 头中包含长度
			tempDataCache.dataLength = dataInputStream.readInt();
			tempDataCache.state = 0;
			// 如果数据长度为0就返回
			if (tempDataCache.dataLength == 0) {
				tempDataCache.responseData = null;
				// A zero length means an empty reply with state 0; the body read is skipped.
				return;
			} else {
				tempDataCache.responseData = getData(dataInputStream,
						tempDataCache.dataLength);
			}
			break;
		case 2:
			// 头中包含长度和状态
			tempDataCache.dataLength = dataInputStream.readInt();
			// 如果数据长度为0就返回
			if (tempDataCache.dataLength == 0) {
				tempDataCache.state = 0;
				tempDataCache.responseData = null;
			} else {
				tempDataCache.state = dataInputStream.readInt();
				tempDataCache.responseData = getData(dataInputStream,
						tempDataCache.dataLength);
			}
			LogUtils.d("HEADER_LEN_STATE", "********START*************");
			LogUtils.d("state", String.valueOf(tempDataCache.state));
			LogUtils.d("responseData", tempDataCache.responseData == null ? "null"
					: CommonUtils.toUTF8Str(tempDataCache.responseData));
			LogUtils.d("HEADER_LEN_STATE", "********END*************");
			break;
		case 3:
			// 头中包含总长度、分页数、状态
			tempDataCache.dataLength = dataInputStream.readInt();
			if (tempDataCache.dataLength == 0) {
				tempDataCache.state = 0;
				tempDataCache.responseData = null;
			} else {
				// The total count comes before the state in this layout.
				tempDataCache.totalNum = dataInputStream.readInt();
				tempDataCache.state = dataInputStream.readInt();
				tempDataCache.responseData = getData(dataInputStream,
						tempDataCache.dataLength);
			}
			LogUtils.d("HEADER_LEN_NUM_STATE", "*********START************");
			LogUtils.d("totalNum", String.valueOf(tempDataCache.totalNum));
			LogUtils.d("state", String.valueOf(tempDataCache.state));
			LogUtils.d("responseData", tempDataCache.responseData == null ? "null"
					: CommonUtils.toUTF8Str(tempDataCache.responseData));
			LogUtils.d("HEADER_LEN_NUM_STATE", "********END*************");
			break;
		default:
			break;
		}
	}

	/**
	 * Reads exactly dateLen bytes, looping because one read may return fewer. Example: for dateLen
	 * 10, reads of 6 and then 4 bring real to 10 and end the loop.
	 */
	private byte[] getData(DataInputStream in, int dateLen) throws Exception {
		if (dateLen < 0 || dateLen >= MAX_DATA_LENGTH) {
			// 无效数据长度
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		}
		byte data[] = new byte[dateLen];
		int fatch = 0;
		int real = 0;
		// An end-of-stream read returns -1, which is added to real, but real then stays below
		// dateLen, so the short-read check below still throws.
		while (fatch != -1 && real < dateLen) {
			fatch = in.read(data, real, dateLen - real);
			real += fatch;
		}
		LogUtils.d("getData", "want to read " + dateLen + " byte read read " + real + "byte");
		if (real < dateLen) {
			// 读取不够所需数据长度
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		}
		return data;
	}

	/**
	 * Reads the stream to its end in 4 KB chunks. The size check runs after each chunk, so a body
	 * of exactly 1,048,576 bytes is rejected.
	 */
	private byte[] getData(DataInputStream in) throws Exception {
		byte[] buffer = new byte[1024 * 4];
		int length = 0;
		int dataLen = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
		while ((length = in.read(buffer)) != -1) {
			bos.write(buffer, 0, length);
			dataLen += length;
			if (dataLen >= MAX_DATA_LENGTH) {
				throw new Exception(INVALID_DATA_LENGTH_ERRO);
			}
		}
		LogUtils.d("getData", "read " + dataLen + " byte");
		return bos.toByteArray();
	}

	/**
	 * Sends a body-less POST with a fresh DefaultHttpClient and returns the body as one string.
	 * Line breaks are dropped because readLine strips them and nothing re-adds them. Returns null
	 * on any exception.
	 */
	static public String invoke(String url) {
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String s = reader.readLine();
			while (s != null) {
				builder.append(s);
				s = reader.readLine();
			}
			result = builder.toString();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Temporary result of one header parse; -1 in any field means the active header layout did not
	 * set it.
	 */
	private class TempDataCache {

		int state;
		int totalNum;
		int dataLength;
		byte[] responseData;

		TempDataCache() {
			state = -1;
			totalNum = -1;
			dataLength = -1;
			responseData = null;
		}

		/**
		 * The package type decides where the total comes from. MultiSnapShotPackage gets the
		 * header's total count, and the check for it runs first.
		 */
		void setDataToPackage(DataPackage dataPackage) {
			// 解析 header,
			dataPackage.setState(state);
			dataPackage.setTempData(responseData);
			if (dataPackage instanceof MultiSnapShotPackage) {
				((MultiSnapShotPackage) dataPackage).setTotal(totalNum);
			} else if (dataPackage instanceof SearchPackage) {
				// For SearchPackage the total is taken from the state value, overwriting totalNum.
				totalNum = state;
				((SearchPackage) dataPackage).setTotal(totalNum);
			}
		}
	}
}
