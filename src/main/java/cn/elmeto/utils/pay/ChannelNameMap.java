/*
 * Lists the channel class simple names that PayManager tries to instantiate, each mapped to its
 * button label; the LinkedHashMap keeps this insertion order as the order of attempts.
 */
package cn.elmeto.utils.pay;

import java.util.LinkedHashMap;

final class ChannelNameMap extends LinkedHashMap<String, String> {
    ChannelNameMap() {
        this.put("WeixinPayChannel", "微信支付");
        this.put("AlipayChannel", "支付宝");
        this.put("XiaomiPayChannel", "小米支付");
        this.put("HwPayChannel", "华为支付");
        this.put("OppoPayChannel", "oppo支付");
        this.put("BaiduPayChannel", "百度支付");
        this.put("WandoujiaPayChannel", "阿里支付");
        this.put("M4399PayChannel", "4399支付");
        this.put("VivoPayChannel", "vivo支付");
        this.put("NoneChannel", "即将推出");

    }
}
