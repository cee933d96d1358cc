package com.torvatec.beans;

/**
 * The server's reply fields: a message and a status, 1 for success.
 */
public class BaseBean {
    public String text;
    public int zt;
}
