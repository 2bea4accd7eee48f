/*
 * Builds the ConfirmStatus that confirmation and payment calls send. It copies the chain org, org
 * and operator (the user id) from the login info. The bill type is fixed at 201.
 */
package valnotor.com.supplychain.activity.frame;

import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.common.apppay.ConfirmStatus;

/**
 *
 * 请购单确认参数实例
 */
public class ConfirmAdapter {
    public ConfirmAdapter() {
    }

    /**
     * Leaves bId unset, so the caller or a later step must supply it; PayProcess.makeOrder sets it
     * once the order is created.
     */
    public ConfirmStatus createEntity(LoginInfo loginInfo){
        ConfirmStatus orgStatus = new ConfirmStatus();
        orgStatus.setChainOrgId(loginInfo.getChainOrgId());
        orgStatus.setBillType(201);
        orgStatus.setOrgId(loginInfo.getOrgId());
        orgStatus.setOperatorId(loginInfo.getUserId());
        return orgStatus;
    }

    /**
     * Same as the one-argument overload but also records the bill id, for flows that pay an
     * existing order.
     */
    public ConfirmStatus createEntity(LoginInfo loginInfo,String bId){
        ConfirmStatus orgStatus = new ConfirmStatus();
        orgStatus.setChainOrgId(loginInfo.getChainOrgId());
        orgStatus.setBillType(201);
        orgStatus.setBId(bId);
        orgStatus.setOrgId(loginInfo.getOrgId());
        orgStatus.setOperatorId(loginInfo.getUserId());
        return orgStatus;
    }
}
