/*
 * Response wrapper whose info field carries the parsed category list.
 */
package com.mirivan.mhwjs.beans;

import com.torvatec.beans.BaseBean;

public class FenLeiHttpBean extends BaseBean {
    public FenLeiBean info = new FenLeiBean();
}
