/*
 * Holds one private integer inventory id and offers no accessors.
 */
package valnotor.com.supplychain.activity.inventory.entity;

public class InventoryCategoryColor {
    private int inventoryId;
}
