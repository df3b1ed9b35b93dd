/*
 * Groups the SDK's named constants into nested classes: ad size strings, ad types, shield levels,
 * play orientations, download states, network types, show types and click action types. The values
 * are plain ints or "WxH" strings that other code compares against.
 */
package com.ak.torch.base.config;

/**
 * 一些常量
 */
public final class TorchConstants {

    /**
     * Torch SDK使用到的Size
     */
    public static class AdSize {
        /**
         * Each size is width "x" height in one string, e.g. "720x480" is 720 wide and 480 high.
         */
        public static final String SIZE_720X480 = "720x480";
        public static final String SIZE_150X200 = "150x200";
        public static final String SIZE_200X200 = "200x200";
        public static final String SIZE_200X150 = "200x150";
        public static final String SIZE_710X120 = "710x120";
        public static final String SIZE_728X90 = "728x90";
        public static final String SIZE_468X60 = "468x60";
        public static final String SIZE_300X250 = "300x250";
        public static final String SIZE_405X720 = "405x720";
        public static final String SIZE_480X800 = "480x800";
        public static final String SIZE_720X240 = "720x240";
        public static final String SIZE_720X360 = "720x360";
        public static final String SIZE_720X1080 = "720x1080";
        public static final String SIZE_720X1280 = "720x1280";
        public static final String SIZE_320X50 = "320x50";
        public static final String SIZE_720X405 = "720x405";
        public static final String SIZE_1200X627 = "1200x627";

    }

    /**
     * Torch使用到的广告类型
     */
    public static class AdType {
        //全部
        public static final int ALL = 0;

        public static final int SINGLE_INNER = 1;
        public static final int SINGLE_DOWNLOAD = 3;

        /**
         * 1 << 2 equals 4, so the codes run 0, 1, 3, 4, 5 and are compared as plain values.
         */
        public static final int MULTIPLE = 1 << 2;

        public static final int VIDEO = 5;
    }

    /**
     * 防屏蔽级别
     */
    public static class ShieldLevel {
        //不需要防屏蔽处理
        public static final int NONE = 0;
        //一般屏蔽处理
        public static final int NORMAL = 1;
        //严格屏蔽处理
        public static final int STRICT = 2;
    }

    /**
     * 视频播放方向
     */
    public static class PlayOrientation {
        //横向
        public static final int ORIENTATION_LANDSCAPE = 0;
        //纵向
        public static final int ORIENTATION_PORTRAIT = 1;
    }

    /**
     * Unlike the other groups, these are package-private instance fields that are neither static
     * nor final, so reading them needs a DownloadStatus instance. The codes run 0 to 7.
     */
    public static class DownloadStatus {
        //未完成
        int STATUS_UNFINISH = 0;
        //下载中
        int STATUS_DOWNLOADING = 1;
        //暂停
        int STATUS_PAUSE = 2;
        //下载完成
        int STATUS_FINISH = 3;
        //下载出错
        int STATUS_ERROR = 4;
        //取消下载
        int STATUS_CANCEL = 5;
        //安装包已安装
        int STATUS_APK_INSTALLED = 6;
        //安装包已更新
        int STATUS_APK_UPDATE = 7;
    }

    public static class NetType {
        /**
         * 移动数据
         */
        public static final int NETWORK_STATE_MOBILE = 1;
        /**
         * 2G网络
         */
        public static final int NETWORK_STATE_2G = 2;
        /**
         * 3G网络
         */
        public static final int NETWORK_STATE_3G = 3;
        /**
         * wifi网络
         */
        public static final int NETWORK_STATE_WIFI = 1 << 2;
        /**
         * 4G网络
         */
        public static final int NETWORK_STATE_4G = 5;
    }

    public static class ShowType {
        /**
         * Show type codes run from 10 to 13, apart from the other groups' ranges.
         */
        public static final int SHOW_TYPE_LARGE = 10;
        public static final int SHOW_TYPE_SMALL = 11;
        public static final int SHOW_TYPE_MULTIPLE = 12;
        public static final int SHOW_TYPE_VIDEO = 13;
    }

    public static class ActionType {
        /**
         * The action types from 1 to 1 << 5 (32) each use a separate bit, so they can be combined
         * in a mask. TYPE_ERROR is -1, which has every bit set, so it matches any bit test.
         */
        public static final int TYPE_ERROR = -1;
        /**
         * 应用内打开
         */
        public static final int TYPE_INNER = 1;
        /**
         * 下载APK包
         */
        public static final int TYPE_DOWNLOAD = 1 << 1;

        /**
         * 外部H5
         */
        public static final int TYPE_OUTER = 1 << 2;

        /**
         * 应用内直接打开APP
         */
        public static final int TYPE_DEEPLINK = 1 << 3;

        /**
         * 外部APP直接打开
         */
        public static final int TYPE_OPEN = 1 << 4;

        /**
         * 打电话
         */
        public static final int TYPE_CALL = 1 << 5;
    }
}
