/*
 * Wraps one ad's weight and show count. data starts as a new DataBean with both counts at 0, so
 * getData on a fresh AdBean is non-null.
 */
package cn.dravilix.app.model;

public class AdBean {

    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int weight;

        private int showTimes;

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getShowTimes() {
            return showTimes;
        }

        public void setShowTimes(int showTimes) {
            this.showTimes = showTimes;
        }
    }
}
