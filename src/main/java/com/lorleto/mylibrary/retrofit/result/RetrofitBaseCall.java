/*
 * Generic envelope for server responses: an int status, an error message and a typed data payload.
 * It has getters only, so its fields are filled by reflection during JSON parsing.
 */
package com.lorleto.mylibrary.retrofit.result;

/**
 * 服务器返回的统一外层：status / errorMessage / data，由 Gson 填充。
 */
public class RetrofitBaseCall<T> {
    private int status;
    private String errorMessage;
    /**
     * The payload type T is fixed by the declared type the response is parsed into.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getData() {
        return data;
    }
}
