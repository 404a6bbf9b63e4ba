/*
 * Callbacks for a rewarded video's load, show, reward and close events; each failure carries a
 * code and a message.
 */
package com.lanvarel.muuadsdk;

/**
 * Function:激励视频回调
 */
public interface MuuVideoListener {
    void videoLoadSuccess();

    void videoLoadFailed(int errorCode, String errorMsg);

    void videoShowed();

    void videoShowFailed(int errorCode, String errorMsg);

    void videoEarnedReward(int rewardAmount, String rewardType);

    void videoClosed();
}
