/*
 * Holds a single VersionUpdateInfo in info, which is null until setInfo is called.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class VersionUpdateEntity {

    private VersionUpdateInfo info;

    public VersionUpdateInfo getInfo() {
        return info;
    }

    public void setInfo(VersionUpdateInfo info) {
        this.info = info;
    }
}
