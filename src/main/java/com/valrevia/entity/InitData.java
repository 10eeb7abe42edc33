package com.valrevia.entity;

import java.util.List;

/**
 * /v1/system/init 返回的初始化配置
 */
public class InitData {

    private String uiVersion;
    private Productconfig productconfig;
    private AppAuthInfo appAuthInfo;
    private SpeedConfig speedConfig;
    private List<Paytypes> paytypes;
    private Version version;

    public String getUiVersion() {
        return uiVersion;
    }

    public Productconfig getProductconfig() {
        return productconfig;
    }

    public AppAuthInfo getAppAuthInfo() {
        return appAuthInfo;
    }

    public SpeedConfig getSpeedConfig() {
        return speedConfig;
    }

    public List<Paytypes> getPaytypes() {
        return paytypes;
    }

    public Version getVersion() {
        return version;
    }

    public static class Productconfig {
        private int isShowSubAccount;
        private String useAppAuth;
        private String logo;
        private String floatLogo;
        private int pushWay;
        private JoinQQGroup joinQQGroup;
        private int banshuSwitch;
        private String isShowFloat;
        private String useservicecenter;
        private String serviceinfo;
        private String ucentUrl;

        public int getIsShowSubAccount() {
            return isShowSubAccount;
        }

        public String getUseAppAuth() {
            return useAppAuth;
        }

        public String getLogo() {
            return logo;
        }

        public String getFloatLogo() {
            return floatLogo;
        }

        public int getPushWay() {
            return pushWay;
        }

        public JoinQQGroup getJoinQQGroup() {
            return joinQQGroup;
        }

        public int getBanshuSwitch() {
            return banshuSwitch;
        }

        public String getIsShowFloat() {
            return isShowFloat;
        }

        public String getUseservicecenter() {
            return useservicecenter;
        }

        public String getServiceinfo() {
            return serviceinfo;
        }

        public String getUcentUrl() {
            return ucentUrl;
        }
    }

    public static class JoinQQGroup {
        private String groupKey;

        public String getGroupKey() {
            return groupKey;
        }
    }

    public static class AppAuthInfo {
        private String appPackage;
        private String appLogo;
        private String defaultAvatar;
        private String theme;

        public String getAppPackage() {
            return appPackage;
        }

        public String getAppLogo() {
            return appLogo;
        }

        public String getDefaultAvatar() {
            return defaultAvatar;
        }

        public String getTheme() {
            return theme;
        }
    }

    public static class SpeedConfig {
        private String channelCode;
        private String appKey;
        private String token;
        private String engineName;
        private int engineCode;
        private int mode;
        private double ratio;
        private String lib;
        private String packages;

        public String getChannelCode() {
            return channelCode;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getToken() {
            return token;
        }

        public String getEngineName() {
            return engineName;
        }

        public int getEngineCode() {
            return engineCode;
        }

        public int getMode() {
            return mode;
        }

        public double getRatio() {
            return ratio;
        }

        public String getLib() {
            return lib;
        }

        public String getPackages() {
            return packages;
        }
    }

    public static class Paytypes {
        private int paytypeid;
        private Rebate rebate;

        public int getPaytypeid() {
            return paytypeid;
        }

        public Rebate getRebate() {
            return rebate;
        }
    }

    public static class Rebate {
        private String rate;

        public String getRate() {
            return rate;
        }
    }

    public static class Version {
        private String versionNo;
        private String nutVersionNo;
        private String ismust;
        private String downUrl;

        public String getVersionNo() {
            return versionNo;
        }

        public String getNutVersionNo() {
            return nutVersionNo;
        }

        public String getIsmust() {
            return ismust;
        }

        public String getDownUrl() {
            return downUrl;
        }
    }
}
