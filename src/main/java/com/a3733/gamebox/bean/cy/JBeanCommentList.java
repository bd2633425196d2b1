package com.a3733.gamebox.bean.cy;

import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of comments: the pinned ones ({@code tops}), the hot ones ({@code hots}) and the others
 * ({@code comments}), or a user's own comments ({@code list}, with {@code del_count} of them deleted),
 * with the number of comments ({@code cmt_sum}) and the comment tabs with their counts ({@code sum}).
 */
public class JBeanCommentList extends JBeanBase {

    /**
     * Gson fills this from the "data" object and leaves it null when the response has none, so
     * check it before reading any list.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Each list stays null, not empty, when its key is missing from the response, so guard
         * every one before iterating.
         */
        @SerializedName("tops")
        private List<BeanComment> tops;
        @SerializedName("hots")
        private List<BeanComment> hots;
        @SerializedName("comments")
        private List<BeanComment> comments;
        @SerializedName("list")
        private List<BeanComment> list;
        /**
         * Missing numbers read as 0, so 0 here cannot tell an empty page from a missing field.
         */
        @SerializedName("cmt_sum")
        private int cmtSum;
        @SerializedName("del_count")
        private int delCount;
        @SerializedName("sum")
        private List<SumBean> sum;

        public List<BeanComment> getTops() {
            return tops;
        }

        public void setTops(List<BeanComment> tops) {
            this.tops = tops;
        }

        public List<BeanComment> getHots() {
            return hots;
        }

        public void setHots(List<BeanComment> hots) {
            this.hots = hots;
        }

        public List<BeanComment> getComments() {
            return comments;
        }

        public void setComments(List<BeanComment> comments) {
            this.comments = comments;
        }

        public List<BeanComment> getList() {
            return list;
        }

        public void setList(List<BeanComment> list) {
            this.list = list;
        }

        public int getCmtSum() {
            return cmtSum;
        }

        public void setCmtSum(int cmtSum) {
            this.cmtSum = cmtSum;
        }

        public int getDelCount() {
            return delCount;
        }

        public void setDelCount(int delCount) {
            this.delCount = delCount;
        }

        public List<SumBean> getSum() {
            return sum;
        }

        public void setSum(List<SumBean> sum) {
            this.sum = sum;
        }

        /** A comment tab: its key (the list it shows), its name and how many comments it holds. */
        public static class SumBean {

            @SerializedName("key")
            private int key;
            @SerializedName("name")
            private String name;
            /**
             * Unlike cmt_sum this count is text, kept exactly as sent; use it as a label, or parse
             * it with care if a number is needed.
             */
            @SerializedName("count")
            private String count;

            public int getKey() {
                return key;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }
        }
    }
}
