/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed, keeping
 * the previous default. On a crash it prints the trace, shows a toast from a helper thread,
 * appends the message and stack trace to a log file, then after a three-second pause schedules
 * LoginActivity through AlarmManager to start about a second later, closes the app's activities
 * through AppManager and kills the process. handleException returns true on every path, so the
 * saved previous handler is never called.
 */
package com.gardevik.tms.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.gardevik.tms.activity.LoginActivity;
import com.gardevik.tms.utils.FileUtil;
import com.gardevik.tms.utils.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * uncaughtException处理类,当程序发生Uncaught
 * exception的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	MyApplication application;
	
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// Log文件名称
	final static String LOG_NAME="/crash.txt";
	
	/**
	 * The previous default must be read before this instance is registered, or mDefaultHandler
	 * would point back at this handler.
	 */
	public CrashHandler(MyApplication application) {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        
        this.application = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        System.err.println("===================程序异常退出=====================");
        ex.printStackTrace();
        System.err.println("============================================");
		
		// handleException returns true in every case, so control always reaches the else branch.
		if(!handleException(ex)&&null!=mDefaultHandler){
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Log.i(LOG_NAME, "exit start");
				// The pause keeps the process alive long enough for the toast thread to show its
				// message.
				Thread.sleep(3000);
				
				Intent intent = new Intent(application.getApplicationContext(), LoginActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets the activity start from the application context,
				// which has no task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent restartIntent = PendingIntent.getActivity(application.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE); 
				
				AlarmManager mgr = (AlarmManager)application.getSystemService(Context.ALARM_SERVICE);
				// An RTC alarm one second past the current wall-clock time fires after the process
				// is gone and relaunches the login screen.
				mgr.set(AlarmManager.RTC, System.currentTimeMillis()+1000, restartIntent);
				
				AppManager.getAppManager().AppExit(application);
				
				Log.i(LOG_NAME, "exit end");
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private boolean handleException(final Throwable ex) {
		if(ex==null) return true;
		
		ex.printStackTrace();
		
		//使用Toast来显示异常信息
		new Thread(){
			@Override
			public void run() {
				// Toast needs a Looper on the calling thread; loop keeps this helper thread alive
				// so the toast can be displayed.
				Looper.prepare();
				Toast.makeText(application.getApplicationContext(), "应用发生异常，即将退出！", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		
		//将错误日志保存到文件
		saveCrashInfoToFile(ex);
		return true;
	}
	
	/** 
     * 保存错误信息到文件中
     * @param ex 
    */
	private void saveCrashInfoToFile(Throwable ex) {
		StackTraceElement[] stackTrace = ex.getStackTrace();
		String errorMsg = ex.getMessage();
        // The log lives at FileUtil.APP_LOG_PATH followed by /crash.txt, with missing parent
        // folders created first.
        File logfile = new File(FileUtil.APP_LOG_PATH + LOG_NAME);
        if (!(logfile.getParentFile().exists())) {
			logfile.getParentFile().mkdirs();
		}
        FileWriter fw = null;
		try {
			// Opened in append mode, so each crash adds a block of timestamp, blank line, message,
			// one line per stack frame and a closing blank line.
			fw = new FileWriter(logfile, true);
			fw.write(StringUtil.currentTime("yyyy-MM-dd kk:mm:ss")+"\r\n" + "\r\n");
			// A throwable with no message writes the text null, through string concatenation.
			fw.write(errorMsg + "\r\n");
			 
			 // Only the top-level throwable's frames are written; causes are not walked.
			 for (int i = 0; i < stackTrace.length; i++) {
				 fw.write(stackTrace[i].toString() + "\r\n");
			  }
			 fw.write("\r\n");
			 fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			
			// Closing in finally releases the file even when a write fails partway.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}
