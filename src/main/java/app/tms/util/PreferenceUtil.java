/*
 * Wraps SharedPreferences in two ways. Instances read and write strings and booleans in the file
 * given by name. The static methods store Serializable objects as Base64 text of their serialized
 * bytes, always in FILE_NAME. The put, save and get variants are aliases of saveObject and
 * readObject. Writes use apply, so they reach memory at once and disk later.
 */
package app.tms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's one preference store. Objects (Serializable) are kept as Base64 text of their
 * serialized bytes in the prefs file "sharedpref", the same file MyApplication.sharedPrefs uses,
 * so every name below reaches the same values.
 */
public class PreferenceUtil {

    /**
     * Shared with SharedPrefsUtil, so both classes read and write the same key space.
     */
    public static final String FILE_NAME = "sharedpref";

    private final SharedPreferences prefs;

    private PreferenceUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceUtil getInstance(String name, Context context) {
        // Returns a new wrapper on each call; the application context avoids holding on to an
        // activity.
        return new PreferenceUtil(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** Returns "" when the key was never written. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getValue(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores obj (Serializable) under key; null removes the key. */
    public static void saveObject(Context context, String key, Object obj) {
        // The editor is committed only on the paths below. When serialization throws, nothing is
        // written and the old value stays.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (obj == null) {
            editor.remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Throws NotSerializableException for objects that are not Serializable, which the
            // catch below only logs.
            out.writeObject(obj);
            out.close();
            // NO_WRAP keeps the Base64 text on one line; readObject decodes it with the same flag.
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putObject(Context context, String key, Object obj) {
        saveObject(context, key, obj);
    }

    public static void put(Context context, String key, Object obj) {
        saveObject(context, key, obj);
    }

    public static void save(Context context, String key, Object obj) {
        saveObject(context, key, obj);
    }

    public static void saveList(Context context, String key, Object list) {
        saveObject(context, key, list);
    }

    /** Returns the object stored under key, or null when there is none. */
    public static Object readObject(Context context, String key) {
        // Read with a null default, so a missing key and a stored empty string both end at the
        // null return below.
        String text = prefs(context).getString(key, null);
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                // Fails, and gives null through the catch below, when the stored bytes are corrupt
                // or the class has changed incompatibly since they were written.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object get(Context context, String key) {
        return readObject(context, key);
    }

    public static Object getObject(Context context, String key) {
        return readObject(context, key);
    }
}
