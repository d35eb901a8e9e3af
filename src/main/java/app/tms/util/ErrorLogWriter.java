/*
 * Keeps one text log file per day, named by the yyyyMMdd date, in the app's external files
 * directory under ErrorLog/DeliveryLog. Every append first deletes old day files, then opens
 * today's file in append mode and writes one timestamped line. Nothing happens when external
 * storage is not mounted, and I/O failures are printed, never thrown.
 */
package app.tms.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ErrorLogWriter {

	/**
	 * 删除3天前到14天前的日志文件
	 * @param context
	 */
	private static void cleanOldLogs(Context context){
		SimpleDateFormat sdfName = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Deletion starts three days back. On the 20th, the first file removed is the 17th; the
		// loop then steps back one day eleven more times, down to the 6th. So files 3 to 14 days
		// old go, newer ones stay, and older ones are left alone.
		cal.add(Calendar.DAY_OF_MONTH, -3);
		Date boundDate = cal.getTime();
		// This is the same directory appendErrorLog writes to; if it does not exist yet, there is
		// nothing to clean.
		File folder = context.getExternalFilesDir("ErrorLog" + File.separator + "DeliveryLog");
		if(!folder.exists()){
			return;
		}
		File logFile = new File(folder,sdfName.format(boundDate)+".txt");
		if(logFile.exists()){
			logFile.delete();
		}
		for(int n=10;n>=0;n--){
			cal.add(Calendar.DAY_OF_MONTH, -1);
			boundDate = cal.getTime();
			logFile = new File(folder,sdfName.format(boundDate)+".txt");
			if(logFile.exists()){
				logFile.delete();
			}
		}
	}

	public static void appendErrorLog(Context context,String content){
		// Cleaning runs before every append, so the deletion window moves with the current date
		// without any separate scheduling.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			cleanOldLogs(context);
			File folder = context.getExternalFilesDir("ErrorLog" + File.separator + "DeliveryLog");
			if (!folder.exists()) {
				folder.mkdir();
			}
			BufferedWriter bufferedWriter = null;
			SimpleDateFormat sdfName = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// The true flag opens in append mode, so all writes on one day collect in one
				// file; the writer uses the platform default charset.
				bufferedWriter = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(new File(folder,sdfName.format(new Date())+".txt"), true)));
				bufferedWriter.write(sdfTime.format(new Date())+" "+content+"\n");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				try {
					if (bufferedWriter != null) {
						bufferedWriter.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
