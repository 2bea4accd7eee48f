/*
 * Describes one food type row: its goods id and full name, plus a selection flag.
 */
package valnotor.com.supplychain.http.task.one.entity;

public class ReFoodType {

    private String GoodsId;
    private String FullName;
    /**
     * The flag is a primitive boolean that starts false. It is read through isSelect and written
     * through setSelect.
     */
    private boolean isSelect;

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String GoodsId) {
        this.GoodsId = GoodsId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
