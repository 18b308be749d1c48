/*
 * Collects constants for the backend: configuration strings, relative action paths, parameter and
 * header key names, server status codes, statistics event codes, home-page item types and module
 * keys. Every field is implicitly public static final, and the string and number values are
 * compile-time constants, so callers get them inlined and must be rebuilt when a value changes.
 * Key-name constants such as HEADER_CLIENTTYPE hold a field's name, while value constants such as
 * CLIENTTYPE hold what is sent, so the two kinds are not interchangeable.
 */
package net.dravator.temp.data;

/**
 * @Description 模板接口请求方法定义
 */


public interface TempHttpParams {

	/**
	 * Empty, so concatenating it with an action path yields just the path, e.g. "" + "user/Login"
	 * is "user/Login".
	 */
	String REQUEST_URL = "";
	
	String SHARE_DOWNLOAD_URL = "";

	String APP_ID = "";

	String DES_KEY = "YOUR_DES_KEY";

	String APP_NAME = "";

	String SITEID = "";

	String MAP_KEY = "";

	// run文件前缀
	String FILEDIR = "";

	String DB_NAME = "";

	String AppId = "";

	String AppKey = "";

	/**
	 * These three hold key names, not user data; each value is the key itself.
	 */
	String USER_ID = "userID";

	String PROVINCE = "province";

	String ADDRESS = "address";

	String ABOUT_US = "";

	String USER_AGREMENT = "";

	/**
	 * Ends with "code=", so a city code appended straight on, e.g. "101", makes the query end in
	 * "code=101".
	 */
	String CITY_WEATHER = "http://app.newsportal.example/content/weather/default.aspx?code=";

	String INIT_KEY = "init";

	String WEIBO_URL = "";

	/** 相应请求码 **/
	int CODE_REGISTER = 1;
	/**
	 * The distinct codes 1 and 2 let one result handler tell registration from password recovery.
	 */
	int CODE_FIND_PWD = 2;

	/** 注册方式 **/
	String RegType = "";

	/**
	 * 网络地址
	 */

	String ACTION_CHECK_CODE = "user/checkcode";// 检测验证码
	/**
	 * Paths mix letter case, as "user/getcode" beside "User/RegByThirdParty"; keep the case as
	 * written when copying one.
	 */
	String ACTION_GET_CODE = "user/getcode";// 获取验证码
	String ACTION_REGISTER = "user/Reg";// 手机号注册
	String ACTION_ThirdPartyReg = "User/RegByThirdParty";
	String ACTION_ThirdPartyRegNew = "User/RegByThirdPartyNew";
	String ACTION_REGBYPHONE = "user/RegByPhone";// 手机号直接注册
	/**
	 * Same path as ACTION_REGISTER, so the path alone cannot tell phone-number registration from
	 * email registration.
	 */
	String ACTION_REGBYEMAIL = "user/Reg"; // 邮箱直接注册
	String ACTION_CITYID = "";
	String ACTION_LOGIN = "user/Login";
	String ACTION_FINDPWDBYPHO = "user/EditPwdByPhone"; // 手机找回密码
	String ACTION_FINDPWDBYEMAIL = "user/ResetPwd";// 邮箱找回密码
	String ACTION_UPDATEPWD = "user/EditPwd";// 修改密码
	String ACTION_SUGGESSTION = "user/feedback";// 建议反馈
	/**
	 * Same value as ACTION_FINDPWDBYEMAIL.
	 */
	String ACTION_FINDPWD = "user/ResetPwd";// 找回密码
	String ACTION_UPDATENICKNAME = "user/SaveName";// 修改昵称
	String ACTION_UPDATE_ACCOUNT_NEW = "User/SaveProfileNew";// 新修改用户信息接口（邮箱修改）

	/** 推荐 **/
	String ACTION_HOME = "General/GetShowByKey";
	/** 头条 **/
	String ACTION_HOMECONTENT = "general/getindexlist";
	/** 广告 **/
	String ACTION_HOMEADVCONTENT = "general/GetIndexStyle";
	/** 热点 **/
	String ACTION_HOMEHOTNEWS = "news/gethotnewslist";
	/** 最新视频 **/
	String ACTION_HOMEHOTVIDEO = "video/GetHotVideolist";
	/** 通过Id获取接口信息 **/
	String ACTION_HOME_BYID = "General/GetShowById";
	/** 切换城市天气接口 **/
	String ACTION_WEATHER = "general/GetWeather";

	String ACTION_LOCATION_APP = "other/getaddressmessage";

	/** 旺事报料 **/
	String ACTION_SAVECOMPLAINANT = "NetWork/SaveComplainantInfo";
	String ACTION_TYPELIST = "modilar/GetChildModilar";
	String ACTION_ASK_TO_PEOPLE = "NetWork/GetTypeList";

	String ACTION_QUESTIONlIST = "NetWork/GetList";
	String ACTION_SAVE_ANSWER = "NetWork/SaveAnswer";

	/** 回答 **/
	String ACTION_ANSWERLIST = "answer/getlist";
	String ACTION_ANSWERDETAIL = "answer/getdetail";
	String ACTION_ANSWERSUBMIT = "answer/saveanswer";

	/** 曝光上传 **/
	String ACTION_EXPOSURE_UPLOAD = "news/SaveNews";

	String ACTION_BROKE_COMMUNITY = "News/GetBrokeList";

	String ACTION_HOTLINE = "hotline/getlist";
	String ACTION_LAUNCH = "general/GetSplash"; // 启动画面接口
	String ACTION_UPDATE = "general/GetVerInfo"; // 版本更新检测接口
	String ACTION_PODCASTDETAIL = "News/GetDetail"; // 播客详情
	String ACTION_PODCASTSUBCOMMENT = "News/InsertComment"; // 播客详情评论
	String ACTION_POCAST = "News/getlist"; // 播客列表
	String ACTION_POCASTUPLOAD = "News/save"; // 播加音频上传
	String ACTION_POD_FTP = "general/GetVodServer"; // 播客发布FTP
	String ACTION_VIDEOLIST = "video/Getvideolist"; // 视频列表
	String ACTION_LIVE = "live/livebill"; // 视频直播列表
	String ACTION_NewsPic = "News/GetImageList"; // 图集
	String ACTION_NEWSLIST = "News/getnewslist"; // 新闻列表
	String ACTION_NEWSLISTANDADV = "News/getNoTopNewslist"; // 不带TopAdv
	String ACTION_ADVFORNEWSLIST = "News/getTopNewslist"; // 带TopAdv
	String ACTION_PAIKE = "News/GetAtlasList"; // 拍客列表
	String ACTION_PAIKEIMGLIST = "News/GetPicList"; // 图集（带上传显示）
	String ACTION_PAIKEDETAIL = "News/GetAtlasDetail"; // 拍客详情
	String ACTION_PAIKEFTP = "general/GetPicServer"; // 图上传FTP
	String ACTION_UPLOAD = "News/SaveAtlas"; // 图集上传
	/**
	 * Same path as ACTION_PODCASTSUBCOMMENT; likewise ACTION_SHOWLIST below equals
	 * ACTION_HOME_BYID.
	 */
	String ACTION_SUBMITCOMMENT = "News/InsertComment"; // 提交评论回复
	String ACTION_COMMENTLIST = "News/GetNewsCommentList"; // 获取评论列表
	String ACTION_NEWSDETAIL = "News/GetNewsDetail"; // 获取新闻详情
	String ACTION_LOCAL_APP = "general/GetLocalApp"; // 获取app应用
	String ACTION_NM_LOCAL_APP = "general/GetLocalAppShift";// 获取app应用
	String ACTION_SHOWLIST = "General/GetShowById";
	String ACTION_LOCALAPP_SWITCH = "General/GetLocalAppSwitch"; // 获取局部应用开关
	String ACTION_NEWSUP = "News/UpNews"; // 点赞
	String ACTION_WANGSHILIST = "news/GetNewsZgwsList"; // 旺事
	String ACTION_WANGSHIDETAIL = "news/GetNewsZgwsDetail"; // 旺事
	String ACTION_WANGSHI = "news/GetNewsZgwsModilar"; // 旺事
	String ACTION_SEARCHAPP = "General/SearchAppLocal";// 查询应用开关
	String ACTION_MINECOMMENTLIST = "user/GetMyCommentList"; // 我的评论列表
	String ACTION_MYNEWSLIST_NEWS = "News/getmynewslist"; // 我的新闻
	String ACTION_PICLIST = "modilar/GetChildModilarWithImg";// 获取首页分类板块列表
	String ACTION_TITICK = "News/GetTicketWithDetailList";// TICK获取标题
	String ACTION_SEARCH_NEWS = "News/GetNewsListByKey";//搜索新闻接口

	String DEVICE_BRAND = "deviceBrand";

	String DEVICE_IMSI = "deviceIMS";

	/** 通用接口参数 **/

	String CLIENT_HEIGHT = "clientHeight";

	String CLIENT_BUNDLE_ID = "clientBundleID";

	String CLIENT_WIDTH = "clientWidth";

	String CLIENT_MARKET = "clientMarket";

	String CLIENT_LONGITUDE = "clientLongitude";

	String CLIENT_LATITUDE = "clientLatitude";

	/**
	 * A value to send, "2", unlike HEADER_CLIENTTYPE, which is a key name.
	 */
	String CLIENTTYPE = "2";

	String CLIENT_VER = "1";

	/** 频道ID **/
	String MODULETYPE = "moduleType";

	String AppMarkeyId = "";

	String AppStoreId = "";

	String WEIXIN_ID = "";

	/**
	 * 数值设置
	 */

	String[] appConfing = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

	String DEFAULT_CACHE = "0.00M";
	/**
	 * Sizes are strings so they can be used directly as parameter values: 20 per page, 10 for
	 * answer lists and 14 for grid pages.
	 */
	String PAGE_SIZE = "20";
	String ANSWERLIST_PAGESIZE = "10";
	String PAGE_GIRD_SIZE="14";

	/** 刷新时间间隔毫秒 **/
	int REFRESH_INTERVAL = 10000;
	String QUESTIONlIST_CODE = "1";
	boolean HasUp = true;

	/** 用户当前状态 **/
	int STATE_ILLEGAL = 1001;

	/** 合法 **/
	int STATE_LEGITIMATE = 1002;
	/**
	 * Flag values 0 and 1, separate from the "xy"-prefixed parameter names that follow.
	 */
	int OUT_PARAM_NULL = 0;
	int OUT_PARAM_ADD = 1;

	String OUT_PARAM_UID = "xyuid";

	String OUT_PARAM_AID = "xyaid";

	String OUT_PARAM_CID = "xycid";

	String OUT_PARAM_CVER = "xycver";

	String OUT_PARAM_CNET = "xycnet";

	String OUT_PARAM_CTIME = "xyctime";

	String OUT_PARAM_CTYPE = "xyctype";

	String OUT_PARAM_CMODEL = "xycmodel";

	String OUT_PARAM_ASIGN = "xyasign";

	/** 里面接口参数组 **/
	/** appKey **/
	String HEADER_APPID = "appId";
	String HEADER_CLIENTKEYS = "clientKeys";
	String HEADER_CLIENTTYPE = "clientType";
	String HEADER_CLIENTNET = "clientNet";
	String HEADER_CLIENTID = "clientId";
	String HEADER_CLIENTVER = "clientVer";
	String HEADER_CLIENTAPP = "clientApp";
	String HEADER_CLIENTTOKEN = "clientToken";
	String HEADER_ACTION = "action";
	String HEADER_ISDEV = "isDev";
	String HEADER_CLIENTOS = "clientOs";
	String HEADER_CLIENTMODEL = "clientModel";
	String HEADER_STOREID = "appStoreId";

	/**
	 * 请求成功
	 */
	int STATE_SUCCESS = 2002;

	/**
	 * 请求失败
	 */
	int STATE_FAILURE = 2001;

	/**
	 * Part of the 2xxx codes with failure 2001, success 2002, phone exists 2003 and empty data
	 * 2004; 3xxx codes report an existing email or account and 4xxx codes cover verification, rate
	 * limits, disabled users, versions and old passwords, so every status value is distinct.
	 */
	int STATE_STATE = 2005;//数据不完整

	/**
	 * 数据为空
	 */
	int STATE_DATAISNULL = 2004;

	/**
	 * 验证码不存在
	 */
	int STATE_NOTEXIST = 4004;

	/**
	 * 请求频繁
	 */
	int STATE_REQ_FREQUENT = 4008;

	/**
	 * 邮箱已存在
	 */
	int STATE_REGEXISTEMAIL = 3001;
	/**
	 * 帐号已存在
	 */
	int STATE_REGEXISTACCOUNT = 3002;

	/**
	 * 手机号码已存在
	 */
	int STATE_EXIST = 2003;

	/**
	 * 账号被禁用
	 */
	int STATE_USER_DISABLED = 4005;

	/**
	 * 没有版本更新
	 */
	int STATE_NO_NEW_VER = 4001;

	/**
	 * 有版本更新
	 */
	int STATE_HAS_NEW_VER = 4002;

	/** 旧密码错误 **/
	int STATE_OLDPWD_FALSE = 4003;

	/**
	 * 用户操作打点统计
	 */

	// 阅读点击栏目
	String Acqu_Click_Column = "001";

	// 阅读点击新闻
	String Acqu_Click_News = "004";

	// 收藏新闻
	String Acqu_Collect_News = "006";

	// 取消收藏
	String QUXIAO_COLLECTION = "007";

	// 分享新闻
	String Acqu_Share_News = "008";

	// 评论新闻
	String Acqu_Comment_News = "009";

	// 赞美新闻
	String Acqu_DianZan_news = "011";

	// 安装应用
	String Acqu_Install_App = "014";

	// 用户登录
	String Acqu_User_Login = "015";

	// 用户登出
	String Acqu_User_Exit = "016";

	// 用户查询接口
	String SEARCH_INFO = "017";

	// 舆评应用开关请求
	String BAOLIAO_MODEL = "019";

	// 建议反馈
	String Acqu_Suggest_Back = "021";

	// 用户注册
	String Acqu_User_Reg = "023";

	// 进入app
	String Acqu_Enter_App = "024";

	// 退出app
	String Acqu_Exit_App = "025";

	// 忘记密码
	String Acqu_User_FindPw = "026";

	// 程序更新
	String Acqu_Update_App = "027";


	/**
	 * Types 50001 to 50008 run consecutively; the two 7000xx types use a separate range, so code
	 * handling item types must cover both ranges.
	 */
	int HOME_TXT_NEWS = 50001;
	
	int HOME_VIDEO_NEWS = 50002;
	
    int HOME_ADVERT= 50003;
	
	int HOME_RELEASE_NEWS = 50004;
	
	int HOME_SUBJECT_NEWS = 50005;
	
	int HOME_MORE_COLUMN = 50006;
	
	int HOME_HOT_TXT_NEWS = 50007;
	
	int HOME_HOT_VIDEO_NEWS = 50008;
	
	int HOME_TYPE_TXT_NEWS = 700020;
	
	int HOME_TYPE_WAP = 700021;
	
	/* 首页模块名字 */
	String HOME_ADV = "IndexFlash";
	
	String HOME_TOPCOLUMN_KEY = "IndexTop";
	
	/**
	 * Same value as HOME_ADV, so either name selects the "IndexFlash" module.
	 */
	String HOME_ADVROTATION_KEY = "IndexFlash";
	
	String HOME_DTATA_KEY = "IndexList";
	
	String  HOME_ITEM = "Jiugongge";
	
	String ADV_LIST = "TravelFlash";
	

}
