package com.dorbelia.net.http;

/**
 * 请求正文类型
 *
 */
public enum BodyType {
    /**
     * 无正文
     */
    NONE,
    /**
     * form-data
     */
    FORM_DATA,
    /**
     * x-www-form-urlencoded
     */
    X_WWW_FORM_URLENCODED,
    /**
     * 纯文本
     */
    RAW,
    /**
     * JSON
     */
    JSON
}
