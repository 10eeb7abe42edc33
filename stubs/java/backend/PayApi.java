/*
 * Stand-in for the billing part of the SDK's backend (Constant.HOST + "/v1/auth/..." order and
 * wallet calls), a service that is not part of this project. In-memory state: orders, which stay
 * unpaid (nothing here takes money), each account's wallet (no top-up exists, so it stays empty)
 * and its 6-digit pay password. No answer ever reports an order as paid.
 */
package backend;

import static backend.AccountApi.account;
import static backend.AccountApi.value;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PayApi {

    /** An order; status 0 = unpaid (the only state this stand-in knows). */
    static final class Order {
        final String orderNo;
        final String uid;
        final String productOrderNo;
        final String amount;
        final int payType;
        final long createTime = System.currentTimeMillis() / 1000;
        final int status = 0;

        Order(String orderNo, String uid, String productOrderNo, String amount, int payType) {
            this.orderNo = orderNo;
            this.uid = uid;
            this.productOrderNo = productOrderNo;
            this.amount = amount;
            this.payType = payType;
        }
    }

    /** Pay types paid from the wallet (platform coins / balance). */
    static boolean isWallet(int payType) {
        return payType == 173 || payType == 244 || payType == 248;
    }

    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();

    private PayApi() {
    }

    static void register() {
        BackendServer.route("/v1/auth/createOrder", p -> {
            String uid = p.get("uid");
            AccountApi.Account account = account(uid);
            String amount = value(p, "amount");
            try {
                if (new BigDecimal(amount).signum() <= 0) {
                    throw new NumberFormatException(amount);
                }
            } catch (NumberFormatException e) {
                throw new BackendServer.Failure(50001, "订单金额错误");
            }
            int payType;
            try {
                payType = Integer.parseInt(value(p, "payType"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Failure(50002, "支付方式错误");
            }
            String password = p.getOrDefault("password", "");
            if (isWallet(payType) && !password.startsWith("FROM")) {
                // A typed pay password is checked before any order is made.
                checkPayPassword(account, password);
            }
            String orderNo = String.format("QG%d%06d", System.currentTimeMillis() / 1000, NEXT_ORDER.getAndIncrement());
            Order order = new Order(orderNo, uid, p.getOrDefault("productOrderNo", ""), amount, payType);
            ORDERS.put(orderNo, order);
            if (isWallet(payType)) {
                // The wallet is never topped up here, so it cannot pay: the order stays unpaid.
                throw new BackendServer.Failure(50013, "钱包余额不足，订单" + orderNo + "未支付");
            }
            String payParams = payType == 88
                    ? "weixin://wap/pay?prepayid=" + orderNo
                    : "alipays://platformapi/startapp?orderNo=" + orderNo;
            return AccountApi.json("orderNo", orderNo, "payParams", payParams, "payStatus", order.status);
        });
        BackendServer.route("/v1/auth/queryOrder", p -> {
            Order order = ORDERS.get(value(p, "orderNo"));
            if (order == null) {
                throw new BackendServer.Failure(50015, "订单不存在");
            }
            return AccountApi.json("orderNo", order.orderNo, "productOrderNo", order.productOrderNo,
                    "amount", order.amount, "payType", order.payType, "payStatus", order.status);
        });
        BackendServer.route("/v1/auth/getWalletInfo", p -> {
            AccountApi.Account account = account(p.get("uid"));
            return AccountApi.json("balance", 0, "amount", 0,
                    "isNoPwdPay", account.payPassword.isEmpty() ? 0 : 1);
        });
        BackendServer.route("/v1/auth/checkPytPass", p -> {
            checkPayPassword(account(p.get("uid")), p.getOrDefault("password", ""));
            return null;
        });
        BackendServer.route("/v1/auth/setPayPassword", p -> {
            AccountApi.Account account = account(p.get("uid"));
            if (!account.password.equals(p.get("password"))) {
                throw new BackendServer.Failure(40023, "登录密码错误");
            }
            String payPassword = value(p, "payPassword");
            if (!payPassword.matches("\\d{6}")) {
                throw new BackendServer.Failure(50016, "支付密码需要为6位数字");
            }
            account.payPassword = payPassword;
            return null;
        });
    }

    private static void checkPayPassword(AccountApi.Account account, String password) throws BackendServer.Failure {
        if (account.payPassword.isEmpty()) {
            throw new BackendServer.Failure(50014, "请先设置支付密码");
        }
        if (!account.payPassword.equals(password)) {
            throw new BackendServer.Failure(50011, "支付密码错误，请重试");
        }
    }
}
