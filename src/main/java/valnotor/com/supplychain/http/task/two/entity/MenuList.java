package valnotor.com.supplychain.http.task.two.entity;

import java.io.Serializable;

/**
 * 菜单
 */
public class MenuList implements Serializable {
}
