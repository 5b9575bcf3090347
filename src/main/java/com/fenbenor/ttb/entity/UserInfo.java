package com.fenbenor.ttb.entity;

/**
 * 用户的信息
 */
public class UserInfo extends Entity {
    public String rank_points;
    public String goods_sn;
    public String bank_deposit;//支行名称
    public String card_pic_1;//身份证正面URL
    public String is_validated;// 是否验证(1，是；0，否)
    public String mobile_phone;//手机号
    public String user_id;//用户ID
    public String bank_name;//银行名称
    public String card_pic_2;//身份证背面URL
    public String headerpic;//头像url
    public String sex;// 性别(0，男；1，女)
    public String user_name;//姓名
    public String bank_num;//银行卡号
    public String card_id;//身份证号码

    /**
     * sex 0 means male. Any other value, not only 1, reads as not male.
     */
    public boolean isMan(){
        return getInt(sex)==0;
    }
}
