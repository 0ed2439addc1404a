/*
 * Lets the user edit a profile: nickname, sex, birthday, address, a practice date, a textbook and
 * an avatar. initData binds the rows and listeners, then calls getData and initView in that order,
 * so the User passed in the intent fills the fields. The pickers write plain text into the row
 * views, and updateUserInfo reads that text back, checks it and hands it to the presenter. For the
 * avatar, a bottom dialog leads to the gallery or the camera, then to a crop, using the three
 * request codes in onActivityResult. showImages writes the crop to a file and uploads it. setUrl
 * then stores the returned URL in imageUrl, which the next commit sends.
 */
package com.norrerix.harp.features.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.PermissionHelper;
import com.norrerix.baselib.utils.PhotoUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.view.ChangeAddressPopwindow;
import com.norrerix.harp.view.MyOneLineView;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity<IUserInfo.IUserInfoPresenter> implements View.OnClickListener, IUserInfo.IUserInfoView {

    /**
     * These three codes tell the avatar steps apart in onActivityResult: a gallery pick, a camera
     * capture, and the crop result.
     */
    private final static int CODE_GALLERY_REQUEST = 0xa0;
    private final static int CODE_CAMERA_REQUEST = 0xa1;
    private final static int CODE_RESULT_REQUEST = 0xa2;
    /**
     * This is the camera output URI set in the takePhoto branch; it must survive until
     * CODE_CAMERA_REQUEST returns, where it becomes the crop source.
     */
    private Uri imageUri;
    /**
     * The crop destination is assigned before each crop starts and read again when
     * CODE_RESULT_REQUEST arrives.
     */
    private Uri cropImageUri;
    /**
     * This fixed file at the external storage root receives the camera shot and is later
     * overwritten by showImages with the cropped JPEG before upload.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");


    @ViewInject(R.id.mine_info_commit)
    private Button commint;
    @ViewInject(R.id.mine_info_name)
    MyOneLineView mine_info_name;//昵称
    private MyOneLineView mine_main_sex;
    private MyOneLineView mine_main_birthday;
    private MyOneLineView mine_main_address;
    private MyOneLineView mine_main_time;
    @ViewInject(R.id.mine_info_history)
    private EditText textbookEdit;//所学教材
    @ViewInject(R.id.mine_info_img)
    ImageView circleImageView;//头像
    private Dialog footDialog;

    /**
     * This is the head URL sent by updateUserInfo. It starts as the user's stored headurl and is
     * replaced by setUrl after an upload.
     */
    private String imageUrl;
    private final int mRequestCode = 0x400;

    /**
     * This is filled by getData; when it is null, initView only shows a failure toast and every
     * row keeps its hint.
     */
    private User user;

    /**
     * DatePicker months are zero-based, hence the +1; picking year 2001, month 2, day 5 gives
     * "2001-3-5", with no zero padding.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            StringBuffer sb = new StringBuffer();
            sb.append(year).append("-").append((month + 1)).append("-").append(dayOfMonth);
            mine_main_birthday.setEditContent(sb.toString());
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new IUserInfoPresenter(this);

        mine_main_sex = findViewById(R.id.mine_main_sex);
        mine_main_birthday = findViewById(R.id.mine_main_birthday);
        mine_main_address = findViewById(R.id.mine_main_address);
        mine_main_time = findViewById(R.id.mine_main_time);

        // The nickname takes inputFilter plus a 12-character cap; the filters run on every
        // insertion, including pasted text.
        mine_info_name.initItemWidthEdit(0, getResources().getString(R.string.mine_info_name), getResources().getString(R.string.mine_info_name_hint), false);
        mine_info_name.getEdit().setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(12)});
        mine_main_sex.initItemWidthEdit(0, getResources().getString(R.string.mine_main_sex), getResources().getString(R.string.mine_main_sex_hint));
        // The picker rows are not typed into, so their text only comes from the dialogs;
        // updateUserInfo relies on this for the "/"-joined address.
        mine_main_sex.setEditable(false);
        mine_main_birthday.initItemWidthEdit(0, getResources().getString(R.string.mine_main_birthday), getResources().getString(R.string.mine_main_birthday_hint));
        mine_main_birthday.setEditable(false);
        mine_main_birthday.setFocusable(true);
        mine_main_address.initItemWidthEdit(0, getResources().getString(R.string.mine_main_address), getResources().getString(R.string.mine_main_address_hint));
        mine_main_address.setEditable(false);
        mine_main_address.setFocusable(true);
        mine_main_time.initItemWidthEdit(0, getResources().getString(R.string.mine_main_time), getResources().getString(R.string.mine_main_time_hint));
        mine_main_time.setEditable(false);
        mine_main_time.setFocusable(true);

        // The textbook uses the same character rule with a 32-character cap.
        textbookEdit.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(32)});

        mine_main_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_birthday();
            }
        });
        mine_main_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_sex();
            }
        });
        mine_main_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_time();
            }
        });
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        mine_main_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCitys();
            }
        });

        // getData must run before initView, because initView reads the user it loads.
        getData();
        commint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserInfo();
            }
        });

        initView();
    }

    private void updateUserInfo() {
        String url=imageUrl;
        // Any text other than "男" maps to "2", including an empty sex row, so sex is never checked
        // for emptiness.
        String sex=mine_main_sex.getEditContent().equals("男") ? "1": "2";
        // The checks run in a fixed order and stop at the first empty field, so only one toast
        // appears per attempt.
        if (TextUtils.isEmpty(mine_main_birthday.getEditContent())){
            ToastUtils.showToast("请选择生日");
            return;
        }else if (TextUtils.isEmpty(mine_main_address.getEditContent())){
            ToastUtils.showToast("请选择地址");
            return;
        }else if (TextUtils.isEmpty(mine_main_time.getEditContent())){
            ToastUtils.showToast("请选择练琴时间");
            return;
        }
        else if (TextUtils.isEmpty(mine_info_name.getEditContent())){
            ToastUtils.showToast("请输入昵称");
            return;
        }
        else if (TextUtils.isEmpty(textbookEdit.getText())){
            ToastUtils.showToast("请输入所学教材");
            return;
        }

        String nickname=mine_info_name.getEditContent();

        String birthday=mine_main_birthday.getEditContent();
        // These codes are fixed and sent unchanged whatever address was picked; only the names
        // come from the row.
        String provinceCode="00";
        String cityCode="11";
        String areaCode="12";
        mine_main_address.getEditContent();

        // The address is stored as "province/city/area", the format written by initView and
        // showCitys. Index 0, 1 and 2 are read as province, city and area; the limit -1 keeps an
        // empty part, such as an empty area at the end.
        String province=mine_main_address.getEditContent().split("[/]", -1)[0];
        String city=mine_main_address.getEditContent().split("[/]", -1)[1];
        String area=mine_main_address.getEditContent().split("[/]", -1)[2];
        String leanTime=mine_main_time.getEditContent();
        String textbook=textbookEdit.getText().toString();
        mPresenter.updateUserInfo(url,nickname,sex,birthday,provinceCode,province,cityCode,city,areaCode,area,leanTime,textbook);
    }


    /**
     * The pattern matches any character that is not an ASCII letter, a digit, an underscore or a
     * CJK ideograph in U+4E00–U+9FA5. If one appears anywhere in the inserted text, the whole
     * insertion is dropped by returning ""; null keeps it. Pasting "ab!" inserts nothing.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            } else {
                ToastUtils.showToast("只能输入汉字,英文，数字");
                return "";
            }
        }

    };

    /**
     * Copies the user into the rows. Each field is set only when its value is present, so missing
     * values leave the hint in place.
     */
    private void initView() {

        if (user==null){
            ToastUtils.showToast("获取用户信息失败");
            return;
        }
        if (user.getNickname()!=null&&user.getNickname().length()>0){
            mine_info_name.setEditContent(user.getNickname());
        }
        if (user.getSex()!=null){
            // A sex of "1" shows 男, and any other number shows 女; updateUserInfo maps the text
            // back to "1" or "2".
            if (Integer.valueOf(user.getSex())==1){
                mine_main_sex.setEditContent("男");
            }else {
                mine_main_sex.setEditContent("女");
            }
        }
        if (user.getBirthday()!=null){
            mine_main_birthday.setEditContent(user.getBirthday());
        }
        if (user.getProvince()!=null){
            // The three parts are joined with "/" in the same format showCitys writes, so
            // updateUserInfo's split finds province, city and area.
            mine_main_address.setEditContent(user.getProvince()+"/"+user.getCity()+"/"+user.getAreas());
        }
        if (user.getLeantime()!=null){
            mine_main_time.setEditContent(user.getLeantime());
        }
        if (user.getTextbook()!=null){
            textbookEdit.setText(user.getTextbook());
        }
        // Keeping the existing head URL in imageUrl means a commit without a new photo resends the
        // current avatar.
        if (ObjectUtils.isNotEmpty(user.getHeadurl())){
            imageUrl=user.getHeadurl();
            ImageUtils.displayChatHead(circleImageView,imageUrl,true);
        }

    }

    /**
     * The item index decides the text: 0 is 男, and any other index is 女, so the array order must
     * stay in step.
     */
    public void change_sex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mine_main_sex.setEditContent("男");
                } else {
                    mine_main_sex.setEditContent("女");
                }
            }
        });
        builder.show();
    }

    /**
     * 设置生日
     */
    public void change_birthday() {
        // The picker opens on today's date, and the chosen date goes through onDateSetListener
        // into the birthday row.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); //获取当前年份
        int mMonth = c.get(Calendar.MONTH);//获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        DatePickerDialog datePickerDialog = new DatePickerDialog(UserInfoActivity.this, onDateSetListener, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * A new bottom-sheet dialog is built on each tap and kept in footDialog so that onClick can
     * dismiss it; its three buttons all route to this activity's onClick.
     */
    private void showDialog() {
        //1、使用Dialog、设置style
        footDialog = new Dialog(UserInfoActivity.this, R.style.ActionSheetDialogStyle);
        //2、设置布局
        View view = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.dialog_mine_info, null);
        view.findViewById(R.id.choosePhoto).setOnClickListener(UserInfoActivity.this);
        view.findViewById(R.id.takePhoto).setOnClickListener(UserInfoActivity.this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(UserInfoActivity.this);
        footDialog.setContentView(view);
        Window window = footDialog.getWindow();
        // Without a window the dialog is never shown, and footDialog still holds the unshown
        // dialog.
        if (window == null) {
            return;
        }
        //3、设置窗口参数
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With BOTTOM gravity, y lifts the sheet 20 pixels above the bottom edge.
        lp.y = 20;
        window.setAttributes(lp);
        //4、将Dialog显示出来
        footDialog.show();

    }

    /**
     * 设置时间
     */
    public void change_time() {
        // This works like change_birthday but writes to the practice-time row, using the same
        // "year-month-day" text with a one-based month.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); //获取当前年份
        int mMonth = c.get(Calendar.MONTH);//获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        DatePickerDialog datePickerDialog = new DatePickerDialog(UserInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                StringBuffer sb = new StringBuffer();
                sb.append(year).append("-").append((month + 1)).append("-").append(dayOfMonth);
                mine_main_time.setEditContent(sb.toString());
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * 设置地址
     */
    private void showCitys() {
        //初始化选择城市控件
        ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(UserInfoActivity.this);
        // 设置默认选中的省市区
        mChangeAddressPopwindow.setAddress("北京", "东城区", "");
        // 显示在底部
        mChangeAddressPopwindow.showAtLocation(mine_main_address, Gravity.BOTTOM, 0, 0);
        //添加监听
        mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                Toast.makeText(UserInfoActivity.this, province + "-" + city + "-" + area, Toast.LENGTH_LONG).show();
                mine_main_address.setEditContent(province + "/" + city + "/" + area);
            }
        });
    }


    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }


    @Override
    public void onClick(View v) {
        // Each photo branch dismisses the sheet right after asking for permission; the gallery or
        // camera opens later, from the grant callback.
        switch (v.getId()){
            case R.id.choosePhoto://相册
                PermissionHelper.requestStorage(new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        PhotoUtils.openPic(UserInfoActivity.this, CODE_GALLERY_REQUEST);
                    }
                });
                footDialog.dismiss();
                break;
            case R.id.takePhoto://照相
                PermissionHelper.requestCamera(new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Storage is requested only once the camera is granted, so the capture
                        // starts only when both permissions are held.
                        PermissionHelper.requestStorage(new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                imageUri = Uri.fromFile(fileUri);
                                //通过FileProvider创建一个content类型的Uri
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    imageUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.norrerix.harp.fileprovider", fileUri);
                                PhotoUtils.takePicture(UserInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);
                            }
                        });
                    }
                });
                footDialog.dismiss();
                break;
            case R.id.btn_cancel:
                footDialog.dismiss();
            break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick, shot or crop leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_GALLERY_REQUEST) {//相册
                // The crop writes to fileCropUri on external storage, so the gallery path needs it
                // mounted.
                if (hasSdcard()) {
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The picked URI is resolved to a file path, then rewrapped as a content URI
                    // on N and later before it goes to the crop.
                    Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUri = FileProvider.getUriForFile(this, "com.norrerix.harp.fileprovider", new File(newUri.getPath()));
                    }
                    // The gallery and camera branches pass the same crop arguments (1, 1, 480,
                    // 480) and the same destination.
                    PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                } else {
                    Toast.makeText(UserInfoActivity.this, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestCode == CODE_CAMERA_REQUEST) {//拍照
                cropImageUri = Uri.fromFile(fileCropUri);
                PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);

            } else if (requestCode == CODE_RESULT_REQUEST) {
                // A null bitmap means the crop produced nothing readable, and then nothing is
                // shown or uploaded.
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                String path = PhotoUtils.getPath(this, cropImageUri);
                if (bitmap != null) {
                    showImages(path, cropImageUri);//显示图片
                }
            }
        }
    }

    /**
     * Decodes the crop again from mUri, saves it as a file and uploads it; the new URL arrives
     * later through setUrl.
     */
    private void showImages(String imagePath, Uri mUri) {
        Bitmap bitmap = PhotoUtils.getBitmapFromUri(mUri, this);
        // imageUrl still holds the previous URL here, since it only changes in setUrl.
        ImageUtils.displayChatHead(circleImageView,imageUrl,true);
        try {
            // The cropped bitmap is written as JPEG at quality 100 over fileUri. The camera
            // capture file is reused, and that same file is then uploaded; a failed write uploads
            // nothing.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileUri));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            //将bos中的数据写入到文件中
            bos.flush();
            //关闭bos流
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        //上传图片
        mPresenter.uploadImg(fileUri);
    }

    /**
     * Only MEDIA_MOUNTED counts as available, so a read-only mount returns false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The intent is ignored. The nickname is pushed to the TIM profile and the activity finishes
     * at once, without waiting for the callback, which only logs.
     */
    @Override
    public void lunchAct(Intent intent) {
        TIMFriendshipManager.getInstance().setNickName(mine_info_name.getEditContent(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e("QalService", "setNickName failed: " + i + " desc");
            }

            @Override
            public void onSuccess() {
                Log.e("QalService", "setNickName succ");
            }
        });
       finish();
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    /**
     * Storing the new URL means the next updateUserInfo sends it; it is also shown and pushed to
     * the TIM profile face URL.
     */
    @Override
    public void setUrl(String headUrl) {
       imageUrl=headUrl;
        ImageUtils.display(circleImageView, imageUrl, true);
        TIMFriendshipManager.getInstance().setFaceUrl(headUrl, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e("QalService", "setFaceUrl failed: " + i + " desc" + s);
            }

            @Override
            public void onSuccess() {
                Log.e("QalService", "setFaceUrl succ");
            }
        });
    }

    /**
     * The extra "data" is cast to User; when the extra is absent the result is null, which
     * initView handles.
     */
    public void getData(){
        user=(User)getIntent().getSerializableExtra("data");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
