/*
 * Defines two int launch modes for push-message navigation and string codes naming each screen
 * template. The codes are Strings, so callers compare them with equals, and any class implementing
 * the interface can use every name unqualified. Codes mostly cluster by leading digits, such as
 * 10xxx for list templates, 11xxx for detail templates and 12xxx for live templates, while the
 * home code uses six digits.
 */
package net.dravator.temp.common;

/**
 * @Description 模板类常量定义
 */

public interface TemplateDef {

    /** 推送消息跳转方式 转入Activity **/
    public static final int LaunchActivity = 1;
    /** 推送消息跳转方式 转入Fragment **/
    public static final int LaunchFragment = 2;

    /** 首页模板 **/
    public static final String HomeTemplate = "700001";

    /** 传统标准列表模板 **/
    public static final String NewTemplateEleven = "10011";

    /** 传统通栏列表模板 **/
    public static final String NewTemplateFive = "10005";
    /** 传统大图列表模板 **/
    public static final String NewTemplateFour = "10004";
    /** 传统三图列表模板 **/
    public static final String NewTemplateThree = "10003";
    /** 传统双图列表模板 **/
    public static final String NewTemplateTwo = "10002";
    /** 传统通用双图列表模板 **/
    public static final String NewTemplateSeven = "10007";

    /** 通用一栏无视频家园模板 **/
    public static final String DetaiTemplatelOne = "11001";
    /** 带图无视频详情模板 **/
    public static final String DetailTemplateTwo = "11002";
    /** 标准图文详情模板 **/
    public static final String DetailTemplateThree = "11003";
    /** 单栏目视频详情模板 **/
    public static final String DetailTemplateFour = "11004";

    /** 视频直播模板 **/
    public static final String LiveBroadcastTemplate = "12002";
    /** 电视直播模板 **/
    public static final String LiveTvTemplate = "12003";
    /** 电台直播列表模板 **/
    public static final String LiveListTemplate = "12004";

    /** 图集模板 **/
    public static final String ImageTemplate = "13001";
    /** 图片分栏列表模板 **/
    public static final String ImageListTemplate = "13004";
    /** 音频列表模板 **/
    public static final String PodCastTemplate = "13002";
    /** 专题列表模板 **/
    public static final String SubjectTemplate = "13003";
    /** 一级栏目模板 **/
    public static final String GroupTemplate = "15001";

    /** 旺事列表模板 **/
    public static final String WangShiTemplate = "16001";
    /** 时间轴模板 **/
    public static final String XWXCTemplate = "16002";

    /** 报料模板 **/
    public static final String BaoLiaoTemplate = "17009";
    /** 曝光模板 **/
    public static final String BrokeCommunityTemplate = "17010";

    /** 舆评列表模板 **/
    public static final String OpinionTemplate = "17002";
    /** 金句模板 **/
    public static final String SayingTemplate = "17004";
    /** 设置模板 **/
    public static final String SettingTemplate = "17005";
    /** 新闻搜索模板 **/
    public static final String SearchTemplate = "17006";

    /** 曝光模板 **/
    public static final String ExposureTemplate = "17007";

    /**
     * Shares the 17xxx range with the opinion, saying, setting, search and exposure codes; every
     * code in this interface is distinct, so a switch over them has no duplicate case labels.
     */
    public static final String ConvenTemplate = "17001";

    /**
     * 17008 sits between ExposureTemplate 17007 and BaoLiaoTemplate 17009; ExposureTemplate and
     * BrokeCommunityTemplate carry the same label but different codes, so neither matches the
     * other.
     */
    public static final String ConvenTemplateTwo = "17008";

    /**
     * Takes 18002, the one gap in the run of 18001 to 18006 codes.
     */
    public static final String ConvenTemplateThree = "18002";

    /** 投诉大厅 **/
    public static final String ComplaintsHallTemplate = "18005";
    /** 我的投诉 **/
    public static final String MyComplaintsTemplate = "18006";
    /** 问答提问 **/
    public static final String MyQuestions = "18003";
    /** 公有问答 **/
    public static final String PublicQuestions = "18004";
    /** 周边详情 **/
    public static final String SurroundTemplate = "18001";

    /** 类别选择一 **/
    public static final String TypesTemplateOne = "19001";
    /** 类别选择二 **/
    public static final String TypesTemplateTwo = "19002";
    /** 类别选择三(预留) **/
    public static final String TypesTemplateThree = "19003";

    /** 旅游列表 **/
    public static final String TourTemplate = "14001";
    /** 旅游列表带广告 **/
    public static final String TourWithAdvTemplate = "14002";
}
