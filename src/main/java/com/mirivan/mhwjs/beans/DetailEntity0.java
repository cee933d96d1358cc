package com.mirivan.mhwjs.beans;

import java.io.Serializable;

/**
 * One post, as the CMS answers enews=show; newstime is a Unix time in seconds.
 */
public class DetailEntity0 implements Serializable {
    private int zt;
    private String newstext;
    private String newstime;

    public int getZt() {
        return zt;
    }

    public String getNewstext() {
        return newstext;
    }

    public String getNewstime() {
        return newstime;
    }
}
