/*
 * Weather reply; HomeFragment treats status 200 as carrying forecast data.
 */
package com.mirivan.mhwjs.beans;

import java.io.Serializable;

public class TianQiBean implements Serializable {
    public int status;
    public TianQiDataBean data;
    public String count, city, message;
}
