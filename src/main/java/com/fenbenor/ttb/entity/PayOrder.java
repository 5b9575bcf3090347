package com.fenbenor.ttb.entity;

/**
 * 充值的单独订单
 */
public class PayOrder extends Entity {
    public String recharge_id;//充值编号,
    public String recharge_sn;
    public String pay_type;// 付款方式,
    public String pay_time;// 付款时间,
    public String title;// 主题,
    public String money;// 金额,
    public String content;// 内容,
    public String add_time;// 添加时间,

    /**
     * Only recharge_id has a numeric accessor. money and the times stay raw strings.
     */
    public long getRechargeId() {
        return getLong(recharge_id);
    }
}
