package com.valrevia.fragment.pay;

/**
 * 忘记支付密码: 验证登录密码后重新设置支付密码
 */
public class QGSetPayPasswordFragmentV3 extends QGSetPayPasswordFragment {

    @Override
    protected String getTitle() {
        return "R.string.qg_reset_pay_password";
    }
}
