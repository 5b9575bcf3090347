/*
 * Result codes used by requests and listeners: 0 means success, and the negative values mark
 * failures found on the client side.
 */
package com.fenbenor.ttb.net;

public interface ErrorCodes {
    final int SUCCESS = 0;

    /**
     * 返回数据无法解析
     */
    final int PARSE_ERROR = -1;

    /**
     * 网络异常
     */
    final int NET_ERROR = -2;

    /**
     * 返回数据处理失败
     */
    final int HANDLE_ERROR = -3;

    /**
     * body为空
     */
    final int BODY_EMPTY = -5;

    /**
     * 数据绑定出错
     */
    final int DATA_BIND_ERROR = -6;

}
