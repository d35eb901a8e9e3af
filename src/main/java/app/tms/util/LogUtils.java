/*
 * Holds the info, warning and error log directory paths under StorageUtils.dayLogDir, all fixed
 * when the class loads. A per-thread FormatBuffer is supplied by FormatBufferHolder.
 */
package app.tms.util;

import java.util.Formatter;

public class LogUtils {

	private static final String infoDir = StorageUtils.dayLogDir + "info/";
	private static final String warningDir = StorageUtils.dayLogDir + "warning/";
	public static final String errorDir = StorageUtils.dayLogDir + "error/";

	private static final ThreadLocal<FormatBuffer> formatBuffers = new FormatBufferHolder();


	public static void logInfo(String tag, String msg) {
	}

	public static void logWarning(String tag, String msg) {
	}

	public static void logError(String tag, String msg) {
	}


	/**
	 * Pairs a Formatter with the StringBuilder it writes into, so formatted text collects in sb;
	 * each thread gets one instance through formatBuffers.
	 */
	static class FormatBuffer {
		private StringBuilder sb;
		private Formatter formatter;

		public FormatBuffer() {
			sb = new StringBuilder();
			formatter = new Formatter(sb);
		}
	}

}
