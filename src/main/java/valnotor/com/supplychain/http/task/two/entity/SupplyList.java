/*
 * Serializable supplier record: an id, a name, a string flag giving the supplier's kind, and a
 * search string. All four fields are exposed only through getters, and nothing in this class
 * assigns them.
 */
package valnotor.com.supplychain.http.task.two.entity;

import java.io.Serializable;

/**
 * 供应商
 */
public class SupplyList implements Serializable {

    private String SupplierId;
    private String SupplierName;
    private String SupplierFlag;// 0 配送中心 1 外部供应商
    private String NameAndSpell;// 名称及拼音首字母，供检索

    public String getSupplierId() {
        return SupplierId;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public String getSupplierFlag() {
        return SupplierFlag;
    }

    public String getNameAndSpell() {
        return NameAndSpell;
    }
}
