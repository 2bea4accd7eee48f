/*
 * Stores one food line both as an in-memory row and, through the xUtils annotations, as a record
 * in the table please_match_details. Only fields marked with @Column map to columns. The isSelect
 * flag and RowNum live only in memory and are not stored. Price, quantity, amount and rate are all
 * kept as strings. equals treats two lines as the same whenever their GoodsId matches, so list
 * lookups and removals match by goods rather than by the whole row.
 */
package valnotor.com.supplychain.http.task.one.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 适配食材数据相关字段
 */
@Table(name = "please_match_details")
public class ReSelectFood implements Serializable {

    private boolean isSelect;
    /**
     * pleaseMatchId is stored as an ordinary column and links this line to the record it belongs
     * to. It is not part of the key.
     */
    @Column(name = "pleaseMatchId", isId = false, autoGen = false, property = "")
    private String pleaseMatchId;
    /**
     * The key is id. Because autoGen is true, the database assigns it on insert, so an unsaved
     * line keeps the int default 0 until it is saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "Note", isId = false, autoGen = false, property = "")
    private String Note;

    private int RowNum;
    @Column(name = "GoodsId", isId = false, autoGen = false, property = "")
    private String GoodsId;
    @Column(name = "GoodsNo", isId = false, autoGen = false, property = "")
    private String GoodsNo;
    @Column(name = "FullName", isId = false, autoGen = false, property = "")
    private String FullName;
    @Column(name = "Unit", isId = false, autoGen = false, property = "")
    private String Unit;
    /**
     * Price, Qty and Amount are all stored as text. Nothing here computes Amount from Price and
     * Qty or checks that the three agree, so a value such as Price "2.5" and Qty "4" does not set
     * Amount to "10".
     */
    @Column(name = "Price", isId = false, autoGen = false, property = "")
    private String Price;
    @Column(name = "Qty", isId = false, autoGen = false, property = "")
    private String Qty;
    @Column(name = "Amount", isId = false, autoGen = false, property = "")
    private String Amount;
    @Column(name = "Rate", isId = false, autoGen = false, property = "")
    private String Rate;
    @Column(name = "LinkBDId", isId = false, autoGen = false, property = "")
    private String LinkBDId;
    @Column(name = "GoodsType", isId = false, autoGen = false, property = "")
    private String GoodsType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPleaseMatchId() {
        return pleaseMatchId;
    }

    public void setPleaseMatchId(String pleaseMatchId) {
        this.pleaseMatchId = pleaseMatchId;
    }

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int RowNum) {
        this.RowNum = RowNum;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String GoodsId) {
        this.GoodsId = GoodsId;
    }

    public String getGoodsNo() {
        return GoodsNo;
    }

    public void setGoodsNo(String GoodsNo) {
        this.GoodsNo = GoodsNo;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String Qty) {
        this.Qty = Qty;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String Rate) {
        this.Rate = Rate;
    }

    public String getLinkBDId() {
        return LinkBDId;
    }

    public void setLinkBDId(String LinkBDId) {
        this.LinkBDId = LinkBDId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGoodsType() {
        return GoodsType;
    }

    public void setGoodsType(String goodsType) {
        GoodsType = goodsType;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getNote() {
        return Note;
    }

    /**
     * Two lines compare equal when the other object is a ReSelectFood with the same GoodsId,
     * whatever their other fields hold. For example, goods "A" with Qty "1" equals goods "A" with
     * Qty "5". Any non-ReSelectFood object, including null, gives false. This object's GoodsId
     * must be non-null, or calling GoodsId.equals throws a NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ReSelectFood) {
            ReSelectFood mReSelectFood = (ReSelectFood) obj;
            if(GoodsId.equals(mReSelectFood.getGoodsId())) {
                return true;
            }
        }
        return false;
    }
}
