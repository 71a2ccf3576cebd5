/*
 * Wraps android.util.Log behind a DEBUG switch and appends text to files under Config.ROOT_DIR.
 */
package com.android.cybcarinsurance.util;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

//打印log工具类
public class LogUtil {
	/**
	 * While this is false, the five log methods write nothing.
	 */
	private static final boolean DEBUG = false;

	public static void i(String id, String message) {
		if (DEBUG) {
			Log.i(id, message);
		}
	}

	public static void e(String id, String message) {
		if (DEBUG) {
			Log.e(id, message);
		}
	}

	public static void d(String id, String message) {
		if (DEBUG) {
			Log.d(id, message);
		}
	}

	public static void w(String id, String message) {
		if (DEBUG) {
			Log.w(id, message);
		}
	}

	public static void v(String id, String message) {
		if (DEBUG) {
			Log.v(id, message);
		}
	}

	public static boolean writeFile(String fileName, String message) {
		return writeFile(fileName, message, true);
	}

	/**
	 * Writes to Config.ROOT_DIR/fileName, so the folder must already exist because FileWriter does
	 * not create parent directories. Returns true once the write succeeds and false on any
	 * IOException. The writer is closed in finally, and a failure while closing is only printed.
	 */
	public static boolean writeFile(String fileName, String message,
			boolean append) {
		FileWriter fw = null;
		try {
			File f = new File(Config.ROOT_DIR + File.separator + fileName);
			fw = new FileWriter(f, append);
			fw.write(message);

			return true;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fw != null) {
					fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
