/*
 * Holds a small timing config for normal ads: a NormalModel of four int values, reached through
 * getModel and replaced through setModel.
 */
package vip.qfq.sdk.ad.model;

import org.json.JSONObject;

public class QfqNormalConfig extends QfqBaseInfo {
    /**
     * Non-static inner class with getters only, so its ints are 0 unless set without going through
     * this API.
     */
    public class NormalModel {
        private int due;
        private int interval;
        private int times;
        private int turn;

        public int getDue() {
            return due;
        }

        public int getInterval() {
            return interval;
        }

        public int getTimes() {
            return times;
        }

        public int getTurn() {
            return turn;
        }
    }

    /**
     * Null until setModel is called; getModel returns it as is.
     */
    private NormalModel model;

    public NormalModel getModel() {
        return model;
    }

    public void setModel(NormalModel model) {
        this.model = model;
    }

    @Override
    public QfqBaseInfo jsonObjToJavaBean(JSONObject jsonObject) {
        return null;
    }
}
