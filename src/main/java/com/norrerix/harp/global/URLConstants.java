/*
 * Builds the app's endpoint URLs once, when the class is initialized. The static block picks the
 * debug or release base URL, passes it through host and stores it in SERVER_URL, and most
 * constants below prefix their path with that value. host lets the system property harp.server
 * replace the scheme and authority of a URL while keeping its path. Because static blocks and
 * non-constant field initializers run in textual order, SERVER_URL has to be set before the first
 * field that uses it.
 */
package com.norrerix.harp.global;

import com.norrerix.baselib.utils.AppUtils;

public class URLConstants {
    /**
     * Not final, so the fields built from it below are not compile-time constants and are computed
     * at class initialization, after the static block sets this.
     */
    private static String SERVER_URL;

    static {
        // BASE_URL and BASE_URL_DEBUG are declared further down, but they are compile-time
        // constants, so their values are already available here, and the qualified names make the
        // forward reference legal.
        SERVER_URL = host((AppUtils.isDebug()) ? URLConstants.BASE_URL_DEBUG : URLConstants.BASE_URL);//判断环境
    }

    /**
     * The setting harp.server (a system property such as http://127.0.0.1:8080/) points a server
     * URL at that server, keeping its path; unset, the URL stays as given.
     */
    public static String host(String url) {
        // The property is read on each call, but the prefixed fields depend on the single call
        // made from the static block, so setting it after the class is loaded does not change
        // them.
        String server = System.getProperty("harp.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+/", server);
    }

    /**
     * Used by the static block to choose SERVER_URL; the upload and h5 URLs below are absolute and
     * go through neither SERVER_URL nor host.
     */
    public static final String BASE_URL = "https://www.lessons-app.example/";
    public static final String BASE_URL_DEBUG = "https://www.lessons-app.example/";
    public static final String TEST_URL = "https://www.baidu.com";
    public static final String FILEUPLOAD = "https://www.lessons-app.example/app/upload/fileUpload.do"; // 文件上传
    /**
     * Ends with the version query key, so a caller appends the value.
     */
    public static final String ABOUT =
            "http://static.lessons-app.example/h5/about.html?version="; // 关于我们地址
    public static final String AGREEMENT =
            "http://static.lessons-app.example/h5/agreement.html"; // 用户协议地址
    public static final String HTML_EVALUATE =
            "http://static.lessons-app.example/h5/commentInformation.html"; // 对老师评价内容
    public static final String INSTRUCTIONS =
            "http://static.lessons-app.example/h5/Instructions.html"; // 乐镜详情图文链接
    public static final String NOVICEGUIDANCE =
            "http://static.lessons-app.example/h5/noviceGuidance.html"; // 新手引导
    /**
     * CHECK_VERSION and GET_SETMEALINFO are bare relative paths without the SERVER_URL prefix, so
     * a caller needs to supply a base to use them.
     */
    public static final String CHECK_VERSION = "api/pecooAppVersion/queryAppVersion";
    public static final String GET_SETMEALINFO = "app/student/setmeal/getSetmealInfoList.do";

    //注册登录
    public static final String GET_GUIDE_PHOTOS =
            SERVER_URL + "app/student/subscribe/getKpPhotoList.do";//先获取引导图
    /**
     * VerCodePresenter posts the verification-code request to this URL.
     */
    public static final String GET_VER_CODE =
            SERVER_URL + "app/student/login/getVerCode.do";
    public static final String LOGIN_BY_PWD =
            SERVER_URL + "app/student/login/loginByPassword.do";
    public static final String LOGIN_BY_VERIFY =
            SERVER_URL + "app/student/login/loginByVerCode.do";
    public static final String FIND_PWD =
            SERVER_URL + "app/student/login/updateStuPassword.do";

    //订阅首页
    public static final String SUBSCRIBE_BANNER =
            SERVER_URL + "app/student/subscribe/getBannerList.do";
    public static final String SUBSCRIBE_TEA_RANK =
            SERVER_URL + "app/student/subscribe/getTearank.do";
    public static final String SUBSCRIBE_RANK_TEA_LIST =
            SERVER_URL + "app/student/subscribe/getTearankTeacherList.do";
    public static final String SUBSCRIBE_TEA_LIST =
            SERVER_URL + "app/student/subscribe/getTeacherList.do";

    //老师主页
    public static final String TEACHER_INFO =
            SERVER_URL + "app/student/subscribe/getTeacherInfo.do";
    public static final String TEACHER_IS_BUY_SET_MEAL =
            SERVER_URL + "app/student/subscribe/getSetmealByStu.do";
    public static final String TEACHER_GET_SET_MEAL_LIST =
            SERVER_URL + "app/student/subscribe/getStuBySetmealList.do";
    public static final String GET_CLASS_TIME_LIST =
            SERVER_URL + "app/student/subscribe/getTeaClassTimeList.do";
    public static final String SUB_CLASS =
            SERVER_URL + "app/student/subscribe/addSubscribeClass.do";

    //我的
    public static final String GETSTUDENTBYID =
            SERVER_URL + "app/student/my/getStudentByid.do";
    public static final String GET_SETMEALLIST =
            SERVER_URL + "app/student/setmeal/getSetmealList.do";
    public static final String UPDATESTUDENYINFO =
            SERVER_URL + "app/student/my/updateStudentInfo.do";
    public static final String ATTEND_CLASS_LIST =
            SERVER_URL + "app/student/gotoclass/getUpClassList.do";
    public static final String ATTEND_CANCEL =
            SERVER_URL + "app/student/gotoclass/setCancel.do";
    public static final String ATTEND_EVALUATE =
            SERVER_URL + "app/student/gotoclass/setEvaluate.do";
    public static final String GET_FREE_CLASS =
            SERVER_URL + "app/student/gotoclass/getFreeClass.do";

    //订单模块
    public static String getSetmealList() {
        // GET_SETMEALLIST already carries SERVER_URL
        return GET_SETMEALLIST;
    }

    public static final String ADDSETMEALORDER =
            SERVER_URL + "app/student/setmeal/addSetmealOrder.do";
    public static final String UPDATEBROADSTATE =
            SERVER_URL + "app/broad/updateBroadState.do";
    public static final String GETMYORDERLIST =
            SERVER_URL + "app/student/my/getMyOrderList.do";

    /**
     * Builds the URL from SERVER_URL on each call; GET_SETMEALINFO holds the same path without the
     * prefix.
     */
    public static String getSetmealInfo() {
        return SERVER_URL + "app/student/setmeal/getSetmealInfoList.do";
    }

    //发布结果页
    public static final String GETBJSETMEALINFOLIST =
            SERVER_URL + "app/student/setmeal/getBjSetmealInfoList.do";
    public static final String UPDATE_PWD =
            SERVER_URL + "app/student/my/updatePassword.do";
    public static final String GETSETMINFO =
            SERVER_URL + "app/student/setmeal/getSetmInfo.do";
    public static final String GETHOTKEYWORDS =
            SERVER_URL + "app/student/subscribe/getFrequencyList.do";
    public static final String GET_LINK =
            SERVER_URL + "app/student/pubother/getTaobaourl.do";
    /**
     * Same URL as COLLECTION below.
     */
    public static final String GETCOLLECTION =
            SERVER_URL + "app/student/school/getCollectionByStudentList.do";

    public static final String GOODSORDER =
            SERVER_URL + "app/student/school/getMyClassCardList.do"; //乐镜课卡订单
    public static final String ADDGOODSORDER =
            SERVER_URL + "app/student/school/addClassCardByStudent.do"; //&订单处理
    public static final String OLDCLASSESCARD =
            SERVER_URL + "app/student/school/getMyOldClassCardList.do";// 我的课卡
    public static final String FEEDBACK =
            SERVER_URL + "app/student/school/addFeedbackInfo.do";// 意见反馈
    public static final String GETCALLCENTER =
            SERVER_URL + "app/student/pubother/getCallcenter.do";//客服电话
    public static final String GETREVIEWLIST =
            SERVER_URL + "app/student/school/getReviewList.do";//分类列表
    public static final String GETSPECTRUM =
            SERVER_URL + "app/student/school/getSpectrum.do";// 初级—高级
    public static final String GETSPECTRUNTYPE =
            SERVER_URL + "app/student/school/getSpectrumtype.do";
    public static final String GETSPECTRUMINFO =
            SERVER_URL + "app/student/school/getSpectrumInfo.do";
    public static final String COLLECTION =
            SERVER_URL + "app/student/school/getCollectionByStudentList.do";
    public static final String addCollectionInfo =
            SERVER_URL + "app/student/school/addCollectionInfo.do";
    public static final String GETREVIEWINFO =
            SERVER_URL + "app/student/school/getReviewInfo.do";
    public static final String GETREVIEWINFOLIST =
            SERVER_URL + "app/student/school/getReviewInfoList.do";//课程复习
    public static final String getTeaErwmPic =
            SERVER_URL + "app/teacher/mytea/getTeaErwmPic.do"; // 老师二维码
    public static final String getEditionInfo =
            SERVER_URL + "app/student/pubother/getEditionInfo.do"; // 版本信息
    public static final String addMusicscore =
            SERVER_URL + "app/student/pubother/addMusicscore.do"; // 上传乐谱
    public static final String getMusicscore =
            SERVER_URL + "app/student/pubother/getMusicscore.do"; // 获取乐谱
    public static final String getSubscibeIsOpenClass =
            SERVER_URL + "app/student/pubother/getSubscibeIsOpenClass.do"; // 是否启用订阅课功能
    public static final String getRecommendAwardPic =
            SERVER_URL + "app/student/my/getRecommendAwardPic.do"; // 获取推荐有获奖信息的二维码
}
