/*
 * Serializable carrier of a status code, a time and two message strings.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    public String code;
    public String message;
    public String time;
    public String msg;
}
