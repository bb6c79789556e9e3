/*
 * Gathers shared key names and codes used by several screens: SharedPreferences keys, Intent extra
 * keys, screen titles and request codes. The fields are static but not final, so reassigning one
 * anywhere changes the value that every reader sees.
 */
package cn.garreren.materialdesign.Constant;

public class User {
    // 登录状态SP
    public static String SP_ISLOGIN = "isLogin";

    // 存储的用户名SP
    public static String SP_USERNAME = "userName";

    // 存储的用户Id
    public static String SP_USERID = "userId";

    // 保存的产品Id
    public static String PRODUCT_ID = "productId";

    // 保存的产品name
    public static String PRODUCT_NAME = "productName";

    // 保存的产品价格
    public static String PRODUCT_PRICE = "ProductPrice";

    // 保存的订单ID
    public static String INDID = "indId";

    // 保存的热搜关键字
    public static String HOT_KEYS = "hot_keys";

    //保存的用户昵称
    public static String USER_NAME ="user_name";

    //保存的用户邮箱
    public static String USER_EMAIL ="user_email";

    // 保存的下单收货人信息
    public static String CON_NAME = "ConName";

    // 保存的收货人手机信息
    public static String CON_PHONE = "ConPhone";

    // 保存的收货人收货地址
    public static String CON_ADDR = "Conaddr";

    // 保存的收货人邮编
    public static String CON_POSTNUM = "ConPostnum";

    // 保存的收货人id
    public static String CON_ID = "ConId";

    // 修改地址信息
    public static String CHECK = "修改地址信息";

    // 选择地址
    public static String SELECT_ADDR = "选择地址";

    //选择地址请求码
    public static int SELECT_ADD_KEY = 1;

    /**
     * Holds 2, distinct from SELECT_ADD_KEY's 1, so code comparing against the two values can tell
     * them apart.
     */
    public static int SELECT_SHORTCUT_KEY = 2;

    //地址管理传递给修改地址的键
    public static String CHANGE_KEY = "change_key";

}
