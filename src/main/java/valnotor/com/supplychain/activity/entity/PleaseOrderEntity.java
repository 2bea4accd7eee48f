/*
 * Plain holder for a purchase-request submission: three text fields (request date, supply period,
 * inspector), filled by either constructor or the setters.
 */
package valnotor.com.supplychain.activity.entity;

/**
 * 请购提交
 */

public class PleaseOrderEntity {
    //请采购日期
    private String plEt;
    //供货期
    private String supplyEt;
    //验货人
    private String reviewer;

    public PleaseOrderEntity() {
    }

    /**
     * Arguments go in the order request date, supply period, inspector; the body assigns them in a
     * different order, with the same result.
     */
    public PleaseOrderEntity(String plEt, String supplyEt, String reviewer) {
        this.reviewer = reviewer;
        this.supplyEt = supplyEt;
        this.plEt = plEt;
    }

    public String getPlEt() {
        return plEt;
    }

    public void setPlEt(String plEt) {
        this.plEt = plEt;
    }

    public String getSupplyEt() {
        return supplyEt;
    }

    public void setSupplyEt(String supplyEt) {
        this.supplyEt = supplyEt;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }
}
