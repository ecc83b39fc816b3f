/*
 * Holds process-wide logging settings as static fields that the constructor fills in. The
 * constructor reads an optional comma-separated server configuration and orders the two server
 * addresses by chipset. It then builds a root directory path and creates its subdirectories,
 * emptying the Exception and Temp directories. LogWriter later reads these fields, so the
 * constructor must run before LogWriter opens a file. Two static helpers copy a file and delete
 * the direct children of a directory.
 */
package jalmelio;

import android.content.Context;

import device.info.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class LogPaths {
	
	public static final String VERSION = "1.2.4.17";
	
	public static final String TAG = "DMC";
	
	public static final String EXCEPTION = "Exception";
	public static final String LOG = "Log";
	public static final String SCENARIO = "Scenario";
	public static final String UPLOAD = "Upload";
	public static final String UPLOAD_HISTORY = "UploadHistory";
	public static final String TEMP = "Temp";
	public static final String TARGET_UPLOAD = "TargetUpload";
	
	/**
	 * ADDRESS0 and ADDRESS1 can be replaced from the configuration string, and the constructor
	 * then copies them into ADDRESS in the order that LogWriter.run tries them.
	 */
	public static String ADDRESS0 = "203.0.113.10";
	public static String ADDRESS1 = "203.0.113.11";
	public static String[] ADDRESS = { "", "" };
	public static String USER_ID = "ftpuser";
	public static String VOTMDNJEM = "<PASSWORD>";
	public static int PORT_NO = 15002;
	/**
	 * Stays -1 until the constructor stores the index it is given.
	 */
	public static int SLOT_INDEX = -1;
	
	/**
	 * All directory paths stay null until the constructor runs, and each ends in '/' so that a
	 * file name can be appended directly.
	 */
	public static String PATH = null;
	public static String EXCEPTION_PATH = null;
	public static String LOG_PATH = null;
	public static String SCENARIO_PATH = null;
	public static String UPLOAD_PATH = null;
	public static String UPLOAD_HISTORY_PATH = null;
	public static String TEMP_PATH = null;
	
	/**
	 * Creating an instance matters only for its effect on the static fields and on the
	 * directories.
	 */
	public LogPaths(Context context, String path, String configString, int index) {
		SLOT_INDEX = index;
		
		// configString: "address0,address1,userId,password,port"
		if(configString != null && configString.length() > 0) {
			// The string needs at least five fields: "a,b,u,p,21" sets PORT_NO to 21, while fewer
			// fields (or a trailing empty port, which split drops) throw
			// ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
			String[] configArray = configString.split(",");
			ADDRESS0 = configArray[0];
			ADDRESS1 = configArray[1];
			USER_ID = configArray[2];
			VOTMDNJEM = configArray[3];
			PORT_NO = Integer.parseInt(configArray[4]);
		}
		
		// On Qualcomm chipsets ADDRESS0 is tried first; on any other chipset ADDRESS1 is tried
		// first.
		if(DeviceInfo.getChipset() == DeviceInfo.ChipsetType.QUALCOMM) {
			ADDRESS = new String[]{ADDRESS0, ADDRESS1};
		} else {
			ADDRESS = new String[]{ADDRESS1, ADDRESS0};
		}
		
		// Adds the slash only when it is missing, so "/sdcard/dmc" becomes "/sdcard/dmc/"; an
		// empty path throws StringIndexOutOfBoundsException from charAt(-1).
		PATH = (path.charAt(path.length() - 1) == '/') ? path : path + "/";
		File file = new File(PATH);
		if(!file.exists()) file.mkdirs();
		
		EXCEPTION_PATH = PATH + EXCEPTION + "/";
		file = new File(EXCEPTION_PATH);
		// Deletes any files left in the directory from earlier runs rather than keeping them.
		if(file.exists()) {
			emptyDirectory(file);
		} else {
			file.mkdirs();
		}
		
		LOG_PATH = PATH + LOG + "/";
		file = new File(LOG_PATH);
		if(!file.exists()) file.mkdirs();
		
		SCENARIO_PATH = PATH + SCENARIO + "/";
		file = new File(SCENARIO_PATH);
		if(!file.exists()) file.mkdirs();
		
		UPLOAD_PATH = PATH + UPLOAD + "/";
		file = new File(UPLOAD_PATH);
		if(!file.exists()) file.mkdirs();
		
		UPLOAD_HISTORY_PATH = PATH + UPLOAD_HISTORY + "/";
		file = new File(UPLOAD_HISTORY_PATH);
		if(!file.exists()) file.mkdirs();
		
		TEMP_PATH = PATH + TEMP + "/";
		file = new File(TEMP_PATH);
		if(file.exists()) {
			emptyDirectory(file);
		} else {
			file.mkdirs();
		}
	}
	
	/**
	 * Creates missing parent directories and then overwrites the destination with the whole source
	 * in one transferFrom call; both channels are closed in the finally block.
	 */
	public static void copyFile(File sourceFile, File destinationFile) throws IOException {
    	if (!destinationFile.getParentFile().exists()) {
    		destinationFile.getParentFile().mkdirs();
    	}
     	
        if (!destinationFile.exists()) {
        	destinationFile.createNewFile();
        }
     
        FileChannel source = null;
        FileChannel destination = null;
        
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destinationFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
            	source.close();
            }
            
            if (destination != null) {
            	destination.close();
            }
        }	
	}
	
	/**
	 * Deletes only direct children: a subdirectory that still has contents fails to delete and
	 * stays. A path that is not a directory yields null from listFiles and leaves nothing to
	 * delete.
	 */
	public static void emptyDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File child : files) {
				try { child.delete(); } catch (Exception e) {}
			}
		}
	}
	
}
