package com.we.core.common.exception.impl;

/**
 * @Description 代替 com.we.core 公共库的 TimeoutException
 **/
public class TimeoutException extends RuntimeException {

    public TimeoutException(String message) {
        super(message);
    }
}
