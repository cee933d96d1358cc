/*
 * Read-only holder for one favourites page. info carries a count and a list of items, and each
 * item has title, picture, classid, aid and favaid, all as strings with getters only.
 */
package com.mirivan.mhwjs.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's favourites; info is null when there are none.
 */
public class FavaEntity implements Serializable {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        /**
         * The count is a String here, unlike the int num in MyPostEntity.InfoBean, so callers must
         * parse it before doing arithmetic.
         */
        private String num;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        /**
         * The list stays null unless the parsed reply fills it, so check it before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String title;
            private String titlepic;
            private String classid;
            private String aid;
            private String favaid;

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getClassid() {
                return classid;
            }

            public String getAid() {
                return aid;
            }

            public String getFavaid() {
                return favaid;
            }
        }
    }
}
