/*
 * Loads one teacher's profile over HTTP and turns it into an ordered list of display items. It
 * also handles favouriting, booking, sharing and the QR picture for that teacher. getTeacherInfo
 * must come first, because it stores teacherId and the Teacher that the later calls use. Each
 * request answers through the view, with failures mapped to an error state and cancellations to an
 * empty state. Pending requests are kept as Cancelable handles so onDestroy can stop them.
 */
package com.norrerix.harp.features.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.view.load.callback.EmptyCallback;
import com.norrerix.baselib.view.load.callback.ErrorCallback;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.bean.TeaErwmPic;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.packages.StudyPackageFarg;
import com.norrerix.harp.features.teacher.bean.TeaBanner;
import com.norrerix.harp.features.teacher.bean.TeaCommon;
import com.norrerix.harp.features.teacher.bean.TeaHonorImg;
import com.norrerix.harp.features.teacher.bean.TeaInfo;
import com.norrerix.harp.features.teacher.bean.TeaLabel;
import com.norrerix.harp.features.teacher.bean.Visitable;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultUtils;
import com.norrerix.harp.http.request.Params;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 老师详情
 */
public class TeacherPresenter extends BasePresenter<IModel, ITeacher.ITeacherView> implements ITeacher.ITeacherPresenter {

    /**
     * Set by getTeacherInfo and sent by collect and getTeaErwmPic. It stays 0 until getTeacherInfo
     * runs.
     */
    private int teacherId;

    /**
     * Shared by getTeacherInfo, collect and getTeaErwmPic. It holds only the most recently started
     * of those requests, and that one is what onDestroy cancels.
     */
    private Callback.Cancelable infoCancelable;
    /**
     * Handle for the booking check started by subscribe.
     */
    private Callback.Cancelable setMealCancelable;

    /**
     * 老师
     */
    private Teacher teacher;

    public TeacherPresenter(ITeacher.ITeacherView view) {
        super(view);
    }


    @Override
    public void getTeacherInfo(int teacherId) {
        // Stored before the request is sent, so processData and the later calls use this id even
        // if the load fails.
        this.teacherId = teacherId;

        Params params = new Params(URLConstants.TEACHER_INFO, null);
        params.addParameter("teaid", teacherId);

        infoCancelable = HttpMethod.get(params, new Callback.CommonCallback<HttpResult<Teacher>>() {
            @Override
            public void onSuccess(HttpResult<Teacher> result) {
                if (!ResultUtils.reqSuccess(result)) {
                    mRootView.showCallback(ErrorCallback.class);  ////接口返回后 只有两种状态  1 老师不存在  展示EmptyCallback    2 errorCallback
                    return;
                }

                // The body is kept in the field even when it is empty. subscribe and share check
                // it and return early in that case.
                teacher = result.getBody();

                if (ObjectUtils.isEmpty(teacher)) {
                    mRootView.showCallback(EmptyCallback.class);
                    return;
                }
                if (teacher.getIscollection() == 1) {//  0 未收藏  1  收藏
                    mRootView.showHeaderInfo(teacher.getNickName(), teacher.getHeadurl(), true);
                } else {
                    mRootView.showHeaderInfo(teacher.getNickName(), teacher.getHeadurl(), false);
                }
                // processData runs after the header is shown and reads the teacherId set above.
                List<Visitable> visitableList = processData(teacher);
                mRootView.showInfo(visitableList);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.showCallback(ErrorCallback.class);
            }

            // A cancelled load, for example one stopped by onDestroy, shows the empty state rather
            // than the error state.
            @Override
            public void onCancelled(CancelledException cex) {
                mRootView.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 处理教师数据
     *
     * @param teacher
     */
    private List<Visitable> processData(Teacher teacher) {
        // Returns null only for a missing teacher. Otherwise the list always holds the banner,
        // intro, labels and three text sections in that order, followed by zero or more honour
        // images.
        if (ObjectUtils.isEmpty(teacher)) {
            return null;
        }

        List<Visitable> visitableList = new ArrayList<>();

        //1   banner
        List<Teacher.PrizepilistBean> teaphotolist = teacher.getTeaphotolist();
        List<String> bannerPics = new ArrayList<>();
        // Only the first photo entry is used, and its URL string is split on #. For example
        // "a.jpg#b.jpg" gives a two-image banner. With no photo entries the banner gets an empty
        // list.
        if (ObjectUtils.isNotEmpty(teaphotolist)) {
            bannerPics = handleImgUrl(teaphotolist.get(0).getPhotourl());
        }
        visitableList.add(new TeaBanner(bannerPics));


        //2  个人介绍
        TeaInfo teaInfo = new TeaInfo();
        teaInfo.setName(teacher.getUserName());
        teaInfo.setDescription(teacher.getSignName());
        teaInfo.setRating(teacher.getSScore());
        teaInfo.setHeadUrl(teacher.getHeadurl());
        // Uses the requested id, not an id taken from the response.
        teaInfo.setId(teacherId);
        visitableList.add(teaInfo);

        //3 个人标签
        TeaLabel teaLabel = new TeaLabel();
        teaLabel.setHeadline(AppUtils.context.getString(R.string.teacher_personal_label));
        String tags = teacher.getTags();
        if (ObjectUtils.isNotEmpty(tags)) {
            // Tags "piano,guitar" give two labels, and a string without a comma becomes a single
            // label. Empty tags leave the labels unset.
            String[] strings = tags.contains(",") ? tags.split(",") : new String[]{tags}; //split 这里请注意转义字符的使用
            teaLabel.setLabels(strings);
        }
        visitableList.add(teaLabel);

        //4 毕业院校
        TeaCommon col = new TeaCommon();
        col.setHeadline(AppUtils.context.getString(R.string.teacher_college));
        col.setDescription(teacher.getCollege());
        visitableList.add(col);

        //5 教学经历
        TeaCommon exp = new TeaCommon();
        exp.setHeadline(AppUtils.context.getString(R.string.teacher_experience));
        exp.setDescription(teacher.getOtherinfo());
        visitableList.add(exp);

        // 6  老师简介
        TeaCommon info = new TeaCommon();
        info.setHeadline(AppUtils.context.getString(R.string.teacher_honor));
        info.setDescription(teacher.getTeachingExperience());
        visitableList.add(info);

        // 7 老师荣誉
        List<Teacher.PrizepilistBean> prizepilistBeans = teacher.getPrizepilist();
        // Same rule as the banner: only the first honour entry is split on #, and each resulting
        // URL becomes its own list item.
        if (ObjectUtils.isNotEmpty(prizepilistBeans)) {
            List<String> honorUrls = handleImgUrl(prizepilistBeans.get(0).getPhotourl());
            if (ObjectUtils.isNotEmpty(honorUrls)) {
                for (String honorUrl : honorUrls) {
                    visitableList.add(new TeaHonorImg(honorUrl));
                }
            }

        }

        return visitableList;
    }


    @Override
    public void collect(int isCollection) {

        // isCollection is sent exactly as given. The view's collection callback fires only on a
        // successful response; a failed response makes no view call.
        Params params = new Params(URLConstants.addCollectionInfo, null);
        params.addParameter("teacherid", teacherId);
        params.addParameter("iscollection", isCollection);

        infoCancelable = HttpMethod.get(params, new Callback.CommonCallback<HttpResult>() {

            @Override
            public void onCancelled(CancelledException e) {
                mRootView.showCallback(EmptyCallback.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.showCallback(ErrorCallback.class);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(HttpResult result) {
                if (!ResultUtils.reqSuccess(result)) {
                    return;
                }
                mRootView.collection();

            }
        });

    }

    /**
     * 判定此老师是否是可以预约的老师
     * 如果老师的乐器不在购买之列 需要显示可购买的所有乐器套餐
     */
    @Override
    public void subscribe() {

        // Needs the teacher from getTeacherInfo. Before it loads, or if the response body was
        // empty, booking does nothing.
        if (ObjectUtils.isEmpty(teacher)) {
            return;
        }

        Params params = new Params(URLConstants.TEACHER_IS_BUY_SET_MEAL, null);
        params.addBodyParameter("instruments", teacher.getInstruments());
        setMealCancelable = HttpMethod.get(params, new Callback.CommonCallback<HttpResult<List<StudayPackageBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<StudayPackageBean>> result) {
                if (!ResultUtils.reqSuccess(result)) {
                    // A failed check shows the server's tip text and makes no other view call.
                    mRootView.showMessage(result.getReturnTip());
                    return;
                }

                List<StudayPackageBean> studayPackageBeen = result.getBody();

                // With no package returned, this starts MainActivity with entry_tag set to the
                // package fragment's class name. Otherwise the packages are listed on this screen.
                if (ObjectUtils.isEmpty(studayPackageBeen)) {
                    //1  定向抛入 首页首页 展示
                    Intent intent = new Intent(AppUtils.context, MainActivity.class);
                    intent.putExtra("entry_tag", StudyPackageFarg.class.getName());
                    mRootView.launchAct(intent);
                } else {
                    //2 展示所有的 系列套餐
                    mRootView.showSetMealList(studayPackageBeen);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mRootView.showCallback(EmptyCallback.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.showCallback(ErrorCallback.class);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void share(String title) {


        // Sharing needs the loaded teacher for the page id, title and description.
        if (ObjectUtils.isEmpty(teacher)) {
            return;
        }


        // Toasts report the result, error and cancel outcomes. The start callback does nothing.
        UMShareListener umShareListener = new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showToast("成功了");

            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.showToast("失败");
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showToast("取消");
            }
        };


        //1 先分享 图片
        UMImage image = null;
        if (ObjectUtils.isNotEmpty(teacher.getHeadurl())) {
            image = new UMImage(((Context) mRootView), title);
        } else {
            image = new UMImage(((Context) mRootView), title);
        }

        // The share page is keyed by the teacher's id, with the nickname as title, the image as
        // thumbnail and the signature as description.
        UMWeb web = new UMWeb("http://static.example/h5/personalInformation.html?" +
                "id=" + teacher.getId());
        web.setTitle(teacher.getNickName());//标题
        web.setThumb(image);  //缩略图
        web.setDescription(teacher.getSignName());//描述


        // The view is cast to Activity here and to Context above, so the presenter's view must be
        // an Activity. The panel offers four targets and shares the image.
        new ShareAction(((Activity) mRootView))
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.MORE)
                .setCallback(umShareListener)
                .withMedia(image)
                .open();

    }

    @Override
    public void getTeaErwmPic(int id) {


        Params params = new Params(URLConstants.getTeaErwmPic, null);
        params.addParameter("id", teacherId);

        // Reuses the info handle, replacing any earlier request held there.
        infoCancelable = HttpMethod.get(params, new Callback.CommonCallback<HttpResult<TeaErwmPic>>() {
            @Override
            public void onSuccess(HttpResult<TeaErwmPic> result) {
                // A failed response makes no view call, not even an error state.
                if (!ResultUtils.reqSuccess(result)) {
                    return;
                }

                TeaErwmPic teaErwmPic = result.getBody();
                mRootView.setTeaErwmPic(teaErwmPic.getPicPath());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRootView.showCallback(ErrorCallback.class);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mRootView.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * 将 老师相关图片转成 不能图片的 列表 经常 以 # 分割
     *
     * @param urls
     * @return
     */
    private List<String> handleImgUrl(String urls) {
        // Returns null, not an empty list, for an empty string, so callers must check for null.
        // "a.jpg#b.jpg" gives [a.jpg, b.jpg]. String.split drops trailing empties, so "a.jpg#"
        // gives just [a.jpg]. A #-split list comes from Arrays.asList and is fixed-size.
        List<String> pics = new ArrayList<>();
        if (ObjectUtils.isEmpty(urls)) {
            return null;
        }
        if (urls.contains("#")) {
            pics = Arrays.asList(urls.split("#"));
        } else {
            pics.add(urls);
        }
        return pics;
    }

    @Override
    public void onDestroy() {
        // Cancels the request still held in each handle before the base class teardown runs.
        if (ObjectUtils.isNotEmpty(infoCancelable)) {
            infoCancelable.cancel();
        }

        if (ObjectUtils.isNotEmpty(setMealCancelable)) {
            setMealCancelable.cancel();
        }


        super.onDestroy();
    }
}
