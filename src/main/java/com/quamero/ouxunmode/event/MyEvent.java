/*
 * Generic event carrying an int code and an optional payload; the one-argument constructor leaves
 * data null, so handlers check getCode before reading getData.
 */
package com.quamero.ouxunmode.event;

/**
 * 通过EventBus传递的事件：事件码 + 可选的数据
 */
public class MyEvent<T> extends BaseEvent {
    private int code;
    private T data;

    public MyEvent(int code) {
        this.code = code;
    }

    public MyEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
