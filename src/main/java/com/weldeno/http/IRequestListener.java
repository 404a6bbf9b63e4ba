package com.weldeno.http;

/**
 * Function:网络请求回调, success for code 0, failed for every other answer and for network errors
 */
public interface IRequestListener<T> {
    void success(T data);

    void failed(int code, String msg);
}
