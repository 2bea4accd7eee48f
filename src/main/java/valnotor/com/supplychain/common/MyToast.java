/*
 * Shows toasts through the application context taken from MyApplication.instance, so callers need
 * no Context. The one-argument forms use Toast.LENGTH_SHORT.
 */
package valnotor.com.supplychain.common;

import android.content.Context;
import android.widget.Toast;

import valnotor.com.supplychain.MyApplication;

public class MyToast {

    public static void show(String msg, int duration) {
        Context context = MyApplication.instance.getApplicationContext();
        Toast.makeText(context, msg, duration).show();
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * An int argument is treated as a string resource id; an int that is not a valid id makes
     * makeText throw Resources.NotFoundException.
     */
    public static void show(int rStrId, int duration) {
        Context context = MyApplication.instance.getApplicationContext();
        Toast.makeText(context, rStrId, duration).show();;
    }

    public static void show(int rStrId) {
        show(rStrId, Toast.LENGTH_SHORT);
    }
}
