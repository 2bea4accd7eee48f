/*
 * Serializable type that declares no fields or methods.
 */
package valnotor.com.supplychain.http.task.inventorytask.entity;

import java.io.Serializable;

public class InventListItemBean implements Serializable{

}
