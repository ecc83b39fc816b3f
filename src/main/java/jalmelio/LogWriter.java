/*
 * Mirrors Android log calls into a timestamped ".stacktrace" file under LogPaths.EXCEPTION_PATH
 * and, when run as a Runnable, uploads the older files as zip archives over FTP. createInstance
 * builds the single shared instance and opens the first file. The static d, e, i and w methods
 * then append to that file while IS_UPLOAD is true. close releases the writer and clears
 * IS_UPLOAD. run opens a fresh file first, then uploads every other stacktrace file and deletes
 * the local copies once they are stored.
 */
package jalmelio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.alvivo.lguplus.dmc.DMCService;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;

import device.info.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogWriter implements Runnable {

	public static final String UUID = "UUID";
	public static final String LOGGING_TYPE = "Logging Type";
	public static final String VERSION = "Version";
	public static final String MANUFACTURER = "Manufacturer";
	public static final String MODEL = "Model";
	public static final String SW_VERSION = "Software Version";
	public static final String CHIPSET = "Chipset";
	public static final String START = "Start";
	public static final String END = "End";
	public static final String CR = "\r";
	public static final String LF = "\n";
	public static final String CRLF = "\r\n";
	public static final String NULL = "null";
	public static final String COLONS = ": ";
	public static final String COMMA = ",";
	public static final String COMMAS = ", ";
	public static final String DOT = ".";
	public static final String DASH = "-";
	public static final String EXT_ZIP = "zip";
	public static final char SLASH = '/';
	
	/**
	 * IS_DISABLED silences both the file and logcat, while IS_UPLOAD gates only the file; both are
	 * volatile because logging and uploading run on different threads.
	 */
	public static volatile boolean IS_DISABLED = false;
	public static volatile boolean IS_UPLOAD;
	
	private Context context;
	private FileWriter writer = null;
	/**
	 * Guards writer, so appends from logging threads cannot interleave with open or release
	 * swapping the file.
	 */
	private Object lock = new Object();
	
	/**
	 * Null until createInstance runs, and the static log methods skip file writing while it is
	 * null.
	 */
	private static LogWriter instance;
	
	public static LogWriter getInstance() {
		return instance;
	}
	
	/**
	 * Resets both flags but opens no file; createInstance and run call open.
	 */
	public LogWriter(Context context) {
		this.context = context;
		
    	IS_DISABLED = false;
		IS_UPLOAD = true;
	}
	
	/**
	 * Writes "<name>.zip" beside the source with a single entry named after the file, replacing
	 * any earlier zip; read returns -1 at end of file, which ends the copy loop.
	 */
	private File zipFile(File file) throws IOException {
		File targetFile = new File(file.getAbsolutePath() + DOT + EXT_ZIP);
		if(targetFile.exists()) {
			targetFile.delete();
		}
        
        FileOutputStream outputStream = new FileOutputStream(targetFile);
        ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
        FileInputStream fileInputStream = new FileInputStream(file);
        
        zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
        
        byte[] buffer = new byte[1024];
        int length;
        while ((length = fileInputStream.read(buffer)) >= 0) {
        	zipOutputStream.write(buffer, 0, length);
        }
     
        zipOutputStream.close();        
        fileInputStream.close();
        outputStream.close();
        
        return targetFile;
	}
	
	public static void close() {
		if(instance != null) {
			instance.release();
		}
	}
	
	public static void createInstance(Context context) {
		instance = new LogWriter(context).open();
	}
	
	/**
	 * The tag goes only to logcat; the file line holds the timestamp and message, and e, i and w
	 * behave the same way.
	 */
	public static void d(String tag, String message) {
		if(!IS_DISABLED && tag != null && message != null) {
			if(IS_UPLOAD && instance != null) {
				instance.append(message);
			}
			
			Log.d(tag, message);
		}
    }

	public static void e(String tag, String message) {
		if(!IS_DISABLED && tag != null && message != null) {
			if(IS_UPLOAD && instance != null) {
				instance.append(message);
			}
			
			Log.e(tag, message);
		}
    }
	
	/**
	 * Returns only the throwable's localized message, which can be null, rather than a stack
	 * trace.
	 */
	public static String getStackTraceString(Throwable tr) {
        return tr.getLocalizedMessage();
    }
	
	public static void i(String tag, String message) {
		if(!IS_DISABLED && tag != null && message != null) {
			if(IS_UPLOAD && instance != null) {
				instance.append(message);
			}
			
			Log.i(tag, message);
		}
    }
	
	public static void w(String tag, String message) {
		if(!IS_DISABLED && tag != null && message != null) {
			if(IS_UPLOAD && instance != null) {
				instance.append(message);
			}
			
			Log.w(tag, message);
		}
    }
	
	/**
	 * Produces lines such as "03-05 14:02:07.123 hello\r\n"; any failure is swallowed, including a
	 * null writer after release, so messages are then dropped silently.
	 */
	public void append(String message) {
		synchronized(lock) {
			try {
				writer.append(Formats.SDF_Md_HmsSSS.format(Calendar.getInstance().getTime()) + message + CRLF);
			} catch(Exception e) {}
		}
	}
	
	public FileWriter getOutputStream() {
		return writer;
	}
	
	/**
	 * Each call closes the previous file and starts a new file named with the UUID and the current
	 * second, so two opens within the same second reuse the name and FileWriter truncates it.
	 */
	public LogWriter open() {
		try {
			synchronized(lock) {
				if(writer != null) {
					writer.flush();
					writer.close();
				}
				
				String fname = String.format("%s_%s.%s", DeviceInfo.getInstance().getUUID(), Formats.SDF_yMd_Hms.format(Calendar.getInstance().getTime()), "stacktrace");
				File file = new File(LogPaths.EXCEPTION_PATH + fname);
				writer = new FileWriter(file);
				writer.append(CRLF);
				
				Log.d(LogPaths.TAG, "Log.open, " + START + ", LogFile: " + file.getAbsolutePath());
			}
			
			// The header lines go through append outside the synchronized block, so a message from
			// another thread can land between them.
			append(DMCService.class.getSimpleName() + " " + VERSION + COLONS + LogPaths.VERSION);
			append(MANUFACTURER + COLONS + Build.MANUFACTURER);
			append(MODEL + COLONS + Build.MODEL);
			append(SW_VERSION + COLONS + DeviceInfo.getInstance().getDeviceSoftwareVersion());
			append(DeviceInfo.getInstance().getAndroidInfo() + CRLF);
		} catch(Exception e) { e.printStackTrace(); }
		
		Log.d(LogPaths.TAG, "Log.open, " + END);
		return this;
	}
	
	/**
	 * IS_UPLOAD is cleared before the writer is nulled, so the static methods stop appending
	 * first; it stays false until a new LogWriter is constructed.
	 */
	public void release() {
		LogWriter.IS_UPLOAD = false;
		synchronized(lock) {
			try {
				if(writer != null) {
					writer.flush();
					writer.close();
					writer = null;
				}
			} catch(Exception e) {}
		}
	}
	
	@Override
	public void run() {
		FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File directory, String fileName) {
                return fileName.toLowerCase().endsWith("stacktrace");
            }
        };
        
        FTPClient client = new FTPClient();
        
        try {
        	Log.d(LogPaths.TAG, "Log.run, " + START);
        	this.open();
        	
        	// A missing directory makes listFiles return null, which Arrays.asList rejects with an
        	// exception caught below; exactly one file means only the newly opened one, so there
        	// is nothing to upload.
        	List<File> stacktraceFiles = Arrays.asList(new File(LogPaths.EXCEPTION_PATH).listFiles(filter));
			if (stacktraceFiles != null && stacktraceFiles.size() != 1) {
				// File ordering compares path names, so files sharing a UUID prefix sort by
				// timestamp and the newest ends up last.
				Collections.sort(stacktraceFiles);
				
				// All three FTP timeouts are 5000 ms.
				client.setConnectTimeout(5000);
		 		client.setDataTimeout(5000);
		 		client.setDefaultTimeout(5000);
		 		
		 		// try each server in turn; give up when the last one fails
		 		for(String address : LogPaths.ADDRESS) {
		 			try {
		 				client.connect(address, LogPaths.PORT_NO);
		 			} catch(Exception e) {
		 				e(LogPaths.TAG, "Log.run, " + e.getLocalizedMessage());
		 				// The last address is detected by string equality, so if both entries are
		 				// equal the first failure returns; the return still runs the finally
		 				// block.
		 				if(address.equals(LogPaths.ADDRESS[LogPaths.ADDRESS.length - 1])) {
		 					return;
		 				}
		 				
		 				continue;
		 			}
		 			
		 			break;	 			
		 		}
		 		
		 		client.login(LogPaths.USER_ID, LogPaths.VOTMDNJEM);
		 		client.changeWorkingDirectory(LogPaths.EXCEPTION);
		 		// binary file type
		 		client.setFileType(2);
		 		
		 		// The "PASV" preference selects passive mode, and active mode is the default when
		 		// the preference is unset.
		 		SharedPreferences preferences = context.getSharedPreferences("DMC", Context.MODE_PRIVATE);
		 		if(preferences.getBoolean(FTPCmd.PASV.getCommand(), false)) {
		 			client.enterLocalPassiveMode();
		 		} else {
		 			client.enterLocalActiveMode();
		 		}
		 		
		 		// upload every file except the newest, which is the one just opened
		 		for (int i = 0; i < stacktraceFiles.size() - 1; i++) {
		 			File targetFile = zipFile(stacktraceFiles.get(i));
		 			Log.d(LogPaths.TAG, "Log.run, Upload: " + targetFile.getAbsolutePath());
		 			InputStream inputStream = new FileInputStream(targetFile);
		 			boolean stored;
		 			try {
		 				stored = client.storeFile(targetFile.getName(), inputStream);
		 			} finally {
		 				inputStream.close();
		 			}
		 			
		 			// A failed store keeps both the stacktrace and its zip, and the next run
		 			// rebuilds the zip because zipFile deletes the old one first.
		 			if(stored) {
		 				stacktraceFiles.get(i).delete();
		 				targetFile.delete();
		 			}
		 		}
			}
		} catch (Exception e) {
			Log.e(LogPaths.TAG, "Log.run, " + LogWriter.getStackTraceString(e));
		} finally {
			// Logout and disconnect run even when no connection was made, and their failures are
			// ignored.
			try { client.logout(); } catch(Exception e) {}
			try { client.disconnect(); } catch(Exception e) {}
			
			Log.d(LogPaths.TAG, "Log.run, " + END);
		}
	}
	
}
