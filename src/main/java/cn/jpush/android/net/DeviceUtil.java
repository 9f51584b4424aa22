/*
 * Static helpers that an Android push client uses to inspect the device, its network, the app's
 * own manifest and installed packages, and to start activities or build intents. All literal text
 * comes from one shared table, strings, built at class load by passing each entry through
 * prepareChars and then decryptChars; every method reads it by index, so positions in the table
 * must stay stable. getDeviceId tries several identifier sources in turn, using getMacHash (which
 * feeds md5) and getOrCreateUuid, which persists a generated id in preferences and, when external
 * storage is mounted, in a file at externalStoragePath. getDeviceInfo and getDeviceInfoJson bundle
 * build, app key and network details into a delimited string or JSON text.
 */
package cn.jpush.android.net;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.AppConfig;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.ServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceUtil {
    /**
     * Read by position everywhere in the class and filled in the static initializer before any
     * method can run, so inserting or reordering entries shifts every lookup.
     */
    private static final String[] strings;
    /**
     * Identifiers that getDeviceId rejects even when they pass the length check; matching uses
     * equals, so only exact strings are rejected.
     */
    private static List blacklistedDeviceIds;
    /**
     * Computed once at class load from the external storage directory plus a suffix from the
     * table; getOrCreateUuid reads its first line and writes a new id to it.
     */
    private static final String externalStoragePath;

    static {
        // string table, decoded once at class load
        strings = new String[]{
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
                decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars(""))
        };
        // device ids that are not unique and must not be used
        blacklistedDeviceIds = new ArrayList<>();
        blacklistedDeviceIds.add(decryptChars(prepareChars("")));
        blacklistedDeviceIds.add(decryptChars(prepareChars("")));
        blacklistedDeviceIds.add(decryptChars(prepareChars("")));
        blacklistedDeviceIds.add(decryptChars(prepareChars("")));
        // Evaluated only once, so a later change of the external storage directory is not seen by
        // getOrCreateUuid.
        externalStoragePath = Environment.getExternalStorageDirectory().getPath() + decryptChars(prepareChars(""));
    }

    /**
     * Rewrites the array in place, combining each char by XOR with a key picked by its index
     * modulo 5; index positions 4, 9, and so on keep the initial value of k. An empty array skips
     * the loop and yields an empty interned string.
     */
    private static String decryptChars(char[] a) {
        int N = a.length;
        // The two tests reduce to N > 0.
        if (N > 1 || N > 0) {
            for (int i = 0; i < N; i++) {
                char c = a[i];
                int k = 97;
                switch (i % 5) {
                    case 0:
                        k = 15;
                        break;
                    case 1:
                        k = 37;
                        break;
                    case 2:
                        k = 116;
                        break;
                    case 3:
                        k = 2;
                        break;
                }
                a[i] = (char) (k ^ c);
            }
        }
        // Interning makes equal table entries share one String instance.
        return new String(a).intern();
    }

    /**
     * Only a one-character input is altered here (XOR with the same value decryptChars uses as its
     * default), so such a value is masked twice in total; empty and longer inputs pass through
     * unchanged.
     */
    private static char[] prepareChars(String value) {
        char[] contents = value.toCharArray();
        if (contents.length < 2 && contents.length != 0) {
            contents[0] = (char) (contents[0] ^ 97);
        }
        return contents;
    }

    /**
     * Multiplies by the display density and truncates toward zero: density 1.5 with 3dp gives 4.5,
     * returned as 4.
     */
    public static int dipToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(strings[5]);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may be a service or application rather
     * than an activity.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(strings[7]);
        intent.setDataAndType(Uri.fromFile(new File(path)), strings[6]);
        context.startActivity(intent);
    }

    /**
     * No active network yields a null NetworkInfo, which returns false instead of throwing.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(strings[19])).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Prefers the package's own launch intent and only falls back to an explicit intent built from
     * the activity name when no launcher entry exists. A null context throws, an empty package
     * name returns false, and any failure to start the activity is swallowed and reported as
     * false.
     */
    public static boolean startActivityByName(Context context, String packagename, String activity) {
        if (context == null) {
            throw new IllegalArgumentException(strings[16]);
        }
        if (TextUtils.isEmpty(packagename)) {
            return false;
        }
        Intent intent = getLaunchIntent(context, packagename);
        boolean ret = false;
        try {
            if (intent == null) {
                if (TextUtils.isEmpty(activity)) {
                    return false;
                }
                intent = new Intent();
                intent.setClassName(packagename, activity);
                intent.addCategory(strings[17]);
            }
            // setFlags replaces any flags already on the launch intent, leaving only NEW_TASK so
            // the start works from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Checks the permission against this app's own package; a null context or empty name throws
     * rather than returning false.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        if (context == null || TextUtils.isEmpty(permissionName)) {
            throw new IllegalArgumentException(strings[25]);
        }
        if (context.getPackageManager().checkPermission(permissionName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * A permission counts as defined when the package manager can look it up;
     * NameNotFoundException is the only signal of absence.
     */
    public static boolean isPermissionDefined(Context context, String permissionName) {
        if (context == null || TextUtils.isEmpty(permissionName)) {
            throw new IllegalArgumentException(strings[25]);
        }
        PackageManager pm = context.getPackageManager();
        boolean defined = false;
        try {
            pm.getPermissionInfo(permissionName, PackageManager.GET_META_DATA);
            defined = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return defined;
    }

    /**
     * Looks the component up by name inside this app's package, so a fully qualified class name is
     * expected; the service and receiver checks below follow the same pattern.
     */
    public static boolean isActivityDeclared(Context context, String activityName) {
        PackageManager pm = context.getPackageManager();
        ComponentName name = new ComponentName(context.getPackageName(), activityName);
        boolean declared = false;
        try {
            pm.getActivityInfo(name, PackageManager.GET_META_DATA);
            declared = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return declared;
    }

    /**
     * Resolves the launcher activity of this package and reports whether its class extends either
     * instrumented base activity. When nothing resolves, the resulting NullPointerException, like
     * a class-loading failure, is caught and yields false.
     */
    public static boolean isInstrumentedMainActivity(Context context) {
        boolean instrumented = false;
        try {
            Intent intent = new Intent(strings[42]);
            intent.setPackage(context.getPackageName());
            intent.addCategory(strings[17]);
            ActivityInfo activityInfo = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            if (activityInfo != null) {
                Class mainClass = Class.forName(activityInfo.name);
                instrumented = mainClass != null
                        && (InstrumentedActivity.class.isAssignableFrom(mainClass)
                        || InstrumentedListActivity.class.isAssignableFrom(mainClass));
            }
        } catch (Exception e) {
        }
        return instrumented;
    }

    public static boolean isServiceDeclared(Context context, String serviceName) {
        PackageManager pm = context.getPackageManager();
        ComponentName name = new ComponentName(context.getPackageName(), serviceName);
        boolean declared = false;
        try {
            pm.getServiceInfo(name, PackageManager.GET_META_DATA);
            declared = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return declared;
    }

    public static boolean isReceiverDeclared(Context context, String receiverName) {
        PackageManager pm = context.getPackageManager();
        ComponentName name = new ComponentName(context.getPackageName(), receiverName);
        boolean declared = false;
        try {
            pm.getReceiverInfo(name, PackageManager.GET_META_DATA);
            declared = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return declared;
    }

    /**
     * Uses getApplicationInfo only as an existence probe; a missing package raises
     * NameNotFoundException and returns false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * Adding the package name as a category means only activities that declare this app's package
     * in their intent filter match.
     */
    public static boolean hasActivityForAction(Context context, String action) {
        PackageManager pm = context.getPackageManager();
        Intent i = new Intent(action);
        i.addCategory(context.getPackageName());
        return !pm.queryIntentActivities(i, 0).isEmpty();
    }

    /**
     * Queries every service for the bare action, with no category restriction.
     */
    public static boolean hasServiceForAction(Context context, String action, boolean flag) {
        return !context.getPackageManager().queryIntentServices(new Intent(action), 0).isEmpty();
    }

    public static boolean hasBroadcastReceiver(Context context, String action) {
        return !context.getPackageManager().queryBroadcastReceivers(new Intent(action), 0).isEmpty();
    }

    /**
     * Same category restriction as hasActivityForAction, applied to broadcast receivers.
     */
    public static boolean hasActionReceiver(Context context, String action, boolean flag) {
        PackageManager pm = context.getPackageManager();
        Intent i = new Intent(action);
        i.addCategory(context.getPackageName());
        return !pm.queryBroadcastReceivers(i, 0).isEmpty();
    }

    /**
     * True only when the stored int equals 1; an absent key reads as 0 and is false. A log line is
     * written each time the flag is found set.
     */
    public static boolean isFlagSet(Context context) {
        boolean flagSet = PrefsUtil.getInt(context, strings[38], 0) == 1;
        if (flagSet) {
            Logger.logInfo(strings[39], strings[37]);
        }
        return flagSet;
    }

    /**
     * getPackageInfo throws for an uninstalled package, which returns null; an installed package
     * without a launcher activity can also yield null from getLaunchIntentForPackage.
     */
    private static Intent getLaunchIntent(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.getPackageInfo(packageName, PackageManager.GET_GIDS) != null) {
                return pm.getLaunchIntentForPackage(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Hashes the Wi-Fi MAC address joined with the device model, so the result changes if either
     * changes. A missing or empty MAC, or any exception while reading it, gives null.
     */
    private static String getMacHash(Context context) {
        String hash = null;
        try {
            String mac = ((WifiManager) context.getSystemService(strings[40])).getConnectionInfo().getMacAddress();
            if (mac != null && !mac.equals("")) {
                hash = md5(mac + Build.MODEL);
            } else {
                hash = null;
            }
        } catch (Exception e) {
        }
        return hash;
    }

    /**
     * Resolves the launcher activity of this package and starts it by explicit class name; when
     * nothing resolves the method returns without starting anything.
     */
    public static void startMainActivity(Context context) {
        Intent getMain = new Intent(strings[42]);
        String packageName = context.getPackageName();
        getMain.setPackage(packageName);
        getMain.addCategory(strings[17]);
        ResolveInfo info = context.getPackageManager().resolveActivity(getMain, 0);
        if (info == null) {
            return;
        }
        getMain.setClassName(packageName, info.activityInfo.name);
        getMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(getMain);
    }

    /**
     * Returns false when the preference read first is empty, and true when no day/time window is
     * stored, meaning no restriction. Otherwise the first piece of the split is a list of day
     * digits and the second holds a start and end hour.
     */
    public static boolean isWithinAllowedTime(Context context) {
        if (PrefsUtil.getString(context, strings[24], "").equals("")) {
            return false;
        }
        String dayAndTime = PrefsUtil.getString(context, strings[21], "");
        if (TextUtils.isEmpty(dayAndTime)) {
            return true;
        }
        String[] array = dayAndTime.split("");
        String days = array[0];
        String period = array[1];
        char[] daysOfWeek = days.toCharArray();
        String[] periods = period.split(strings[23]);
        Calendar cal = Calendar.getInstance();
        int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        // stored days are zero-based, Calendar days start at 1
        for (char day : daysOfWeek) {
            // Example: a stored day '1' plus 1 matches Calendar.MONDAY (2); with hours 9 and 18, a
            // time of 18:45 still passes because HOUR_OF_DAY is 18 and both bounds are inclusive.
            if (currentDayOfWeek == Integer.parseInt(String.valueOf(day)) + 1) {
                int start = Integer.parseInt(periods[0]);
                int end = Integer.parseInt(periods[1]);
                if (currentHour >= start && currentHour <= end) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the digest as lowercase hex, or an empty string if the digest algorithm cannot be
     * obtained or any other exception occurs.
     */
    private static String md5(String string) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(strings[0]);
            // only the low byte of each char is hashed
            char[] chars = string.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            byte[] hash = digest.digest(bytes);
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and prints as
                // ff.
                int octet = hash[i] & 255;
                if (octet < 16) {
                    hex.append("");
                }
                hex.append(Integer.toHexString(octet));
            }
            result = hex.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The value in the first preferences file wins when present. Without it, an unmounted card
     * leads to a random UUID stored in that same file. A mounted card checks a second preference,
     * then the first line of the external file, and otherwise creates a new id.
     */
    private static String getOrCreateUuid(Context context) {
        String uuidAsString = context.getSharedPreferences(strings[33], Context.MODE_PRIVATE).getString(strings[36], null);
        if (StringUtil.isEmpty(uuidAsString)) {
            if (!isSdCardMounted()) {
                SharedPreferences prefs = context.getSharedPreferences(strings[33], Context.MODE_PRIVATE);
                uuidAsString = prefs.getString(strings[36], null);
                if (uuidAsString == null) {
                    uuidAsString = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(strings[36], uuidAsString);
                    editor.commit();
                }
            } else {
                // Restoring from the external file before generating keeps the id stable across
                // app data resets, as long as the file survives.
                uuidAsString = PrefsUtil.getString(context, strings[34], null);
                if (uuidAsString == null) {
                    File externalStoreFile = new File(externalStoragePath);
                    if (externalStoreFile.exists()) {
                        try {
                            List lines = FileUtil.readLines(new FileInputStream(externalStoreFile));
                            if (lines.size() > 0) {
                                uuidAsString = (String) lines.get(0);
                                PrefsUtil.putString(context, strings[34], uuidAsString);
                                return uuidAsString;
                            }
                        } catch (FileNotFoundException e) {
                        }
                    }
                    // The name-based UUID is derived from the current millisecond count, so two
                    // calls in the same millisecond would produce the same value.
                    uuidAsString = UUID.nameUUIDFromBytes(("" + System.currentTimeMillis()).getBytes()).toString();
                    uuidAsString = StringUtil.encode(uuidAsString);
                    // The preference is written before the file, so a failure creating or writing
                    // the file still leaves a stored id, and this call returns it.
                    PrefsUtil.putString(context, strings[34], uuidAsString);
                    try {
                        externalStoreFile.createNewFile();
                    } catch (IOException e) {
                        return uuidAsString;
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(externalStoreFile);
                        fos.write(uuidAsString.getBytes());
                        fos.flush();
                    } catch (IOException e2) {
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e3) {
                            }
                        }
                    }
                }
            }
        }
        return uuidAsString;
    }

    // Falls back from the telephony id to the secure setting, the MAC hash and finally a stored UUID.
    public static String getDeviceId(Context context) {
        // Any exception in the chain, including from hasPermission, skips the remaining sources
        // and goes straight to getOrCreateUuid.
        String deviceId = null;
        try {
            if (hasPermission(context, strings[4])) {
                deviceId = ((TelephonyManager) context.getSystemService(strings[1])).getDeviceId();
            }
            boolean validId;
            // A telephony id shorter than 10 characters, empty, or listed in blacklistedDeviceIds
            // is treated as unusable.
            if (StringUtil.isEmpty(deviceId) || deviceId.length() < 10) {
                validId = false;
            } else {
                validId = true;
                for (int i = 0; i < blacklistedDeviceIds.size(); i++) {
                    if (deviceId.equals(blacklistedDeviceIds.get(i))) {
                        validId = false;
                        break;
                    }
                }
            }
            if (!validId) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), strings[3]);
                // The secure-settings value is rejected when empty or when its lowercase form
                // equals a specific table entry.
                if (StringUtil.isEmpty(deviceId) || strings[2].equals(deviceId.toLowerCase())) {
                    deviceId = getMacHash(context);
                    if (StringUtil.isEmpty(deviceId)) {
                        deviceId = getOrCreateUuid(context);
                        // Only this path turns a null into an empty string; the catch block below
                        // returns getOrCreateUuid's result as is.
                        if (deviceId == null) {
                            deviceId = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            deviceId = getOrCreateUuid(context);
        }
        return deviceId;
    }

    /**
     * Returns an empty string when there is no active network, otherwise the upper-cased type
     * name.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(strings[19])).getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }
        return networkInfo.getTypeName().toUpperCase();
    }

    /**
     * Type and subtype are joined with no separator. A null type returns a fixed table entry, and
     * a null subtype returns the type alone.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(strings[19])).getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        String type = info.getTypeName();
        String subtype = info.getSubtypeName();
        if (type == null) {
            return strings[20];
        }
        if (subtype != null) {
            return type + "" + subtype;
        }
        return type;
    }

    /**
     * Joins OS release and SDK level, model, app key, device name, extra info and the given imei
     * with the same separator, then appends 1 if the APK path starts with a fixed prefix and 0
     * otherwise (including an empty path). An empty AppConfig.extraInfo is replaced by a single
     * space so the field is never empty.
     */
    public static String getDeviceInfo(Context context, String imei) {
        int installSdcard;
        String sysVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String appkey = ServiceUtil.readSetting(context, strings[8], strings[12]);
        String board = Build.DEVICE;
        String extra = StringUtil.isEmpty(AppConfig.extraInfo) ? " " : AppConfig.extraInfo;
        StringBuilder info = new StringBuilder().append(sysVersion).append(strings[30]).append(model).append(strings[30]).append(appkey).append(strings[30]).append(board).append(strings[30]).append(extra).append(strings[30]).append(imei).append(strings[30]);
        String path = context.getApplicationInfo().sourceDir;
        if (StringUtil.isEmpty(path)) {
            installSdcard = 0;
        } else {
            if (path.startsWith(strings[31])) {
                installSdcard = 1;
            } else {
                installSdcard = 0;
            }
        }
        return info.append(installSdcard).toString();
    }

    /**
     * Carries the same fields as getDeviceInfo plus the network type but without the
     * install-location flag. A JSONException stops further puts, so the returned text may hold
     * only the keys added before the failure.
     */
    public static String getDeviceInfoJson(Context context, String imei) {
        String sysVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String appkey = ServiceUtil.readSetting(context, strings[8], strings[12]);
        String board = Build.DEVICE;
        String extra = StringUtil.isEmpty(AppConfig.extraInfo) ? " " : AppConfig.extraInfo;
        String networkTypeInfo = getNetworkType(context);
        JSONObject json = new JSONObject();
        try {
            json.put(strings[10], sysVersion);
            json.put(strings[9], model);
            json.put(strings[12], appkey);
            json.put(strings[11], board);
            json.put(strings[15], extra);
            json.put(strings[13], networkTypeInfo);
            json.put(strings[14], imei);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * The category set to this app's package name means only components that declare that category
     * receive the intent; NEW_TASK lets it be started from a non-activity context.
     */
    public static Intent createPushIntent(Context context, PushMessage message, boolean isUrl) {
        Intent intent = new Intent();
        intent.putExtra(strings[27], isUrl);
        intent.putExtra(strings[28], message);
        intent.setAction(strings[26]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
