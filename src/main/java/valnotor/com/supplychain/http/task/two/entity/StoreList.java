/*
 * Serializable holder of a store id and name, readable only through getters; nothing in this class
 * assigns them.
 */
package valnotor.com.supplychain.http.task.two.entity;

import java.io.Serializable;

/**
 * 仓库
 */
public class StoreList implements Serializable {

    private String StoreId;
    private String StoreName;

    public String getStoreId() {
        return StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }
}
