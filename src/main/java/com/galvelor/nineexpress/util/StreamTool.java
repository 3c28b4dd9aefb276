/*
 * Reads whole input streams into memory and turns the bytes into strings or org.json objects.
 * Every converter goes through read, which closes the stream, so a stream can be passed only once.
 * hecheng cuts two JSON texts and joins them into one object. copyStream copies bytes without
 * closing either stream.
 */
package com.galvelor.nineexpress.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**  
 * StreamTool */
public class StreamTool {
	
	/**
	 * 从流中读取数据
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] read(InputStream inStream) throws Exception {
		// Buffers the whole stream in memory. inStream is closed here after reading, also when it
		// fails, so callers must not read it again.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// 创建一个Buffer字符串
		byte[] buffer = new byte[1024];
		// 每次读取的字符串长度，如果为-1，代表全部读取完毕
		int len = 0;
		try {
			// 使用一个输入流从buffer里把数据读取出来
			while ((len = inStream.read(buffer)) != -1) {
				// 用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
				outStream.write(buffer, 0, len);
			}
		} finally {
			// 关闭输入流，读取出错时也关闭
			inStream.close();
		}
		// 把outStream里的数据写入内存
		return outStream.toByteArray();
	}
	
	/**
	 * 把输入流转换成JSONObject
	 * 
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static JSONObject inputStream2JSONObject(InputStream inputStream) throws Exception {
		byte[] data = StreamTool.read(inputStream);
		// Decodes with the platform default charset, which is UTF-8 on Android.
		String json = new String(data);
		// Logs the whole response body under this tag.
		Log.i("xsggsx", json);
		return new JSONObject(json);
	}
	
	// 去掉首尾各一个字符后转换成JSONObject
	public static JSONObject inputStream2JSONObjectsingle(InputStream inputStream) throws Exception {
		byte[] data = StreamTool.read(inputStream);
		String json = new String(data);
		// Example: "[{\"a\":1}]" becomes "{\"a\":1}"; input of one character yields an empty
		// string that JSONObject rejects, and empty input throws StringIndexOutOfBoundsException.
		json = json.substring(1, json.length() -1);
		return new JSONObject(json);
	}
	
	/**
	 * 把输入流转换成JSONArray
	 * 
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	public static JSONArray inputStream2JSONArray(InputStream inputStream) throws Exception {
		byte[] data = StreamTool.read(inputStream);
		String json = new String(data);
		return new JSONArray(json);
	}

	
	// 把两个流的JSON文本拼接成一个JSONObject
	public static JSONObject hecheng(InputStream inputStream1,InputStream inputStream2) throws Exception
	{
		String json1 = inputStream2String(inputStream1);
		String json2 = inputStream2String(inputStream2);
		
		// The first text loses its last two characters and the second its first nine, so
		// "{\"data\":[3]}" becomes "3]}"; the two parts are then joined.
		json1 = json1.substring(0, json1.length()-2);
		json2 = json2.substring(9);
		StringBuilder sb = new StringBuilder();
		sb.append(json1);
		// A comma is inserted only when the trimmed first part is longer than 30 characters; with
		// a shorter first part the two texts are joined directly.
		if(sb.length()>30)
			sb.append(",");
		sb.append(json2);
		
		return new JSONObject(sb.toString());
	}
	
	public static String inputStream2String(InputStream inputStream) throws Exception{
		byte[] data = StreamTool.read(inputStream);
		return new String(data);
	}
	
	/** 
	* 把输入流复制到输出流，出错时忽略
	*/ 
	public static void copyStream(InputStream is, OutputStream os) 
    { 
       try 
        { 
         byte[] bytes = new byte[1024]; 
           int i = 0; 
           while (true) 
           { 
             // Any exception ends the copy silently and leaves the bytes already written in os;
             // closing both streams is left to the caller.
             i = is.read(bytes, 0, bytes.length); 
               if (i == -1) 
                { 
                  break; 
                } 
               os.write(bytes, 0, i); 
            } 
        } 
       catch (Exception ex) 
        { 
        } 
   }
}
