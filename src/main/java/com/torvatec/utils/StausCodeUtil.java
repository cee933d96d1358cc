/*
 * Maps an HTTP status code to a short Chinese message for the user; 0 gets a network-failure text
 * and any unlisted code falls back to a generic text carrying the number, so 418 gives 请求失败(418).
 */
package com.torvatec.utils;

/**
 * A short text for a failed request's HTTP status.
 */
public class StausCodeUtil {

    public static String getStausCode(int statusCode) {
        switch (statusCode) {
            case 0:
                return "网络连接失败，请检查网络";
            case 400:
                return "请求错误(400)";
            case 403:
                return "服务器拒绝访问(403)";
            case 404:
                return "请求的地址不存在(404)";
            case 408:
                return "请求超时(408)";
            case 500:
                return "服务器内部错误(500)";
            case 502:
                return "网关错误(502)";
            case 503:
                return "服务暂不可用(503)";
            default:
                return "请求失败(" + statusCode + ")";
        }
    }
}
