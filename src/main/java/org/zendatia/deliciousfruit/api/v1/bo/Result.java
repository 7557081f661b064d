/*
 * Holds the outcome that every response object here wraps, and callers check it by comparing the
 * value string against "0", not a number.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

import java.io.Serializable;

/**
 * A call's outcome: value "0" is success, any other value an error whose msg is shown.
 */
public class Result implements Serializable {
    /**
     * This is fixed at 1, so serialized Results stay compatible for as long as the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String value;
    private String msg;

    /**
     * Shared; never change its value or msg.
     */
    public static final Result SUCCESS_RESULT = new Result("0", "");

    /**
     * The no-argument constructor leaves value and msg null, so "0".equals(getValue()) on a fresh
     * Result is false rather than throwing.
     */
    public Result() {
    }

    public Result(String value, String msg) {
        this.value = value;
        this.msg = msg;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "Result [value=" + value + ", msg=" + msg + "]";
    }
}
