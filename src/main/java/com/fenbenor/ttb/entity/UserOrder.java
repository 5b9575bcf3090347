/*
 * Plain string fields of the user's current order, a subset of Order's fields under the same
 * names, with no logic of its own.
 */
package com.fenbenor.ttb.entity;

/**
 * 当前订单
 */
public class UserOrder {
    public String cat_id;
    public String order_message_type; // 1.文字模式订单 2.语音模式订单
    public String order_need;
    public String order_talk_url;
    public String order_talk_time;
    public String user_position_point;
    public String user_position;
    public String order_obj;
    public String order_money;
}
