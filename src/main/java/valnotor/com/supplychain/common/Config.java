/*
 * Collects the app's shared string constants in one place: keys for stored user data, server
 * endpoint URLs, and groups of flag values that tell business flows apart. Endpoint URLs are built
 * at runtime from a base address that system properties can override. The flag groups hold
 * compile-time constants instead. All members are static, so callers read them as Config.X or
 * Config.Group.X without creating an instance.
 */
package valnotor.com.supplychain.common;

/**
 * The top-level key constants below are compile-time constants, so their values are copied into
 * calling classes at compile time, and changing one means recompiling every caller.
 */
public class Config {

    //USER_PREFERENCE
    public static final String LOGIN_INFO = "login_info";
    public static final String STORE_LIST = "store_list";
    public static final String DEPARTMENT_LIST = "department_list";
    public static final String SUPPLY_LIST = "supply_list";
    public static final String PERMISSTION = "permission";
    public static final String LINK_ID = "link_id";
    /**
     * The stored key is the exact string, so these two are upper case while most other keys are
     * lower case, and a lookup must match that case.
     */
    public static final String ERP_ACCOUNT = "ERP_ACCOUNT";
    public static final String ERP_PWD = "ERP_PWD";

    /**
     * Like the other keys, its value is a plain distinct string; within this group no two keys
     * share a value.
     */
    public static final String LOGIN_MARK = "login_mark";
    public static final String ACTIVITY_FLAG = "activity_flag";

    //记录第一次启动应用
    public static final String IS_FIRST_START = "IS_FIRST_START";

    //记录登录时连锁机构标识
    public static final String LOGIN_CHAIN_ORG_ID = "LOGIN_CHAIN_ORG_ID";

    /**
     * Static nested class whose fields are set when the class is first initialized: BASE_URL and
     * BASE_PLAT_URL read their system properties once, and every endpoint is then joined from
     * BASE_URL. Setting the property after first use changes nothing.
     */
    public static class URL{

        //服务器地址，可由系统属性 supplychain.base_url / supplychain.plat_url 指定
        public static final String BASE_URL = System.getProperty("supplychain.base_url", "http://203.0.113.10:7900/Api/HoSupply/V1.0/");

        /**
         * Falls back to the given default when supplychain.plat_url is unset. No endpoint in this
         * class is built from it.
         */
        public static final String BASE_PLAT_URL = System.getProperty("supplychain.plat_url", "http://203.0.113.20:9073/");

        //更新
        public static final String GET_VERSION_UPDATE = BASE_URL + "BaseInfo/GetVersion";

        //登录
        public static final String POST_LOGIN = BASE_URL + "BaseInfo/UserLogin";

        //审核列表部分
        public static final String POST_REVIEW_ORDER = BASE_URL + "SuppBusiness/Verify" ;
        /**
         * BASE_URL ends with a slash, so each path is appended without a separator; for example,
         * "SuppBusiness/GetAllOrderList" is joined directly after the base.
         */
        public static final String POST_REVIEW_ORDER_LIST = BASE_URL + "SuppBusiness/GetAllOrderList";
        public static final String POST_REVIEW_ORDER_DETAILS = BASE_URL + "SuppBusiness/GetOrdersInfo";
        public static final String POST_REVIEW_DELIVERY_LIST = BASE_URL + "SuppBusiness/GetConfirmOrderList";
        public static final String POST_REVIEW_DELIVERY_DETAIL = BASE_URL + "SuppBusiness/GetConfirmOrdersInfo";
        /**
         * Resolves to the same path as POST_REVIEW_ORDER_LIST, so both names send a request to one
         * endpoint.
         */
        public static final String POST_REVIEW_ORDER_CATEGORY = BASE_URL + "SuppBusiness/GetAllOrderList";

        //供应商合同
        public static final String POST_CONTRACT_LIST = BASE_URL + "SuppBusiness/GetContractList";

        //商品类型
        public static final String POST_FOOD_TYPE_LIST = BASE_URL + "BaseInfo/GetGoodsCategory";

        //部门请货 - 弹窗上的选货
        public static final String POST_SELECT_FOOD_LIST = BASE_URL + "SuppBusiness/GetPleaseAllGoodsList";

        //部门请货 - 请货单列表
        public static final String POST_ORDER_LIST = BASE_URL + "SuppBusiness/GetPleaseOrderList";

        //保存请货单
        public static final String POST_SAVE_PLEASE_ORDER = BASE_URL + "SuppBusiness/SavePleaseOrder";

        //部门请货 - 历史记录列表
        public static final String POST_HISTORY_LIST = BASE_URL + "SuppBusiness/GetPleaseRecordList";

        //部门请货 - 历史记录列表 - 历史请货单商品详情
        public static final String POST_HISTORY_FOOD_DETAILS = BASE_URL + "SuppBusiness/GetPleaseOrderGoods";

        //进货
        public static final String POST_PURCHASE_LIST = BASE_URL + "SuppBusiness/GetPurchaseInOrderList";

        /**
         * Because BASE_URL comes from a method call, these are not compile-time constants: they
         * are computed at runtime, and a changed base takes effect without recompiling callers.
         */
        public static final String POST_PURCHASE_ORDER = BASE_URL + "SuppBusiness/GetPurchaseOrderList";

        public static final String POST_PURCHASE_HISTORY = BASE_URL + "SuppBusiness/GetPurchaseInRecordList";

        /**
         * Several constants across flows end in SuppBusiness/GetOrdersInfo, so detail screens for
         * review, purchase, delivery, inventory and the dock flows all request the same endpoint.
         */
        public static final String POST_PURCHASED_BILL_DETAIL = BASE_URL + "SuppBusiness/GetOrdersInfo";

        public static final String POST_PURCHASE_FOOD_DETAILS = BASE_URL + "SuppBusiness/GetPurchaseInAllGoods";

        public static final String POST_PURCHASE_SAVE = BASE_URL + "SuppBusiness/SavePurchaseInOrder";

        /**
         * This and the next constant match POST_PURCHASE_FOOD_DETAILS, so the three names are
         * interchangeable at the URL level.
         */
        public static final String POST_PURCHASE_ORDER_DETAIL = BASE_URL + "SuppBusiness/GetPurchaseInAllGoods";
        public static final String POST_PURCHASE_HISTORY_DETAIL = BASE_URL + "SuppBusiness/GetPurchaseInAllGoods";


        //配送商配送单
        public static final String POST_DELIVERY_LIST = BASE_URL + "SuppBusiness/GetDispatchInOrderList";

        //配送单详情列表
        public static final String POST_DELIVERY_BILL_DETAIL = BASE_URL + "SuppBusiness/GetOrdersInfo";

        //历史配送单
        public static final String POST_DELIVERY_HISTORY = BASE_URL + "SuppBusiness/GetDispatchInRecord";

        //选货
        public static final String POST_DELIVERY_FOODS_LIST = BASE_URL + "SuppBusiness/GetDispatchInAllGoods";

        //请货单出库
        public static final String POST_DELIVERY_PELEASE_OREDR = BASE_URL + "SuppBusiness/GetPleaseOrdersForDI";

        //出库单出库
        public static final String POST_DELIVERY_OUT_STORAGE = BASE_URL + "SuppBusiness/GetDispatchOutForDI";

        //保存配货单
        public static final String POST_DELIVERY_SAVE = BASE_URL + "SuppBusiness/SaveDispatchInOrder";

        //所有商品
        public static final String POST_DELIVERT_FOODS_ALL = BASE_URL + "BaseInfo/GetGoodsCategory";

        //库存订单记录
        public static final String POST_INVENTORY_ORDER_LIST = BASE_URL + "SuppBusiness/GetDepCheckOrderList";

        //订单保存
        public static final String POST_INVENTORY_SAVE_ORDER = BASE_URL + "SuppBusiness/SaveDepCheckOrder";

        //类型切换
        public static final String POST_INVENTORY_CATEGORY_LIST = BASE_URL + "SuppBusiness/GetInventoryTypes";

        //已有商品列表
        public static final String POST_INVENTORY_GET_GOODS = BASE_URL +"SuppBusiness/GetInventoryGoods";

        //固定订单
        public static final String POST_INVENTORY_ADD_ORDER_FIXATION = BASE_URL + "SuppBusiness/GetInventoryGoods";

        //固定订单 - 更新
        public static final String POST_INVENTORY_UPDATE_FIXATION = BASE_URL + "";

        //库存订单详情
        public static final String POST_INVENTORY_ORDER_DETAIL = BASE_URL + "SuppBusiness/GetOrdersInfo";

        //进货直播 - 请货单列表
        public static final String POST_DOCK_PURCHASE_ORDER_LIST = BASE_URL + "SuppBusiness/GetPurchasesForPD";

        //进货直播 - 直播列表
        public static final String POST_DOCK_PURCHASE_LIST = BASE_URL + "SuppBusiness/GetPurchaseDirOrderList";

        //进货直播 - 保存
        public static final String POST_DOCK_PURCHASE_SAVE = BASE_URL + "SuppBusiness/SavePurchaseDirOrder";

        //进货直播 - 选货
        public static final String POST_DOCK_PURCHASE_GOODS_LIST = BASE_URL + "SuppBusiness/GetPurchaseDirGoods";

        //进货直播 - 历史
        public static final String POST_DOCK_PURCHASE_HISTORY_ORDER_LIST = BASE_URL + "SuppBusiness/GetPurchaseDirRecordList";
        /**
         * Same GetOrdersInfo path as the other detail endpoints.
         */
        public static final String POST_DOCK_PURCHASE_BILL_DETAIL = BASE_URL + "SuppBusiness/GetOrdersInfo";


        //出货直播
        //出货直播 - 列表
        public static final String POST_DOCK_DELIVERY_LIST = BASE_URL + "SuppBusiness/GetDispatchDirOrderList";

        //出货直播 - 保存
        public static final String POST_DOCK_DELIVERY_SAVE = BASE_URL + "SuppBusiness/SaveDispatchDirOrder";

        //出货直播 - 选货
        public static final String POST_DOCK_DELIVERY_GOODS_LIST = BASE_URL + "SuppBusiness/GetDispatchDirGoods";

        //出货直播 - 历史
        public static final String POST_DOCK_DELIVERT_HISTORY_LIST = BASE_URL + "SuppBusiness/GetDispatchDirRecord";

        //出货直播 - 订单详情
        public static final String POST_DOCK_DELIVRY_BILL_DETAIL = BASE_URL + "SuppBusiness/GetOrdersInfo";

        //出货直播 - 出库单出库列表
        public static final String POST_DOCK_OUT_STORAGE_LIST = BASE_URL + "SuppBusiness/GetDispatchOutForDD";

        //出货直播 - 请货单出货列表
        public static final String POST_DOCK_PLEASE_ORDER_LIST = BASE_URL + "SuppBusiness/GetPleaseOrdersForDD";
    }

    /**
     * Inner (non-static) class, but it declares only compile-time constant strings, which Java
     * allows, and callers read them as Config.PleaseFlag.X without any Config instance.
     */
    public class PleaseFlag{
        /**
         * The four values in this group are distinct, so an equals check on the string tells the
         * flows apart.
         */
        public static final String FREEDOM_ORDER = "freedom_order";
        public static final String HISTORY_ORDER = "history_order";
        public static final String CONTRACT_ORDER = "contract_order";
        public static final String REVIEW_ORDER = "review_order";
    }

    /**
     * Same pattern as PleaseFlag: an inner class holding only compile-time string constants.
     */
    public class InventoryFlag {
        public static final String FLAG_INVENTORY_CATEGORY_TRANSFOR = "inventory_category_transfor";
        public static final String FLAG_INVENTORY_ORDER_DETAIL = "inventory_order_detail";
        public static final String FLAG_INVENTORY_CUSTOM_ADD = "inventory_custom_add";
    }

    /**
     * Static nested class; its single field is static but not final, so it is read at runtime
     * rather than copied into callers at compile time.
     */
    public static class GoodsType{
        public static String TYPE_INVENTORY = "type_inventory";
    }

    /**
     * The string values, not the field names, are what callers receive; several differ from their
     * names.
     */
    public class OrderHeadFlag{
        public static final String ORDER_DATE = "order_date";
        /**
         * For example, BILL_DATE carries "purchase_date", so code that compares against the
         * literal must use that value.
         */
        public static final String BILL_DATE = "purchase_date";
        /**
         * STORAGE carries "purchase_storages", not a value built from its name.
         */
        public static final String STORAGE = "purchase_storages";
        public static final String SUPPLYER = "purchase_supplier";
        public static final String REMARK = "remark";
        public static final String SEND_DATE = "send_date";
        public static final String SEND_ORG = "send_org";
        public static final String DEPARTMENT = "department";
        /**
         * Distinct from SUPPLYER: this one is "supplyername" while SUPPLYER is
         * "purchase_supplier".
         */
        public static final String SUPPLYERNAME = "supplyername";
        public static final String CONTRACT_ID = "contract_id";
    }

    //业务流程的数据保存部分
    public class PurchaseFlag{
        /**
         * The four purchase values are distinct from one another and from every other flag value
         * in this class.
         */
        public static final String PURCHASE_FREEDOM = "purchase_freedom";
        public static final String PURCHASE_HISTORY = "purchase_history";
        public static final String PURCHASE_CHECK = "purchase_check";
        public static final String PURCHASE_ORDER = "purchase_order";
    }

    /**
     * Five delivery values, all distinct, following the same inner-class constant pattern.
     */
    public class DeliveryFlag{
        public static final String DELIVERY_BE_CHECK = "delivery_be_check";
        public static final String DELIVERY_FREEDOM = "delivery_freedom";
        public static final String DELIVERY_HISTORY = "delivery_history";
        public static final String DELIVERY_PLEASE_ORDER = "delivery_please_order";
        public static final String DELIVERY_OUT_STORAGE = "delivery_out_storage";
    }

    /**
     * The values are fixed literals, so any code that matches one must use the exact spelling
     * stored here, not one rebuilt from the field name.
     */
    public class DockPurchseFlag{
        public static final String DOCK_PURCHASE_FREEDOM = "dock_purchase_freedom";
        public static final String DOCK_PURCHASE_CHECK = "dock_purchase_check";
        public static final String DOCK_PURCHSE_HISTORY = "dock_purchase_history";
        public static final String DOCK_PURCHASE_ORDER = "dock_purchse_order";
    }

    /**
     * Five dock-delivery values, all distinct within the group; as with the other groups, callers
     * compare the literal values.
     */
    public class DockDeliveryFlag {
        public static final String DOCK_DELIVERY_FREEDOM = "dock_delivery_freedom";
        public static final String DOCK_DELIVERY_CHECK = "dock_delivery_check";
        public static final String DOCK_DELIVERY_HISTORY = "dock_delivery_history";
        public static final String DOCK_PLEASE_ORDER = "dock_please_order";
        public static final String DOCK_OUT_STORAGE = "dock_our_storage";
    }


    //菜单列表
    public static final String MENU_LIST = "menu_list";
    /**
     * Top-level compile-time constant like the preference keys above, so it is inlined into
     * callers.
     */
    public static final String ORDER_PRIMARY = "order_primary";
}
