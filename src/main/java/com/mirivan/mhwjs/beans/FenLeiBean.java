/*
 * Category list with count and page fields, plus one lazily created shared instance that setBean
 * can replace; each FLBean describes one category, with islast starting as "1".
 */
package com.mirivan.mhwjs.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FenLeiBean implements Serializable {
    public List<FLBean> list = new ArrayList<>();
    public String num, pagenum;

    private static FenLeiBean bean = null;

    public static FenLeiBean getBean() {
        if (bean == null) {
            bean = new FenLeiBean();
            return bean;
        } else return bean;
    }

    public static void setBean(FenLeiBean fenLeiBean) {
        bean = fenLeiBean;
    }

    public static class FLBean implements Serializable {
        public String classid, classimg, classname, bclassid, intro;
        public String islast = "1";
    }
}
