/*
 * Carries a version code and a version name that only getters expose; nothing in this class
 * assigns either field.
 */
package valnotor.com.supplychain.http.task.one.entity;

/**
 * 服务器上的最新版本
 */
public class VersionUpdateInfo {

    private int VersionCode;
    private String VersionName;

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }
}
