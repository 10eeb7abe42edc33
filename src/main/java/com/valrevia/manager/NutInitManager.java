package com.valrevia.manager;

/**
 * NutSdk 接入方式下的初始化流程, 与 InitManager 共用同一次初始化: NutManager.init 经
 * InitManager 完成, 这里把后续步骤交给它。
 */
public class NutInitManager {

    private static NutInitManager instance;

    private NutInitManager() {
    }

    public static NutInitManager getInstance() {
        if (instance == null) {
            instance = new NutInitManager();
        }
        return instance;
    }

    /**
     * 登录前公告关闭后继续初始化: 查询产品状态, 然后进入 initOther
     */
    public void getProductStatus() {
        InitManager.getInstance().getProductStatus();
    }
}
