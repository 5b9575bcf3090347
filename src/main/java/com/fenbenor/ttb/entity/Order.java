/*
 * Order record as sent by the server, with every field kept as a string. Its typed accessors parse
 * these fields through the inherited getInt, getLong and getDouble helpers. Flag accessors compare
 * a parsed value with a fixed code, such as 1 or 2. Money fields are in fen, and the money getters
 * use integer division by 100. Times become milliseconds, and the user position becomes a Baidu
 * LatLng.
 */
package com.fenbenor.ttb.entity;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 订单
 */
public class Order extends Entity implements Serializable {

    public String order_id;// 帮帮编号,
    public String order_sn;// 帮帮单号,
    public String order_message_type; // 1.文字模式订单 2.语音模式订单
    public String cat_id;// 帮助类型ID,
    public String user_id;// 用户ID,
    public String user_help_id;// 助手ID,
    public String user_position_point;// 用户帮助点经纬度,
    public String user_position;// 用户帮助点,
    public String order_need;// 帮助说明,
    public String order_talk_url;// 语音url,
    public String order_talk_time;// 录音时长,
    public String order_total_time;// 总帮助时间,
    public String order_total_trip;// 总帮助路程（公里）
    public String order_money;// 帮助价格（分）
    public String order_status;// 订单状态
//    1.新的帮助请求（待抢单）
//    2.推荐帮助中（已经推荐给助手但是助手暂未响应）
//    3.抢单成功（订单正常）
//    4.任务进行中
//    5.已结束
//    6.锁定已抢单但未开始
//    7.锁定已抢单锁定价格未开始
//    8.已完结申请退赔
//    9.退回待重新派单,
    public String fee;
    public String order_finish_time;
    public String user_help_name;
    public String user_help_time;
    public String user_complaint_content;
    public String help_complaint_content;
    public String is_help_complaint; // 助手投诉(0:正常;1:已投诉)
    public String is_user_complaint;// 用户投诉(0:正常;1:已投诉)
    public String add_time;
    public String wait_time;
    public String is_cancle; // 是否可取消(0否，1是)
    public String order_obj;// 用户点赞评分（0，1，2,)点踩
    public String is_user_congent; // 用户评价(0:正常;1:已评价)

    public String help_name;
    public String help_id;
    public String help_user_sex;
    public String help_user_occ;
    public String headurl;
    public String help_star;// 助手星级
    public String is_help_congent;//助手是否评价
    public String help_total_num;//助手帮助次数
    public String help_total_complaint;
    public String address_1;//起始地
    public String address_2;//终点
    public String help_start_position;//起始地
    public String help_start_position_name;//起始地名
    public String help_stop_position;//终点
    public String help_stop_position_name;//终点名
    public String mobile_phone;
    public String help_sn;
    public String help_user_server;

    public String now_pos; // 取消订单时，助校的坐标，方便在助校列表中显示
    public String is_cancle_type;//0app前台取消，点赞评价再跳 1助手取消，可能还要选评价，下一页最后做
    public String is_add_fee;//0是未加价，1是已加价
    public String call_count;//1是未拨打，2是帮助已拨打，3是用户已拨打，4是双方都已拨打
    //order_status5 已经结束 order_obj 1 是点赞跳转这个页面，0是点赞跳转点赞页面

    public boolean isUserComplaint() {
        return getInt(is_user_complaint) == 1;
    }

    public boolean isCanceled() {
        // True only when is_cancle parses to exactly 1; any other value, including 0, gives false.
        return getInt(is_cancle) == 1;
    }

    public boolean isUserRated() {
        return getInt(is_user_congent) == 1;
    }

    public boolean isAudioOrder() {
        return getInt(order_message_type) == 2;
    }

    public int getAudioTime() {
        return getInt(order_talk_time);
    }

    public long getOrderId() {
        return getLong(order_id);
    }

    public int getStatus() {
        return getInt(order_status);
    }

    public int getRate() {
        return getInt(help_star);
    }

    public long getTime() {
        // add_time is in seconds; times 1000 gives milliseconds, e.g. 1500000000 becomes
        // 1500000000000, which needs the long type.
        return getLong(add_time) * 1000;
    }

    public int getTotalTime() {
        return getInt(order_total_time);
    }

    public String getDistance() {
        // Returns the raw kilometre text rather than a number, with "0" when the server left it
        // out.
        return order_total_trip == null ? "0" : order_total_trip;
    }

    public int getHelpTotalNum() {
        return getInt(help_total_num);
    }

    public int getMoney() {
        // Integer division drops the fraction: order_money "1250" fen gives 12, not 12.5.
        return getInt(order_money) / 100;
    }

    public int getTotalMoney() {
        // Each part is truncated before adding, so order_money 150 and fee 150 give 1 + 1 = 2
        // rather than 3.
        return getMoney() + getFee();
    }

    public int getFee() {
        return getInt(fee) / 100;
    }

    public LatLng getUserLocation() {
        LatLng ltl = null;
        // The point is "lng,lat": "116.40,39.91" gives LatLng(39.91, 116.40). Null comes back when
        // the string is empty or has no comma.
        if (!TextUtils.isEmpty(user_position_point)) {
            String[] latlngArray = user_position_point.split(",");
            if (latlngArray.length > 1) {
                ltl = new LatLng(getDouble(latlngArray[1]), getDouble(latlngArray[0]));
            }
        }
        return ltl;
    }

    public long getHelperId() {
        // The helper id is taken from user_help_id, not from help_id.
        return getLong(user_help_id);
    }


}
