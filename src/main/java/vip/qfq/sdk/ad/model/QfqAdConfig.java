/*
 * Holds the ad configuration as a tree of nested value classes under one AdConfigModel: platform,
 * position, priority and support lists, an enable-flag block, per-position style values and a
 * QfqTemplate. Every nested class has private fields with getters only, so the tree is read-only
 * through this API. All nested classes are non-static inner classes, so each instance is tied to
 * an enclosing QfqAdConfig object.
 */
package vip.qfq.sdk.ad.model;

import java.util.List;

import org.json.JSONObject;

public class QfqAdConfig extends QfqBaseInfo {
    /**
     * Root of the configuration tree; getModel() returns whatever is stored here, null included.
     */
    private AdConfigModel model;

    /**
     * Top-level payload; its lists and nested objects can be null, so readers check each before
     * use.
     */
    public class AdConfigModel {
        /**
         * Kept as one String and not split into groups anywhere here.
         */
        private String ab_test_groups;
        private int adTurn;
        private int appId;
        private String channel;
        /**
         * The enable flags live in a separate object; PositionBean has a per-position int field of
         * the same name, so the two are easy to mix up.
         */
        private Csj_unEnable csj_unEnable;
        private int day;
        /**
         * Each list may be null or empty; the code here does not check for either.
         */
        private List<PlatformBean> platform;
        private List<PositionBean> position;
        private List<PriorityBean> priority;
        /**
         * Held as a long, unlike the other int fields, so values past the int range fit.
         */
        private long register_time;
        /**
         * Pairs a code id with a double price for each entry.
         */
        private List<SupportItem> support;
        /**
         * Points to QfqTemplate, which also holds the navigation list and key strings.
         */
        private QfqTemplate template;
        private int turn;

        public String getAb_test_groups() {
            return ab_test_groups;
        }

        public int getAdTurn() {
            return adTurn;
        }

        public int getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }

        public Csj_unEnable getCsj_unEnable() {
            return csj_unEnable;
        }

        public int getDay() {
            return day;
        }

        public List<PlatformBean> getPlatform() {
            return platform;
        }

        public List<PositionBean> getPosition() {
            return position;
        }

        public List<PriorityBean> getPriority() {
            return priority;
        }

        public long getRegister_time() {
            return register_time;
        }

        public List<SupportItem> getSupport() {
            return support;
        }

        public QfqTemplate getTemplate() {
            return template;
        }

        public int getTurn() {
            return turn;
        }
    }

    /**
     * Int enable values, one per ad kind, plus one String field. These ints are not booleans, so
     * any value other than those a caller tests for passes through unchanged.
     */
    public class Csj_unEnable {
        private int feedEnable;
        private int fullscreenEnable;
        private int interactionEnable;
        private int rewardEnable;
        /**
         * The only non-int field in this block; it holds a code string, not a flag.
         */
        private String splashBottomCode;
        private int splashEnable;

        public int getFeedEnable() {
            return feedEnable;
        }

        public int getFullscreenEnable() {
            return fullscreenEnable;
        }

        public int getInteractionEnable() {
            return interactionEnable;
        }

        public int getRewardEnable() {
            return rewardEnable;
        }

        public String getSplashBottomCode() {
            return splashBottomCode;
        }

        public int getSplashEnable() {
            return splashEnable;
        }
    }

    /**
     * One int and one matching int style for each channel name. All fourteen fields default to 0
     * when unset.
     */
    public class Originalities {
        private int csj;
        private int csjStyle;
        private int dk;
        private int dkStyle;
        private int gdt;
        private int gdtStyle;
        private int ks;
        private int ksStyle;
        private int official;
        private int officialStyle;
        private int ow;
        private int owStyle;
        private int to;
        private int toStyle;

        public int getCsj() {
            return csj;
        }

        public int getCsjStyle() {
            return csjStyle;
        }

        public int getDk() {
            return dk;
        }

        public int getDkStyle() {
            return dkStyle;
        }

        public int getGdt() {
            return gdt;
        }

        public int getGdtStyle() {
            return gdtStyle;
        }

        public int getKs() {
            return ks;
        }

        public int getKsStyle() {
            return ksStyle;
        }

        public int getOfficial() {
            return official;
        }

        public int getOfficialStyle() {
            return officialStyle;
        }

        public int getOw() {
            return ow;
        }

        public int getOwStyle() {
            return owStyle;
        }

        public int getTo() {
            return to;
        }

        public int getToStyle() {
            return toStyle;
        }
    }

    /**
     * For each ad kind it holds a String and an int render type, plus channel and id strings. A
     * position is matched to it through those strings.
     */
    public class PlatformBean {
        private String banner;
        private int bannerRenderType;
        private String channel;
        private String feed;
        private int feedRenderType;
        private String fullscreen;
        private int fullscreenRenderType;
        private String id;
        private String interaction;
        private int interactionRenderType;
        private String reward;
        private int rewardRenderType;
        private String splash;
        private int splashRenderType;

        public String getBanner() {
            return banner;
        }

        public int getBannerRenderType() {
            return bannerRenderType;
        }

        public String getChannel() {
            return channel;
        }

        public String getFeed() {
            return feed;
        }

        public int getFeedRenderType() {
            return feedRenderType;
        }

        public String getFullscreen() {
            return fullscreen;
        }

        public int getFullscreenRenderType() {
            return fullscreenRenderType;
        }

        public String getId() {
            return id;
        }

        public String getInteraction() {
            return interaction;
        }

        public int getInteractionRenderType() {
            return interactionRenderType;
        }

        public String getReward() {
            return reward;
        }

        public int getRewardRenderType() {
            return rewardRenderType;
        }

        public String getSplash() {
            return splash;
        }

        public int getSplashRenderType() {
            return splashRenderType;
        }
    }

    /**
     * One ad position: code and description, a code String per channel, most with an int render
     * type, plus style values and its own priority block.
     */
    public class PositionBean {
        private String boardName;
        private String boardToken;
        private String code;
        private String csj;
        private int csjRenderType;
        private String csj_un;
        /**
         * Per-position int of the same name as the AdConfigModel block; the two are separate
         * values.
         */
        private int csj_unEnable;
        private String desc;
        private String dk;
        private String gdt;
        private int gdtRenderType;
        private String ks;
        private int ksRenderType;
        private String official;
        private int officialRenderType;
        /**
         * May be null, and then this position has no per-channel style values.
         */
        private Originalities originalities;
        private String ow;
        private int owRenderType;
        /**
         * Reuses PriorityBean, so a position can carry a priority block apart from the top-level
         * priority list.
         */
        private PriorityBean priority2020;

        public String getBoardName() {
            return boardName;
        }

        public String getBoardToken() {
            return boardToken;
        }

        public String getCode() {
            return code;
        }

        public String getCsj() {
            return csj;
        }

        public int getCsjRenderType() {
            return csjRenderType;
        }

        public String getCsj_un() {
            return csj_un;
        }

        public int getCsj_unEnable() {
            return csj_unEnable;
        }

        public String getDesc() {
            return desc;
        }

        public String getDk() {
            return dk;
        }

        public String getGdt() {
            return gdt;
        }

        public int getGdtRenderType() {
            return gdtRenderType;
        }

        public String getKs() {
            return ks;
        }

        public int getKsRenderType() {
            return ksRenderType;
        }

        public String getOfficial() {
            return official;
        }

        public int getOfficialRenderType() {
            return officialRenderType;
        }

        public Originalities getOriginalities() {
            return originalities;
        }

        public String getOw() {
            return ow;
        }

        public int getOwRenderType() {
            return owRenderType;
        }

        public PriorityBean getPriority2020() {
            return priority2020;
        }
    }

    /**
     * Int weight for each channel, plus a type int and an int array. A getter returns 0 for any
     * field left unset.
     */
    public class PriorityBean {
        private int csj;
        private int dk;
        private int gdt;
        private int ks;
        /**
         * getNewPriority returns the array itself, so a caller that writes into it changes what
         * every later caller sees; it may also be null.
         */
        private int[] newPriority;
        private int official;
        private int ow;
        private int to;
        private int type;

        public int getCsj() {
            return csj;
        }

        public int getDk() {
            return dk;
        }

        public int getGdt() {
            return gdt;
        }

        public int getKs() {
            return ks;
        }

        public int[] getNewPriority() {
            return newPriority;
        }

        public int getOfficial() {
            return official;
        }

        public int getOw() {
            return ow;
        }

        public int getTo() {
            return to;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Price is a double, so comparing two prices with == can fail through rounding.
     */
    public class SupportItem {
        private String codeId;
        private double price;

        public String getCodeId() {
            return codeId;
        }

        public double getPrice() {
            return price;
        }
    }

    /**
     * Returns the stored model, or null when none has been set.
     */
    public AdConfigModel getModel() {
        return model;
    }

    @Override
    public QfqBaseInfo jsonObjToJavaBean(JSONObject jsonObj) {
        return null;
    }
}
