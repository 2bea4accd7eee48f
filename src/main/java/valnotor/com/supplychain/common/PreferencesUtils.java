/*
 * Stores Serializable objects in the app's private preferences file by Java-serializing them and
 * saving the bytes as a Base64 string under a key; getObject reverses these steps. Both methods
 * use the application context from MyApplication.instance, which must be set before any call.
 */
package valnotor.com.supplychain.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import valnotor.com.supplychain.MyApplication;

/**
 * 以序列化的形式在 SharedPreferences 中保存对象
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "supplychain";

    private static SharedPreferences getPreferences() {
        return MyApplication.instance.getApplicationContext()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveObject(String key, Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure nothing is stored, so any earlier value under the key stays.
            return;
        }
        getPreferences().edit()
                .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                .apply();
    }

    public static Object getObject(String key) {
        // A key that was never saved, or one whose bytes no longer deserialize, yields null.
        // Callers cast the result themselves.
        String value = getPreferences().getString(key, null);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
