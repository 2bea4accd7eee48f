/*
 * Response wrapper for inventory categories: a return code, a message and a list of id-name
 * entries. All of it is read-only except for the entries' own setters.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 盘点类型列表
 */
public class InventoryCategoryBean implements Serializable {

    /**
     * CodeReturn : 0
     * Message : Succeed
     * ResultData : [{"Id":0,"Name":"自由盘点"}]
     */

    private int CodeReturn;
    private String Message;
    /**
     * Stays null unless filled, so callers should check it before iterating.
     */
    private List<ResultDataBean> ResultData;

    public int getCodeReturn() {
        return CodeReturn;
    }

    public String getMessage() {
        return Message;
    }

    public List<ResultDataBean> getResultData() {
        return ResultData;
    }

    /**
     * Static, so entries can be created and serialized without an outer instance.
     */
    public static class ResultDataBean implements Serializable {
        /**
         * Id : 0
         * Name : 自由盘点
         */

        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
