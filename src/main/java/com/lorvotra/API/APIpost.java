/*
 * Holds the server endpoint addresses that the app's request helpers post to, as public static
 * strings. Every address except WEBVIEW is built by appending a path to ZONG when the class is
 * first initialized, so the strings are fixed from that moment on. Several constants resolve to
 * the same path under different names, so changing one of them does not change its twins.
 */
package com.lorvotra.API;

/*
* 此类是项目中的网络请求配置
* */
public class APIpost {
    /**
     * Base address for the fields below. Static fields initialize in source order, so it must stay
     * above them; otherwise each concatenation would read null and produce addresses starting with
     * "null". Reassigning ZONG at runtime does not rebuild the fields already concatenated from
     * it.
     */
    public static String ZONG = "https://api.example";

    public static String REGISTER = APIpost.ZONG + "/system/user/memberRegister";//注册
    public static String ENTRY = APIpost.ZONG + "/appLogin";//登录
    public static String VERIFICATION = APIpost.ZONG + "/system/user/sendCode";//发送验证码
    /**
     * Not derived from ZONG, so moving the API server leaves this address untouched.
     */
    public static String WEBVIEW = "http://webview.example/ticai/";
    /**
     * Same path as NEWSMORE; the two are independent strings and must be edited separately.
     */
    public static String HOMEPAGER = APIpost.ZONG + "/news/read";//首页
    public static String BANGSHANG = APIpost.ZONG + "/salesno/read";//榜上有名
    /**
     * Same path as CAIPANXQ below.
     */
    public static String CAIPAN = APIpost.ZONG + "/referee/read";//裁判风采
    public static String CAIPANXM = APIpost.ZONG + "/referee/sportType";//裁判项目
    public static String NEWSMORE = APIpost.ZONG + "/news/read"; //新闻列表
    /**
     * Same detail path as SEARCHDETAILS.
     */
    public static String NEWSMOREDISTLET = APIpost.ZONG + "/news/detail";//新闻详情
    public static String XINJIWANGDIAN = APIpost.ZONG + "/branches/read";//网点
    public static String XINJIWANGDIANBEIJING =  APIpost.ZONG + "/snbackground/read";//网点背景
    public static String XINJIWANGDIANXQ = APIpost.ZONG + "/branches/detail";//网点详情
    public static String XIAOLIANGGONGSHI =  APIpost.ZONG + "/salesshow/read";//销量公示
    /**
     * Already carries a query string, as do TICAILUNBO, SIGNUP, CENGJI and REMENG. Any further
     * parameter appended to these must start with "&" rather than "?".
     */
    public static String LUNBO = APIpost.ZONG + "/Advertising/read?type=5";//轮播
    public static String TICAILUNBO = APIpost.ZONG + "/Advertising/read?type=8";//体彩轮播
    public static String VENUE = APIpost.ZONG + "/society/read";//社会体育场馆
    public static String SIGNUP = APIpost.ZONG + "/match/read?fromu=1";//赛事活动列表
    public static String PIAOWU = APIpost.ZONG + "/TicketService/read";//票务销售服务列表
    /**
     * Same path as MENGPIAONEIXING.
     */
    public static String PIAOWUDETAIL = APIpost.ZONG + "/TicketService/detail";//票务销售服务详情
    public static String CENGJI = APIpost.ZONG + "/results/read?menuId=2010169";//运动员风采
    public static String CENGJIDIDA = APIpost.ZONG + "/results/detail";//运动员风采
    public static String REMENG = APIpost.ZONG + "/Advertising/read?type=10";//热门订阅
    public static String TYUPDATA = APIpost.ZONG + "/societyMember/upload";//体育图片上传
    public static String TEXTUPADTA =APIpost.ZONG + "/societyMember/add";//体育文件信息上传
    public static String SAISHIHUODONG = APIpost.ZONG + "/match/addForeign";//添加赛事活动
    /**
     * Same path as GEREBHD; both differ from SIGNUP only by SIGNUP's fixed query parameter.
     */
    public static String HUODONG = APIpost.ZONG + "/match/read";//裁判赛事活动列表
    public static String GEREBHD = APIpost.ZONG + "/match/read";//个人首页比赛列表
    public static String GEREBHDXQ = APIpost.ZONG + "/match/detail";//赛事活动详情
    /**
     * Same path as SIGON.
     */
    public static String GERENBAOMING = APIpost.ZONG + "/signUserFixed/addForeign";//赛事活动列表个人报名
    public static String FANKUI = APIpost.ZONG + "/userFeedback/add"; //反馈
    public static String ADDSHOUCANG =  APIpost.ZONG + "/collection/addForeign"; //收藏接口
    public static String  SHOUCANG = APIpost.ZONG + "/collection/read";//个人收藏
    /**
     * Same path as COLLECTIONDELETE.
     */
    public static String  DETELTSHOUCANG = APIpost.ZONG + "/collection/cancelCollection";//删除个人收藏
    public static String CAIPANXQ = APIpost.ZONG + "/referee/read";//裁判赛事列表
    public static String SERACH = APIpost.ZONG + "/news/search";//搜索新闻
    public static String HOISTORY = APIpost.ZONG + "/news/searchHistory";//历史搜索记录
    public static String SEARCHDETAILS = APIpost.ZONG + "/news/detail";//搜索详情
    /**
     * The search-history removal endpoints sit under the news prefix, next to the news list and
     * detail addresses, not under the collection prefix.
     */
    public static String DELETEDAN = APIpost.ZONG + "/news/cancelCollection";//删除历史搜索记录
    public static String CANCLEALL = APIpost.ZONG + "/news/cancelCollectionAll";//清空历史搜索记录
    public static String COLLECTIONDELETE = APIpost.ZONG + "/collection/cancelCollection";//取消收藏
    public static String SIGON = APIpost.ZONG + "/signUserFixed/addForeign";//电子卡报名
    public static String  ZFBPAY =APIpost.ZONG + "/aliPay/orderPay";//支付宝支付
    public static String RETRIEVE = APIpost.ZONG + "/system/user/memberReset";//找回密码
    public static String SALECARD =  APIpost.ZONG + "/electronicCard/detail";//电子卡说明
    public static String MENGPIAONEIXING = APIpost.ZONG + "/TicketService/detail";//票务详情
    public static String KECHENG = APIpost.ZONG + "/classCenter/detail";//课程详情
    public static String GERENZHONGXIN = APIpost.ZONG + "/system/user/app/getMemberMsg";//个人中心信息
    public static String EDITGEREN = APIpost.ZONG + "/system/user/app/updateMember";//编辑个人信息
    public static String ORDERSGOW = APIpost.ZONG + "/orderShow/read";//我的订单
    public static String ORDERSGOWDETAILS =  APIpost.ZONG + "/orderShow/detail"; //订单详情
    public static String CHANGEPASSWORD  = APIpost.ZONG + "/system/user/app/resetPwd";//修改密码
    public static String REFUND = APIpost.ZONG + "/orderShow/refundAudit";//退款
    public static String MYMSG = APIpost.ZONG + "/myMsg/read"; //我的消息
    public static String AGREEMENT = APIpost.ZONG + "/Agreement/detail"; //用户协议
    public static String BANBENG  = APIpost.ZONG + "/versionInfo/read";//版本信息
    public static String ZHUANGTAI = APIpost.ZONG +  "/myMsg/detail";//消息状态标识
    public static String  MYMSGDITAEE = APIpost.ZONG + "/userFeedback/detail";//反馈详情
    public static  String  SAHBCHU = APIpost.ZONG + "/myMsg/cancelCollection";//删除通知
    public static  String  GONS = APIpost.ZONG + "/system/auth";//认证
    public static  String  WXLOGIN = APIpost.ZONG + "/thirdPartyWXLogin/findOpenId";//微信
    public static  String  WXCODE =  APIpost.ZONG + "/thirdPartyWXLogin/sendCode";//微信获取验证码
    public static  String  WXSURE =  APIpost.ZONG + "/thirdPartyWXLogin/thirdPartyLogin";//微信确定
    public static  String  QQSURE =  APIpost.ZONG + "/thirdPartyQQLogin/getQQInfo";//QQ填写信息
    public static  String  QQCODE =  APIpost.ZONG + "/thirdPartyQQLogin/sendCode";//QQ发送验证码
    public static  String  GETSHARE = APIpost.ZONG + "/share/shareLinks";//分享
   public static  String XHDIDA =  APIpost.ZONG + "/society/detail";//协会

}
