/*
 * Holds update and share details in one lazily created instance reached through getInstanst; the
 * private constructor keeps other code from making more. setUpgrade fills every field except
 * isSeting in a single call, while the separate setters change one field at a time.
 */
package com.mirivan.mhwjs.beans;

public class Upgrade {
    /**
     * getIoson and getVersion both read ioson, and setIoson and setVersion both write it, so a
     * value set through either pair is seen by the other.
     */
    public int getIoson() {
        return ioson;
    }

    public void setIoson(int ioson) {
        this.ioson = ioson;
    }

    private static Upgrade upgrade = null;
    private String qrcode;
    private String qrurl;
    private String feature;
    private int ioson, filelen;
    private boolean isSeting;
    private int vo;

    private String sharetext, sharelink;

    /**
     * Made on the first call and returned unchanged afterwards, so values stay until a setter or
     * setUpgrade overwrites them.
     */
    public static Upgrade getInstanst() {
        if (upgrade == null) {
            upgrade = new Upgrade();
            return upgrade;
        } else {
            return upgrade;
        }
    }

    private Upgrade() {
    }


    public String getQrcode() {
        return qrcode;
    }

    public void setqrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrurl() {
        return qrurl;
    }

    public void setQrurl(String qrurl) {
        this.qrurl = qrurl;
    }

    public int getVersion() {
        return ioson;
    }

    public void setVersion(int version) {
        this.ioson = version;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getFilelen() {
        return filelen;
    }

    public void setFilelen(int filelen) {
        this.filelen = filelen;
    }

    public String getSharetext() {
        return sharetext;
    }

    public void setSharetext(String sharetext) {
        this.sharetext = sharetext;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    /**
     * isSeting is left alone here, so a flag set earlier survives a later setUpgrade; the version
     * argument goes into ioson.
     */
    public void setUpgrade(String qrcode, String qrurl, int version, String feature, int filelen, String sharetext, String sharelink, int vo) {
        this.qrcode = qrcode;
        this.qrurl = qrurl;
        this.ioson = version;
        this.feature = feature;
        this.filelen = filelen;
        this.sharetext = sharetext;
        this.sharelink = sharelink;
        setVo(vo);
    }

    public int getVo() {
        return vo;
    }

    public void setVo(int vo) {
        this.vo = vo;
    }

    public boolean isSeting() {
        return isSeting;
    }

    public void setSeting(boolean seting) {
        isSeting = seting;
    }
}
