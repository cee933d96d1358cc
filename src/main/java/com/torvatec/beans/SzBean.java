package com.torvatec.beans;

/**
 * The switch config: the channels that are switched on.
 */
public class SzBean {
    public int[] arr;
}
