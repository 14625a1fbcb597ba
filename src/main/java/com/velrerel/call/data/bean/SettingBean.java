/*
 * Groups settings into one object: top-level ints and strings, three int arrays, a TabItemBean
 * list, a UserInfo, and two nested holders, AdSwitch with six ints and NewUserScore with an int
 * and a float. Every value is a public field with a plain getter and setter, and nothing is
 * validated. Unset ints read 0, while object, list and array fields read null, so callers check
 * before reaching into them.
 */
package com.velrerel.call.data.bean;

import java.util.List;

public class SettingBean {

    /**
     * Null until set, so a chain such as getAdSwitch().getGoldSwitch() needs a null check first.
     */
    public AdSwitch adSwitch;
    public UserInfo userInfo;
    /**
     * Kept as a String while most settings are ints, so callers compare or parse the text
     * themselves.
     */
    public String advertAppstartControl;

    /**
     * Returned by reference, so adding or removing through the getter changes this object's tabs.
     */
    public List<TabItemBean> mainPageBottomTabs;
    public int keepAliveOn;
    public int popUP;
    public int adMinPlayTime;
    public int userGuideType;

    public int getAdvertVideoNumber() {
        return advertVideoNumber;
    }

    public void setAdvertVideoNumber(int advertVideoNumber) {
        this.advertVideoNumber = advertVideoNumber;
    }

    /**
     * Fields declared between accessors, like this one, hotWordsVersion and buttonIconVersion,
     * behave like those at the top.
     */
    public int advertVideoNumber;

    public NewUserScore newUserScore;
    /**
     * The arrays are stored and returned by reference, so writing into one obtained from a getter
     * changes these settings. No length is fixed, so callers check the length before indexing.
     */
    public int[] advertChannel;
    public int[] advertControl;
    public int[] advertVideoControl;

    public String getHotWordsVersion() {
        return hotWordsVersion;
    }

    public void setHotWordsVersion(String hotWordsVersion) {
        this.hotWordsVersion = hotWordsVersion;
    }

    public String hotWordsVersion;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getAdvertAppstartControl() {
        return advertAppstartControl;
    }

    public void setAdvertAppstartControl(String advertAppstartControl) {
        this.advertAppstartControl = advertAppstartControl;
    }

    public AdSwitch getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(AdSwitch adSwitch) {
        this.adSwitch = adSwitch;
    }

    public List<TabItemBean> getMainPageBottomTabs() {
        return mainPageBottomTabs;
    }

    public void setMainPageBottomTabs(List<TabItemBean> mainPageBottomTabs) {
        this.mainPageBottomTabs = mainPageBottomTabs;
    }

    public int getKeepAliveOn() {
        return keepAliveOn;
    }

    public void setKeepAliveOn(int keepAliveOn) {
        this.keepAliveOn = keepAliveOn;
    }

    public int getPopUP() {
        return popUP;
    }

    public void setPopUP(int popUP) {
        this.popUP = popUP;
    }

    public int getAdMinPlayTime() {
        return adMinPlayTime;
    }

    public void setAdMinPlayTime(int adMinPlayTime) {
        this.adMinPlayTime = adMinPlayTime;
    }

    public int getUserGuideType() {
        return userGuideType;
    }

    public void setUserGuideType(int userGuideType) {
        this.userGuideType = userGuideType;
    }

    public NewUserScore getNewUserScore() {
        return newUserScore;
    }

    public void setNewUserScore(NewUserScore newUserScore) {
        this.newUserScore = newUserScore;
    }

    public int[] getAdvertChannel() {
        return advertChannel;
    }

    public void setAdvertChannel(int[] advertChannel) {
        this.advertChannel = advertChannel;
    }

    public int[] getAdvertControl() {
        return advertControl;
    }

    public void setAdvertControl(int[] advertControl) {
        this.advertControl = advertControl;
    }

    public int[] getAdvertVideoControl() {
        return advertVideoControl;
    }

    public void setAdvertVideoControl(int[] advertVideoControl) {
        this.advertVideoControl = advertVideoControl;
    }

    public String getButtonIconVersion() {
        return buttonIconVersion;
    }

    public void setButtonIconVersion(String buttonIconVersion) {
        this.buttonIconVersion = buttonIconVersion;
    }

    public String buttonIconVersion;

    /**
     * Static, so it can be built without a SettingBean. Its six values are ints, not booleans, and
     * read 0 when never set, leaving it to callers which values mean on.
     */
    public static class AdSwitch {
        public int goldSwitch;
        public int videoFlowSwitch;
        public int loginSwitch;
        public int screenSwitch;
        public int videoLockSwitch;
        public int videoDownloadSwitch;

        public int getGoldSwitch() {
            return goldSwitch;
        }

        public void setGoldSwitch(int goldSwitch) {
            this.goldSwitch = goldSwitch;
        }

        public int getVideoFlowSwitch() {
            return videoFlowSwitch;
        }

        public void setVideoFlowSwitch(int videoFlowSwitch) {
            this.videoFlowSwitch = videoFlowSwitch;
        }

        public int getLoginSwitch() {
            return loginSwitch;
        }

        public void setLoginSwitch(int loginSwitch) {
            this.loginSwitch = loginSwitch;
        }

        public int getScreenSwitch() {
            return screenSwitch;
        }

        public void setScreenSwitch(int screenSwitch) {
            this.screenSwitch = screenSwitch;
        }

        public int getVideoLockSwitch() {
            return videoLockSwitch;
        }

        public void setVideoLockSwitch(int videoLockSwitch) {
            this.videoLockSwitch = videoLockSwitch;
        }

        public int getVideoDownloadSwitch() {
            return videoDownloadSwitch;
        }

        public void setVideoDownloadSwitch(int videoDownloadSwitch) {
            this.videoDownloadSwitch = videoDownloadSwitch;
        }
    }

    /**
     * Static pair of an int and a float. The float stores decimal amounts only approximately, so
     * 0.1 comes back as its nearest binary value.
     */
    public static class NewUserScore {
        public int score;
        public float money;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }
    }
}
