/*
 * Holds one recharge order and builds the quoted key=value string taken by Alipay's
 * mobile.securitypay.pay service. The constructor fills the product fields, and buildOrderInfo
 * then reads them with the fixed partner and seller values. setNotifyUrl must be called first,
 * because URLEncoder.encode throws on a null notifyUrl; setOutTradeNo should also be called, or
 * out_trade_no reads null.
 */
package com.fenrelix.aicontact.card;

import java.net.URLEncoder;

public class PayOrder {
    public String outTradeNo;
    public String subject = "爱联络充值卡";
    public String body = "爱联络 爱联络 爱联络 爱联络 爱联络 ";
    public String totalFee;
    public String notifyUrl;
    public String productId;
    public String productName;
    public String amount;
    public String productTitle;
    public String payType = "1";

    // 商户PID
    private static final String PARTNER = "PARTNER_ID_PLACEHOLDER";
    // 商户收款账号
    private static final String SELLER = "seller@merchant.example";

    /**
     * Overwrites both the subject and body defaults with the arguments. buildOrderInfo reads
     * totalFee, not amount, for the charged sum.
     */
    public PayOrder(String productId, String productName,
                    String productTitle, String amount, String totalFee,
                    String body) {
        super();
        this.productId = productId;
        this.productName = productName;
        this.totalFee = totalFee;
        this.productTitle = productTitle;
        this.amount = amount;
        this.subject = productTitle;
        this.body = body;
    }

    /**
     * Each value is wrapped in double quotes and the pairs are joined with &. Only notify_url and
     * return_url are URL-encoded, and body gets an " android " prefix inside its quotes. For
     * example, outTradeNo 123 yields &out_trade_no="123" in the result.
     */
    public String buildOrderInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("partner=").append("\"").append(PARTNER).append("\"");
        builder.append("&out_trade_no=").append("\"").append(this.outTradeNo).append("\"");
        builder.append("&subject=").append("\"").append(this.subject).append("\"");
        builder.append("&body=").append("\" android ").append(this.body).append("\"");
        builder.append("&total_fee=").append("\"").append(this.totalFee).append("\"");
        builder.append("&notify_url=").append("\"").append(URLEncoder.encode(this.notifyUrl)).append("\"");
        builder.append("&service=").append("\"mobile.securitypay.pay").append("\"");
        builder.append("&_input_charset=").append("\"UTF-8").append("\"");
        builder.append("&return_url=").append("\"").append(URLEncoder.encode("http://m.alipay.com")).append("\"");
        builder.append("&payment_type=").append("\"" + payType).append("\"");
        builder.append("&seller_id=").append("\"").append(SELLER).append("\"");
        builder.append("&it_b_pay=").append("\"1m").append("\"");

        return new String(builder);
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

}
