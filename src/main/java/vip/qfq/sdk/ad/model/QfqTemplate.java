/*
 * Holds app template settings: a bottom navigation block, a privacy-agreement value and several
 * app key and id strings. Each field is reached through a plain getter and setter pair.
 * AdConfigModel refers to it through its template field.
 */
package vip.qfq.sdk.ad.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class QfqTemplate implements Serializable {
    /**
     * Inner, non-static class; serializing an instance also writes its enclosing QfqTemplate, so
     * both must stay Serializable.
     */
    public class BottomNavigationList implements Serializable {
        /**
         * Not checked against list's size anywhere here; 3 with a two-entry list is stored as is.
         */
        private int defaultIndex;
        /**
         * Each entry is a String-to-Object map, so readers must cast values themselves;
         * serializing it only works if every stored value is Serializable.
         */
        private List<Map<String, Object>> list;

        public int getDefaultIndex() {
            return defaultIndex;
        }

        public List<Map<String, Object>> getList() {
            return list;
        }

        public void setDefaultIndex(int defaultIndex) {
            this.defaultIndex = defaultIndex;
        }

        public void setList(List<Map<String, Object>> list) {
            this.list = list;
        }
    }

    private BottomNavigationList bottomNavigationList;
    /**
     * All five are Strings, including requirePrivacyAgreement, so a reader must parse it into a
     * boolean or number; each is null until set.
     */
    private String requirePrivacyAgreement, umengAppkey, umengMessageSecret,
            weChatAppID, xiQuAppID;

    public BottomNavigationList getBottomNavigationList() {
        return bottomNavigationList;
    }

    public String getRequirePrivacyAgreement() {
        return requirePrivacyAgreement;
    }

    public String getUmengAppkey() {
        return umengAppkey;
    }

    public String getUmengMessageSecret() {
        return umengMessageSecret;
    }

    public String getWeChatAppID() {
        return weChatAppID;
    }

    public String getXiQuAppID() {
        return xiQuAppID;
    }

    public void setBottomNavigationList(BottomNavigationList bottomNavigationList) {
        this.bottomNavigationList = bottomNavigationList;
    }

    public void setRequirePrivacyAgreement(String requirePrivacyAgreement) {
        this.requirePrivacyAgreement = requirePrivacyAgreement;
    }

    public void setUmengAppkey(String umengAppkey) {
        this.umengAppkey = umengAppkey;
    }

    public void setUmengMessageSecret(String umengMessageSecret) {
        this.umengMessageSecret = umengMessageSecret;
    }

    public void setWeChatAppID(String weChatAppID) {
        this.weChatAppID = weChatAppID;
    }

    public void setXiQuAppID(String xiQuAppID) {
        this.xiQuAppID = xiQuAppID;
    }
}
