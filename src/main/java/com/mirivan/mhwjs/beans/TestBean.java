/*
 * Holds eleven lists of ItemBean, each returned by its own getter and named after its key as it
 * stands. A list stays null when its key is absent from the parsed data.
 */
package com.mirivan.mhwjs.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The blessings of the asset newyears, one list per holiday.
 */
public class TestBean implements Serializable {
    private List<ItemBean> years;
    private List<ItemBean> qrj;
    private List<ItemBean> yjj;
    private List<ItemBean> sr;
    private List<ItemBean> jh;
    private List<ItemBean> sdj;
    private List<ItemBean> ldj;
    private List<ItemBean> mqj;
    private List<ItemBean> fqj;
    private List<ItemBean> dwj;
    private List<ItemBean> zqj;

    public List<ItemBean> getYears() {
        return years;
    }

    public List<ItemBean> getQrj() {
        return qrj;
    }

    public List<ItemBean> getYjj() {
        return yjj;
    }

    public List<ItemBean> getSr() {
        return sr;
    }

    public List<ItemBean> getJh() {
        return jh;
    }

    public List<ItemBean> getSdj() {
        return sdj;
    }

    public List<ItemBean> getLdj() {
        return ldj;
    }

    public List<ItemBean> getMqj() {
        return mqj;
    }

    public List<ItemBean> getFqj() {
        return fqj;
    }

    public List<ItemBean> getDwj() {
        return dwj;
    }

    public List<ItemBean> getZqj() {
        return zqj;
    }

    /**
     * Each blessing is an object whose only field is title, so each entry must have the form
     * {"title": ...} and cannot be a bare string.
     */
    public static class ItemBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
