/*
 * Serializable holder of a department id and name, readable only through getters; nothing in this
 * class assigns them.
 */
package valnotor.com.supplychain.http.task.two.entity;

import java.io.Serializable;

/**
 * 部门
 */
public class DepartmentList implements Serializable {

    private String DepId;
    private String DepName;

    public String getDepId() {
        return DepId;
    }

    public String getDepName() {
        return DepName;
    }
}
