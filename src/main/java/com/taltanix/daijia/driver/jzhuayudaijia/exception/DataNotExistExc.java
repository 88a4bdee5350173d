/*
 * Unchecked exception for absent data; getMessage returns the text kept in its own message field.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.exception;

/**
 * 数据不存在时抛出的异常
 */
public class DataNotExistExc extends RuntimeException {
    private String message;

    public DataNotExistExc(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
