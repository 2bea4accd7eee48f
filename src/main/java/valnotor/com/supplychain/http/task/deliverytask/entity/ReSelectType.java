/*
 * Holds one row: an int row number plus a goods id and a full name, each with a plain getter and
 * setter.
 */
package valnotor.com.supplychain.http.task.deliverytask.entity;

public class ReSelectType
{
    /**
     * A primitive, so it reads 0 when never set, while the two String fields read null.
     */
    private int RowNum;

    private String GoodsId;

    private String FullName;

    public int getRowNum()
    {
        return RowNum;
    }

    public void setRowNum(int rowNum)
    {
        RowNum = rowNum;
    }

    public String getGoodsId()
    {
        return GoodsId;
    }

    public void setGoodsId(String goodsId)
    {
        GoodsId = goodsId;
    }

    public String getFullName()
    {
        return FullName;
    }

    public void setFullName(String fullName)
    {
        FullName = fullName;
    }
}
