/*
 * Stream helpers: reading a whole stream into a UTF-8 string, and testing that a string is only
 * ASCII digits.
 */
package com.youku.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {

	/** 把输入流的内容读成UTF-8字符串 */
	public static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		is.close();
		return baos.toString("UTF-8");
	}

	/** 是否为非空的纯数字 */
	public static boolean isNumeric(String str) {
		// A null string throws NullPointerException.
		return str.matches("[0-9]+");
	}
}
