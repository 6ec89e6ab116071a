/*
 * Lists the supported payment methods and maps each to a Chinese label for display.
 */
package com.galtaria.common.data.model;

public enum PaymentType {
    offline, alipay, unionpay, wechatpay;

    public String getDisplay() {
        String display;
        switch (this) {
            case alipay:
                display = "支付宝";
                break;
            case unionpay:
                display = "银联支付";
                break;
            case wechatpay:
                display = "微信支付";
                break;
            // offline has no label of its own and takes the default branch's label.
            case offline:
            default:
                display = "货到付款";
        }
        return display;
    }
}
