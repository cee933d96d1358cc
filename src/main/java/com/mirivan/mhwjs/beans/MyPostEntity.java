/*
 * Holds one category page as nested types only: InfoBean gives an int total and a list of ListBean
 * items.
 */
package com.mirivan.mhwjs.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The post list of one category, as the CMS answers enews=list.
 */
public class MyPostEntity implements Serializable {

    public static class InfoBean implements Serializable {
        private int num;
        private List<ListBean> list;

        public int getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * WenZhangAdapter reads only title and titlepic from these items. classid and sid are kept
         * as strings and are not parsed here.
         */
        public static class ListBean implements Serializable {
            private String title;
            private String titlepic;
            private String classid;
            private String sid;

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getClassid() {
                return classid;
            }

            public String getSid() {
                return sid;
            }
        }
    }
}
