/*
 * Initialises xUtils at process start and publishes a static application handle plus one shared
 * database config.
 */
package valnotor.com.supplychain;

import android.app.Application;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 应用入口：初始化 xUtils，并提供草稿数据库的配置
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    private DbManager.DaoConfig daoConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        daoConfig = new DbManager.DaoConfig()
                .setDbName("supplychain.db")
                .setDbVersion(1);
    }

    /**
     * Null until onCreate has run; screens pass it to x.getDb to open the local database.
     */
    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
