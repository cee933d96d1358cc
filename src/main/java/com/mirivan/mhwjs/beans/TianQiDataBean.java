/*
 * Weather details: current readings kept as strings plus a forecast list, each TQBean holding a
 * date, high, low and other text fields.
 */
package com.mirivan.mhwjs.beans;

import java.io.Serializable;
import java.util.List;

public class TianQiDataBean implements Serializable {
    public String ganmao, quality, wendu, shidu, pm10, pm25;
    public List<TQBean> forecast;

    public static class TQBean implements Serializable {
        public String high, low, aqi, fx, fl, date,
                type, notice, sunrise, sunset;
    }

}
