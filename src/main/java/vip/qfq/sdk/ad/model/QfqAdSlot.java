/*
 * Request description assembled by a Builder. The Builder changes one QfqAdSlot in place and
 * returns that same object from build.
 */
package vip.qfq.sdk.ad.model;

/**
 * One ad request: the ad code, the accepted view size and who asks. Built with {@link Builder}.
 */
public class QfqAdSlot {
    private String adCode;
    private String userId;
    private int adViewAcceptedWidth;
    private int adViewAcceptedHeight;
    /**
     * Unset ints stay 0. This covers interactionType when its setter is never called, and width
     * and height when the container is not laid out.
     */
    private int interactionType;
    /**
     * actionId and taskId have no Builder setter, so they always stay null.
     */
    private String actionId;
    private String taskId;

    public String getAdCode() {
        return adCode;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdViewAcceptedWidth() {
        return adViewAcceptedWidth;
    }

    public int getAdViewAcceptedHeight() {
        return adViewAcceptedHeight;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getActionId() {
        return actionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public static class Builder {
        /**
         * build returns this instance, not a copy, so Builder calls made after build change the
         * slot already handed out.
         */
        private final QfqAdSlot slot = new QfqAdSlot();

        public Builder adCode(String adCode) {
            slot.adCode = adCode;
            return this;
        }

        public Builder adViewAcceptedSize(int width, int height) {
            slot.adViewAcceptedWidth = width;
            slot.adViewAcceptedHeight = height;
            return this;
        }

        public Builder userId(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder interactionType(int interactionType) {
            slot.interactionType = interactionType;
            return this;
        }

        public QfqAdSlot build() {
            return slot;
        }
    }
}
