/*
 * Reads device facts for logging: a persistent per-install UUID, the chipset family parsed from
 * /proc/cpuinfo, and firmware version strings from system properties read by running getprop. It
 * also reaches vendor telephony quality calls by reflection. Callers run createInstance first,
 * then reflectMethod to resolve the quality method the get*QualityInfo calls invoke. Chipset and
 * hardware are static and filled lazily by getChipset, which getChipsetName relies on.
 */
package device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import jalmelio.LogPaths;
import jalmelio.LogWriter;

import com.alvivo.lguplus.dmc.Setting;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The quality methods and the cached software version are per instance; the chipset fields are
 * shared by all instances.
 */
public class DeviceInfo {
    public enum ChipsetType {
        QUALCOMM,
        LIS
    }

    private TelephonyManager telephony = null;
    private Method lgQualityMethod = null;
    private Method samsungQualityMethod = null;

    private String softwareVersion = null;

    /**
     * Indexed by ChipsetType.ordinal(), so its order must match the enum's order.
     */
    private static final String[] chipsetNames = {"Qualcomm", "LIS"};
    private static ChipsetType chipset;
    private static String hardware = "";

    private String uuid = "";
    private static DeviceInfo instance;

    /**
     * Uses the "DMC" preferences file, so the UUID stays the same across launches until the app
     * data is cleared.
     */
    public DeviceInfo(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("DMC", Context.MODE_PRIVATE);

        // load the stored UUID, or generate and persist a new one
        uuid = prefs.getString("UUID", "").toUpperCase();
        if (uuid.length() == 0) {
            // A random UUID is 36 characters with four '-'; each becomes '_', and the result is
            // upper-cased, the same case the stored value is read back in.
            uuid = UUID.randomUUID().toString().replace('-', '_');
            uuid = uuid.toUpperCase();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("UUID", uuid);
            // apply() writes in the background, and the in-memory uuid is already set, so callers
            // don't wait for the disk.
            editor.apply();
        }

        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Every line gets a trailing "\n", the last one included; the Hardware regex needs that
     * newline after the value. Any read error yields "" rather than partial content.
     */
    private static String readFile(String path) {
        String content = "";
        try {
            RandomAccessFile reader = new RandomAccessFile(path, "r");
            String line = "";
            while ((line = reader.readLine()) != null) {
                content += line + "\n";
            }
            reader.close();
        } catch (Exception e) {
            content = "";
        }
        return content;
    }

    /**
     * getInstance returns null until this has run.
     */
    public static void createInstance(Context context) {
        instance = new DeviceInfo(context);
    }

    /**
     * Reads the hardware only on the first call; later calls return the cached enum even if
     * hardware would now read differently.
     */
    public static ChipsetType getChipset() {
        if (chipset == null) {
            String cpuStr = readFile("/proc/cpuinfo");
            try {
                // DOTALL lets the lazy prefix skip earlier lines, so the first "Hardware" line
                // wins. For "Hardware\t: Qualcomm Technologies\n", group 2 is " Qualcomm
                // Technologies", trimmed to "Qualcomm Technologies".
                final String REGEX_CPU_HARDWARE = "(.*?)Hardware\\s+:(.*?)\n(.*)";

                Pattern pattern = Pattern.compile(REGEX_CPU_HARDWARE, Pattern.DOTALL);
                Matcher matcher = pattern.matcher(cpuStr);

                if (matcher.matches()) {
                    hardware = matcher.group(2).trim();
                }
                else hardware = "";
            } catch (Exception e) {
            }

            if (hardware.length()==0) {
                // Fallback when cpuinfo is unreadable or has no Hardware line.
                hardware = Build.HARDWARE.toUpperCase(Locale.getDefault());
                LogWriter.d("DMC", "TelephonyManager.getChipset, Build.HARDWARE: " + hardware);
            }
            String lowerHardware = hardware.toLowerCase(Locale.getDefault());
            // Matching is on the lower-cased string, so "QCOM" from the fallback still matches;
            // anything without these substrings counts as LIS.
            if (lowerHardware.contains("qualcomm") || lowerHardware.contains("qcom")) {
                chipset = ChipsetType.QUALCOMM;
            }
            else {
                chipset = ChipsetType.LIS;
            }
        }
        return chipset;
    }

    /**
     * Needs getChipset to have run, since chipset starts null. Gives a result like "Qualcomm
     * (QCOM)".
     */
    public static String getChipsetName() {
        return chipsetNames[chipset.ordinal()] + " (" + hardware + ")";
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Runs getprop and keeps only the first output line. A missing or empty property, or any
     * failure, returns "-" instead of null.
     */
    public static String getSystemProperty(String key) {
        String value = null;
        try {
            String command = "getprop " + key;

            if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
                LogWriter.d("DMC", "TelephonyManager.getSystemProperty, Runtime.getRuntime().exec(\"" + command + "\")");
            }

            Process process = Runtime.getRuntime().exec(command);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 16 * 1024);
                value = reader.readLine();
            }
            finally {
                try
                {
                    // exitValue throws if the process is still running, and the catch then
                    // destroys it so no getprop process is left behind.
                    process.exitValue();
                }
                catch (Exception e)
                {
                    process.destroy();
                }
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        catch(Exception e) {
            LogWriter.e("DMC", "TelephonyManager.getSystemProperty, " + e.getLocalizedMessage());
        }
        if (value==null || value.length()==0) {
            if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
                LogWriter.d("DMC", "TelephonyManager.getSystemProperty, RETURN: null");
            }
            return "-";
        }
        return value;
    }

    public static boolean isLG()
    {
        return Build.MANUFACTURER.toLowerCase().contains("lg");
    }

    public String getAndroidInfo()
    {
        return "Android: " + Build.VERSION.RELEASE;
    }

    /**
     * Caches a good result; "-" is not treated as cached, so the property lookups run again on the
     * next call.
     */
    public String getDeviceSoftwareVersion()
    {
        if (softwareVersion==null || softwareVersion.equals("-")) {
            softwareVersion = "-";
            // Each branch tries a second property only when the first came back as "-".
            if (isLG()) {
                softwareVersion = getSystemProperty("ro.lge.swversion");
                if (softwareVersion.equals("-")) {
                    softwareVersion = getSystemProperty("ro.vendor.lge.swversion");
                }
            }
            else{
                softwareVersion = getSystemProperty("ril.sw_ver");
                if (softwareVersion.equals("-")) {
                    softwareVersion = getSystemProperty("gsm.version.baseband");
                }
            }
            LogWriter.d("DMC", "TelephonyManager.getDeviceSoftwareVersion, " + softwareVersion);
        }
        return softwareVersion;
    }


    /**
     * Needs reflectMethod to have set lgQualityMethod on an isLG device. Reflection errors reach
     * the caller, and the result is cast unchecked to HashMap.
     */
    public HashMap getLGMobileQualityInfo() throws IllegalAccessException, InvocationTargetException {
        if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
            LogWriter.d("DMC", "TelephonyManager.getLGMobileQualityInfo, getMobileQualityInfo.invoke(mTelephonyManager)");
            Object ret = lgQualityMethod.invoke(telephony);
            LogWriter.d("DMC", "TelephonyManager.getLGMobileQualityInfo, RETURN: " + ret);
            return (HashMap) ret;
        } else {
            return (HashMap)lgQualityMethod.invoke(telephony);
        }
    }

    /**
     * Picks the int-argument form when SLOT_INDEX is above -1, the same test reflectMethod used.
     * The argument count passed must match the overload that was resolved. Any failure is logged
     * and returns null.
     */
    public Object getSamsungNetworkQualityInfo()
    {
        Object result=null;
        try {
            if (LogPaths.SLOT_INDEX>-1) {
                if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
                    LogWriter.d("DMC", "TelephonyManager.getSamsungNetworkQualityInfo, SemGetNetworkQualityInfo.invoke(mTelephonyManager, " + LogPaths.SLOT_INDEX + ")");
                    result = samsungQualityMethod.invoke(telephony, LogPaths.SLOT_INDEX);
                    LogWriter.d("DMC", "TelephonyManager.getSamsungNetworkQualityInfo, RETURN: " + result);
                } else {
                    result = samsungQualityMethod.invoke(telephony, LogPaths.SLOT_INDEX);
                }
            } else {
                if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
                    LogWriter.d("DMC", "TelephonyManager.getSamsungNetworkQualityInfo, SemGetNetworkQualityInfo.invoke(mTelephonyManager)");
                    result = samsungQualityMethod.invoke(telephony);
                    LogWriter.d("DMC", "TelephonyManager.getSamsungNetworkQualityInfo, RETURN: " + result);
                } else {
                    result = samsungQualityMethod.invoke(telephony);
                }
            }
        } catch(Exception e) {
            LogWriter.e("DMC", "TelephonyManager.getSamsungNetworkQualityInfo, Exception: " + LogWriter.getStackTraceString(e));
        }
        return result;
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * Resolves only one of the two method fields, chosen by isLG. getDeclaredMethod looks only at
     * the runtime class of telephony, not its superclasses. A lookup failure jumps to the catch,
     * so getChipset is then skipped here.
     */
    public void reflectMethod() {
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            if (DeviceInfo.isLG()) {
                if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
                    LogWriter.d("DMC", "TelephonyManager.reflectMethod, telephonyClass.getDeclaredMethod(\"getMobileQualityInfo\")");
                    lgQualityMethod = telephonyClass.getDeclaredMethod("getMobileQualityInfo");
                    LogWriter.d("DMC", "TelephonyManager.reflectMethod, RETURN: " + lgQualityMethod);
                } else {
                    lgQualityMethod = telephonyClass.getDeclaredMethod("getMobileQualityInfo");
                }
                // setAccessible allows invoking the method even if it is not public.
                if (lgQualityMethod != null) lgQualityMethod.setAccessible(true);
            }
            else {
                if (LogPaths.SLOT_INDEX>-1) {
                    if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
                        LogWriter.d("DMC", "TelephonyManager.reflectMethod, telephonyClass.getDeclaredMethod(\"SemGetNetworkQualityInfo\", int.class)");
                        samsungQualityMethod = telephonyClass.getDeclaredMethod("SemGetNetworkQualityInfo", int.class);
                        LogWriter.d("DMC", "TelephonyManager.reflectMethod, RETURN: " + samsungQualityMethod);
                    } else {
                        samsungQualityMethod = telephonyClass.getDeclaredMethod("SemGetNetworkQualityInfo", int.class);
                    }
                }
                else {
                    if (Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
                        LogWriter.d("DMC", "TelephonyManager.reflectMethod, telephonyClass.getDeclaredMethod(\"SemGetNetworkQualityInfo\")");
                        samsungQualityMethod = telephonyClass.getDeclaredMethod("SemGetNetworkQualityInfo");
                        LogWriter.d("DMC", "TelephonyManager.reflectMethod, RETURN: " + samsungQualityMethod);
                    } else {
                        samsungQualityMethod = telephonyClass.getDeclaredMethod("SemGetNetworkQualityInfo");
                    }
                }
                if (samsungQualityMethod != null) samsungQualityMethod.setAccessible(true);
            }
            // Fills the static chipset and hardware so getChipsetName works afterwards.
            DeviceInfo.getChipset();
        } catch(Exception e) {
            LogWriter.e("DMC", "TelephonyManager.reflectMethod, " + LogWriter.getStackTraceString(e));
        }
    }
}
