/*
 * A lazily created single instance that holds a stack of activities in the order they were added.
 */
package valnotor.com.supplychain.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 保存所有已打开的界面，供保存单据后一次关闭流程中的界面
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Returns the live stack itself, so callers that pop or clear it change shared state; an
     * activity stays held until it is removed.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }
}
