package com.fenbenor.ttb.entity;

/**
 * 各种获取的接口以及图标内容
 */
public class Links {
    /**
     * Each field holds a link or image address from the server. None are checked here.
     */
    public String contact_us;// 联系我们
    public String service;// 服务项目,
    public String privacy;// 隐私权约定,
    public String business;
    public String conditions;//帮帮条款
    public String use_help;//使用帮助
    public String user_honor;//用户荣誉准则
    public String share_img;//分享图标
    public String share_qr;//二维码图标
}
