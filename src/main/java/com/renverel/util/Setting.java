/*
 * Holds app-wide settings as public static fields: a request timeout, local cache folder and file
 * names, default channel names paired with numeric channel IDs, display strings, and request URLs.
 * Most URLs are built by concatenating HOST or WAP_HOST, which are read once from the system
 * properties renverel.host and renverel.wap_host, with built-in defaults. Static fields initialize
 * in textual order, so both hosts must stay declared above every URL that uses them, and changing
 * HOST at runtime does not update URLs already built from it. Most fields are not final, and USER
 * holds the logged-in user as global state for the whole process.
 */
package com.renverel.util;

import com.renverel.bean.User;

/**
 * 配置管理
 */
public class Setting {

	
    /**
     * 超时毫秒
     */
	public static int TIME_OUT = 20000;
	
	/**
	 * 返回数据决结点名称
	 */
	public static String DATA = "data";
	
	/**用户手机号*/
	public static String PHONE_NUMBER = "username";
	
	/**用户密码*/
	public static String PASSWORD = "password";
	
	/**本机存储的根文件夹名称*/
	public static String ROOT_PATH = "PocketCampus/";
	
	/**下载存储的文件夹*/
	public static String SELL_PATH = "SellCache/";
	
	/**保存个人信息的文件夹*/
	public static String PHOTO_PATH = "PhotoCache/";
	
	/**截屏保存的文件夹*/
	public static String SHARE_PATH = "ShareCache/";
	
	/**个人头像文件名*/
	public static String PHOTO_NAME = "photo.png";
	
	/**截屏图片文件名*/
	public static String SHARE_IMG_NAME = "shareimg.jpg";
	
	/**商品截屏名*/
	public static String GOODS_IMG_NAME_BASE = "goods_%d.jpg";
	
	/**商品列表每页的数量*/
	public static int PAGE_SIZE = 6;
	
	//默认分类1
	public static String DEFAULTCHANNEL_1 = "信阳";
	
	//默认分类2
	public static String DEFAULTCHANNEL_2 = "河南";
	
	//默认分类3
    public static String DEFAULTCHANNEL_3 = "国内";
	
	//默认分类4
	public static String DEFAULTCHANNEL_4 = "国际";
	
	//默认分类5
	public static String DEFAULTCHANNEL_5 = "专题";
	
	//默认分类6
	public static String DEFAULTCHANNEL_6 = "社会";
	
	//默认分类7
	public static String DEFAULTCHANNEL_7 = "体育";
	//默认分类8
	public static String DEFAULTCHANNEL_8 = "娱乐";
	//默认分类9
	public static String DEFAULTCHANNEL_9 = "视频";
	
	//默认分类ID1
	public static int DEFAULTCHANNEL_ID_1 = 247;
	
	//默认分类ID2
	public static int DEFAULTCHANNEL_ID_2 = 563;
	
	//默认分类ID3
	public static int DEFAULTCHANNEL_ID_3 = 156;
	
	//默认分类ID4
	public static int DEFAULTCHANNEL_ID_4 = 157;
	
	//默认分类ID5
	public static int DEFAULTCHANNEL_ID_5 = 154;
	
	//默认分类ID6
	public static int DEFAULTCHANNEL_ID_6 = 252;
	
	//默认分类ID7
	public static int DEFAULTCHANNEL_ID_7 = 159;
	
	//默认分类ID8
	public static int DEFAULTCHANNEL_ID_8 = 158;
	
	//默认分类ID9
	public static int DEFAULTCHANNEL_ID_9 = 181;
	
	//生活默认分类1
		public static String DEFAULTOTHERCHANNEL_1 = "财经";
	
	//生活默认分类2
		public static String DEFAULTOTHERCHANNEL_2 = "健康";
	
	//生活默认分类3
		public static String DEFAULTOTHERCHANNEL_3 = "美食";
	
	//生活默认分类4
		public static String DEFAULTOTHERCHANNEL_4 = "汽车";
		
	//生活默认分类6
		public static String DEFAULTOTHERCHANNEL_6 = "教育";
	
	//生活默认分类7
		public static String DEFAULTOTHERCHANNEL_7 = "法制";
	
	//生活默认分类1ID
		public static int DEFAULTOTHERCHANNEL_ID_1 = 162;
	
	//生活默认分类2ID
		public static int DEFAULTOTHERCHANNEL_ID_2 = 163;
	
	//生活默认分类3ID
		public static int DEFAULTOTHERCHANNEL_ID_3 = 245;
	
	//生活默认分类4ID
		public static int DEFAULTOTHERCHANNEL_ID_4 = 166;
	
	//生活默认分类6ID
		public static int DEFAULTOTHERCHANNEL_ID_6 = 160;
	//生活默认分类7ID
		public static int DEFAULTOTHERCHANNEL_ID_7 = 161;
	
	//网站网址（系统属性 renverel.wap_host 可改指其他服务器）
	public static String WAP_HOST = System.getProperty("renverel.wap_host", "http://m.newsportal.example");
	//网站网址（系统属性 renverel.host 可改指其他服务器）
	public static String HOST = System.getProperty("renverel.host", "http://www.newsportal.example");
    //登录地址
	public static String LOGIN_URL = HOST + "/mobile/member/login.jspx";
    //注册地址
	public static String REGISTER_URL = HOST + "/mobile/member/register.jspx";
    //分类地址
	public static String CHANNEL_URL = HOST + "/mobile/channel/list.jspx";
    //文章分类ID列表
	public static String CHANNEL_IDS = "152,247,563,156,157,154,252,159,158,181";
    //「生活」分类ID列表
	public static String CHANNEL_IDS_OTHER = "162,163,166,160,161,245,165,167,245,161,164,170,175,190,182,122,264";
    /**
     * 新闻分类类型地址
     */
	public static String NEWSLIST_URL = HOST + "/mobile/content/list.jspx";
	
	/**
	 * 获取新闻内容
	 */
	public static String NEWSCONTENT_URL = HOST + "/mobile/content/info.jspx";
	
	/**
     * 评论新闻提交
     */
	public static String COMMENTCREATE = HOST + "/mobile/comment/add.jspx";
	
	/**
     * 评论新闻列表
     */
	public static String COMMENTLIST = HOST + "/mobile/comment/list.jspx";
	
	/**
     * 评论新闻列表
     */
	public static String COMMENTMINELIST = HOST + "/mobile/comment/list.jspx";
	
	/**
     * 广告地址
     */
	public static String ADVLIST = HOST + "/mobile/content/advlist.jspx";
	
	/**
     * 新闻评论
     */
	public static String NEWSCOMMENTCOUNT = "http://api.duoshuo.com/threads/counts.json";
	
	/**
     * 检查版本地址
     */
	public static String CHECKVERSION = HOST + "/v/update_version.txt";
	
	/**
     * 版本下载地址
     */
	public static String VERSIONDOWN = HOST + "/v/newsportal.apk";
	
	/**
     * 两会地址
     */
	public static String LIANGHUI_URL = WAP_HOST + "/wap.jspx?channelId=628#";
	
	/**
	 * Being final and set from a literal, this is a compile-time constant that is copied into the
	 * classes using it, so changing its value means recompiling those classes as well.
	 */
	public static final String URL_SPLITTER = "/";
	
	/**
	 * 新闻类型地址
	 */
	public static final String URL_TYPE_NEWS = WAP_HOST + "/content.jspx?contentId=";
	
	/**
	 * 新闻栏目地址
	 */
	public static final String URL_CHANNEL_TYPE = WAP_HOST + "/wap.jspx?channelId=";
	
	/**
	 * Unlike the final message-board URLs below it, this one is not final and can be reassigned at
	 * runtime; its initial value is fixed from WAP_HOST when the class loads.
	 */
	public static String LEADERMESSAGE_URL = WAP_HOST + "/waply.jspx?channelId=611";
	
	/**
	 * 留言板地址
	 */
	public static final String LEADERMESSAGE_TYPE = WAP_HOST + "/guestbook";
	
	/**
	 * 留言板列表地址
	 */
	public static final String LEADERMESSAGE_LIST = WAP_HOST + "/guestbook/list";
	
	/**
	 * 留言板提交地址
	 */
	public static final String LEADERMESSAGE_ADD = WAP_HOST + "/guestbook/add";
	
	
	/*
	 * menu详情
	 */
	public static final String WEB_NEWSDETAIL_URL = WAP_HOST + "/mobile/content/pic/list.jspx";
	
	
	/**
	 * Distinct int codes 0 through 8 that classify a URL target; as final literals they are
	 * compile-time constants, so they can serve as case labels in a switch statement.
	 */
	public static final int URL_OBJ_TYPE_OTHER = 0;
	public static final int URL_OBJ_TYPE_NEWS = 1;
	public static final int URL_OBJ_TYPE_NEWS_VIDEO = 2;
	public static final int URL_OBJ_LEADERMESSAGE_LIST = 3;
	public static final int URL_OBJ_LEADERMESSAGE_ADD = 4;
	public static final int URL_OBJ_LEADERMESSAGE_LOOKALL = 5;
	public static final int URL_OBJ_LEADERMESSAGE = 6;
	public static final int URL_OBJ_LEADERMESSAGE_CHANNELLIST = 7;
	/**
	 * The image-gallery code is 8, placed after the message-board codes 3 to 7, so the numeric
	 * order does not follow the grouping of the news kinds; new codes must avoid the values
	 * already taken.
	 */
	public static final int URL_OBJ_TYPE_NEWS_IMAGE = 8;
	
	
	/**
	 * Final, but not a compile-time constant, because WAP_HOST is not final; its value is computed
	 * when the class initializes, from whatever WAP_HOST held at that moment.
	 */
	public static final String LEADERMESSATE_LOOKALL = WAP_HOST + "/guestbook/dt";
	/*
	 * 登录用户全局变量
	 */
	public static User USER;
	
	/**
     * 标识新闻
     */
	public static final String TYPE_NEWS = "modelId=1";
	
	/**
     * 视频标识
     */
	public static final String TYPE_NEWS_VIDEO = "modelId=6";
	
	/**
     * 图片集新闻标识
     */
	public static final String TYPE_NEWS_IMAGE = "modelId=5";
	
	/*
	 * 多说账号
	 */
	public static String SHORT_NAME = "YOUR_DUOSHUO_SHORT_NAME";
	
	/*
	 * 多说评论条数
	 */
	public static int LIMIT = 10;
	
	/*
	 * 图片集条数
	 */
	public static int IMGLIMIT = 4;

	/**
	 * 左侧导航第一个栏目ID（推荐）
	 */
	public static int LEFTNEWSID = 152;
	
	/**
	 * 左边导航第一个栏目名（推荐）
	 */
	public static String LEFTNEWSNAME = "推荐";
	
	/**
	 * 左边导航视频栏目ID（视频）
	 */
	public static int LEFTVIDEOID = 181;
	
	/**
	 * 左边导航视频栏目名（视频）
	 */
	public static String LEFTVIDEONAME = "视频";
	
	/**
     * 视频标识
     */
	public static int NEWSVIDEO = 181;
	
	/**
     * 来源
     */
	public static String NEWSSOURCE = "掌上信阳";
	
	/**
     * 再按一次退出  掌上信阳
     */
	public static String BACKAPP = "再按一次退出掌上信阳";
	
	/**
     * 注册默认提示
     */
	public static String REGISTER_DEFAULT = "注册失败";
	
	/**
     * 推荐新闻
     */
	public static String ISRECOMMEND_RECOMM = "1";
	
	/**
     * 首页显示新闻栏目
     */
	public static int FIRSTSHOW = 152;
	
	/**
     * 精选新闻
     */
	public static int DIGITALNEWS = 264;
	
	/**
     * 日报新闻
     */
	public static int DAYNEWSID = 262;
	
	/**
     * 晚报新闻
     */
	public static int NIGHTNEWSID = 263;
	/**
     * 日报地址
     */
	public static String DAYNEWSURL = "http://daily.newsportal.example";
	
	/**
     * 晚报地址
     */
	public static String NIGHTNEWSURL = "http://evening.newsportal.example";
	
	/**
     * 新闻类型2
     */
	public static String NEWSTYPE_2 = "2";
	
	/**
     * 新闻类型3
     */
	public static String NEWSTYPE_3 = "3";
	
	
	/**
	 * Display label; the space between the two characters is part of the string, so any code that
	 * compares or matches against this text must include it.
	 */
	public static String SPECIALTOP = "[专 题]";
	
	/**
	 * Display label string, kept here with the other shared texts.
	 */
	public static String THREAD = "跟帖";
	
	/**************************专题表**************************/
	//专题判断
	public static String NEWSSOURCE_TOPIC = "topic";
	
	/**
	 * Counterpart of NEWSSOURCE_TOPIC; both are plain, mutable String fields, so checks against
	 * them need equals, not reference comparison.
	 */
	public static String NEWSSOURCE_NEWS = "news";
	
	
	
	/**
     * logo 地址
     */
	public static String LOGOPATH = "http://www.newsportal.example/r/cms/www/default/images/sjd.jpg";
	
	
	/*是否分页*/
	public static int ISPAGE = 1;
	/*第一页*/
	public static int PAGE = 1;
}
