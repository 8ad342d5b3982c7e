/*
 * Writes a string to a new UTF-8 log file under Config.DEBUG_DIR, and does so only while
 * Config.DEBUG is on. Each call creates its own file, named by the current time in milliseconds.
 * close flushes the writer and then closes it.
 */
package com.rendatia.bhbase.utils;

import com.rendatia.bhbase.component.Config;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 向sdcard中写入日志
 * */
public class BhDebugger {

	/**将log写到sdcard中去*/
	public static void writeToSDCard(String content){
		if(Config.DEBUG){
			BufferedWriter bw = null;
			try{
				String fileDir = Config.DEBUG_DIR;
				// The name is the directory string followed by the milliseconds and ".log", for
				// example "12345.log". Because the directory string is concatenated directly, it
				// needs a trailing separator. Two calls in the same millisecond use the same name,
				// and the second overwrites the first.
				String fileName = fileDir+System.currentTimeMillis()+".log";
				File dir = new File(fileDir);
				if(!dir.exists()){
					dir.mkdirs();
				}
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName),"utf-8"));
				bw.write(content);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				close(bw);
			}
		}
	}

	/**
	 * Flush and close sit in separate try blocks so the stream is still closed after a failed
	 * flush. Errors are only printed.
	 */
	private static void close(BufferedWriter bw){
		try{
			if (bw != null) {
				bw.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}
}
