/*
 * Runs one live class session. It joins a room whose id comes from the intent and shows the room's
 * video in an AVRootView. It also keeps a horizontal strip of image URLs that is shared with the
 * room through group text messages. When pushType is 1, the camera and mic are switched on after
 * joining, and the user can pick a gallery image; that image is saved as a JPEG, uploaded by the
 * presenter, and comes back through setUrl to be stored and broadcast. Custom commands put the
 * user on or off the mic. The exit button, the back key or a deleted-group notice each open a
 * dialog whose confirm quits the room and finishes. initData must run first, because it creates
 * the presenter and adapter that the other methods use.
 */
package com.norrerix.harp.features.live;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.PermissionHelper;
import com.norrerix.baselib.utils.PhotoUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.utils.UIUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.norrerix.harp.global.MessageObservable;
import com.norrerix.harp.global.StatusObservable;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;
import com.tencent.ilivesdk.tools.quality.LiveInfo;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVChangeRoleRes;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pushlive)
public class LiveActivity extends BaseActivity<IPushLive.IPushLivePersenter> implements View.OnClickListener, ILVLiveConfig.ILVLiveMsgListener, ILiveLoginManager.TILVBStatusListener, IPushLive.IPushLiveVIew {
    private TextView push_live_ext;
    private ImageView push_live_stu_up;
    /**
     * Runs on the main looper. infoRun reposts itself here every 2000 ms for as long as the room
     * is still entered.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read from the intent. It is the host id given to the room option in joinRoom, and the target
     * of the raise-hand command and the 2051 reply.
     */
    private String txusername;
    /**
     * 1 adds the add-image footer, and after joining it hides raise-hand and enables the camera
     * and mic. Any other value, 0 by default, joins without them.
     */
    private int pushType;
    private AVRootView arvRoot;
    /**
     * Read from the intent, default 0. It is the key that getImageList and addMusicscore pass to
     * the presenter.
     */
    private int timeId;
    private PushLiveImageAdapter imageAdapter;
    /**
     * Injected by annotation, then assigned again by findViewById in initData.
     */
    @ViewInject(R.id.push_live_img)
    RecyclerView push_live_img;


    /**
     * Together with tv_empty, it shows and hides the image strip. See the listeners set in
     * initData.
     */
    @ViewInject(R.id.checkbox_image)
    CheckBox checkbox_image;
    @ViewInject(R.id.tv_empty)
    TextView tv_empty;

    @Override
    public void showMessage(@NonNull String msg) {

    }


    @Override
    public void setUrl(String url) {
        // The URL arrives here after the presenter upload. It is appended and shown locally first,
        // then stored under timeId, then broadcast so other members' onNewTextMsg can add it.
        imgLists.add(url);
        imageAdapter.notifyDataSetChanged();
        addMusicscore(url);
        sendImage(url);
    }

    @Override
    public void failedLive() {

    }

    @Override
    public void seccLive() {

    }

    private void sendImage(String url) {
        // The URL is the whole message text, and receivers treat any such text as an image URL.
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eGroupMsg, "", url);
        sendUrl(ilvText);
    }

    private void sendUrl(ILVText ilvText) {
        //群消息
        ILVLiveManager.getInstance().sendText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Success only shows a toast. On failure the module, code and message are joined
                // with '|' and both logged and shown.
                ToastUtils.showToast("上传成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e("发送图片", "sendCmd->failed:" + module + "|" + errCode + "|" + errMsg);
                Toast.makeText(getContext(), "sendCmd->failed:" + module + "|" + errCode + "|" + errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addMusicscore(String url) {
        // Stores one uploaded URL with the presenter under the current timeId.
        mPresenter.addMusicscore(timeId, url);
    }

    @Override
    public void addMusicscore(List<String> data) {
        // Replaces the list reference itself. After this, setUrl, onNewTextMsg and item clicks all
        // work on the presenter's list.
        this.imgLists = data;
        imageAdapter.setNewData(imgLists);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The intent data is read only when the result is
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The gallery path is resolved by PhotoUtils and decoded into a bitmap. A null
                    // bitmap stops the upload silently.
                    if (hasSdcard()) {
                        String path = PhotoUtils.getPath(LiveActivity.this, data.getData());
                        Bitmap bitmap;
                        Uri uri = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From API 24 the path is wrapped in a content URI using this app's
                            // FileProvider authority before decoding. Older versions decode the
                            // parsed path directly.
                            uri = FileProvider.getUriForFile(LiveActivity.this, "com.norrerix.harp.fileprovider", new File(uri.getPath()));
                            bitmap = PhotoUtils.getBitmapFromUri(uri, LiveActivity.this);
                        } else {
                            bitmap = PhotoUtils.getBitmapFromUri(uri, LiveActivity.this);
                        }
                        if (bitmap != null) {
                            saveAndUpload(bitmap);
                        }
                    } else {
                        Toast.makeText(getContext(), "设备没有SD卡!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Returned by ImageActivity, which is opened from a strip item click. Only type
                // "add" leads to an upload, and the file at "url" is decoded and uploaded again.
                case 1000://单张图片回传
                    String url = data.getStringExtra("url");
                    String type = data.getStringExtra("type");
                    if (TextUtils.equals(type, "add")) {
                        Bitmap bitmap = BitmapFactory.decodeFile(url);
                        if (bitmap != null) {
                            saveAndUpload(bitmap);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * A single fixed file at the external storage root. Each saveAndUpload overwrites it before
     * handing it to the presenter.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");

    public static boolean hasSdcard() {
        // Returns true only when the state string equals MEDIA_MOUNTED. Read-only and unmounted
        // states both return false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into photoFile, then hands that file to the
     * presenter for upload. A failed write uploads nothing.
     */
    private void saveAndUpload(Bitmap bitmap) {
        try {
            // 保存图片
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mPresenter.uploadImg(photoFile);
    }

    /**
     * Request code sent with the batch permission request in checkPermission.
     */
    private static final int REQ_PERMISSION_CODE = 0x100;

    @Override
    protected void initData(Bundle savedInstanceState) {
        push_live_img = findViewById(R.id.push_live_img);
        // Falls back to room 0 when the extra is missing.
        int id = getIntent().getIntExtra("roomId", 0);
        txusername = getIntent().getStringExtra("txusername");
        pushType = getIntent().getIntExtra("pushType", 0);//1 上课 0观课
        timeId = getIntent().getIntExtra("timeId", 0);
        // Created before any listener or SDK callback below can reach mPresenter.
        mPresenter = new PushLivePresenter(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageAdapter = new PushLiveImageAdapter(R.layout.item_pushlive_img, getContext());
        // Opens the preview for the URL at the tapped position. Its answer returns with request
        // code 1000 to onActivityResult.
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it = new Intent(getContext(), ImageActivity.class);
                it.putExtra("url", imgLists.get(position));
                startActivityForResult(it, 1000);//单张图片预览
            }
        });

        // Built for every session, but attached as a footer and given a click handler only when
        // pushType is 1.
        ImageView image = new ImageView(this);
        if (pushType == 1) {//直播
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(70), UIUtils.dp2px(70));
            layoutParams.setMargins(UIUtils.dp2px(2), UIUtils.dp2px(2), UIUtils.dp2px(2), UIUtils.dp2px(2));
            image.setLayoutParams(layoutParams);
            image.setImageResource(R.mipmap.push_live_add_img);
            imageAdapter.addFooterView(image);

            View.OnClickListener mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storage permission is requested first. The gallery opens only after it is
                    // granted, and its result returns as CODE_GALLERY_REQUEST.
                    PermissionHelper.requestStorage(new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted() {
                            PhotoUtils.openPic(LiveActivity.this, CODE_GALLERY_REQUEST);
                        }
                    });
                }
            };
            image.setOnClickListener(mOnClickListener);
        }


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        push_live_img.setLayoutManager(manager);

        push_live_img.setAdapter(imageAdapter);
        // Asks for all missing runtime permissions in one call. The room is joined below whatever
        // the answer is.
        checkPermission();


        arvRoot = findViewById(R.id.av_root_view);
        // Gives arvRoot to the live manager before joinRoom runs.
        ILVLiveManager.getInstance().setAvVideoView(arvRoot);

        /* 大小和四角区域设置 */
        arvRoot.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                // Index 0 is the main view and indexes 1 to MAX_VIEWS-1 are the small views.
                // Tapping a small view swaps it with slot 0.
                for (int i = 1; i < AVRootView.MAX_VIEWS; i++) {
                    AVVideoView avVideoView = arvRoot.getViewByIndex(i);
                    avVideoView.setRotate(false);
                    final int index = i;

                    avVideoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            //调换到主屏幕
                            arvRoot.swapVideoView(0, index);
                            return super.onSingleTapConfirmed(e);
                        }
                    });

                }
                // The main view's fling handler returns false for every fling.
                arvRoot.getViewByIndex(0).setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
                    }
                });
            }
        });
        //关掉自动旋转角度
        arvRoot.setAutoOrientation(false);
        // 子窗口停靠位置
        arvRoot.setGravity(AVRootView.LAYOUT_GRAVITY_RIGHT);
        // The small windows are docked on the right, with a 70dp vertical and 12dp horizontal
        // margin.
        arvRoot.setSubMarginY(getResources().getDimensionPixelSize(R.dimen.dp_70));
        arvRoot.setSubMarginX(getResources().getDimensionPixelSize(R.dimen.dp_12));
        // 设置子窗口尺寸，单位像素
        arvRoot.setSubWidth(getResources().getDimensionPixelSize(R.dimen.dp_90));
        arvRoot.setSubHeight(getResources().getDimensionPixelSize(R.dimen.dp_140));


        push_live_stu_up = findViewById(R.id.member_id);
        push_live_ext = findViewById(R.id.push_live_ext);

        // Registers this activity with both observables. onDestroy removes it from both again.
        MessageObservable.getInstance().addObserver(this);
        StatusObservable.getInstance().addObserver(this);

        joinRoom(id);
        // Sends C2C command 0x888 to txusername with the local txusername as its parameter. If
        // sending succeeds, sendCmd hides this button.
        push_live_stu_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "点击举手", Toast.LENGTH_LONG).show();
                ILVCustomCmd customCmd = new ILVCustomCmd();
                customCmd.setDestId(txusername);                                          //设置发送对象
                customCmd.setCmd(0x888);                                                 //设置发送给老师0x888
                customCmd.setParam(getLocalTxusername());                                  //设置参数
                customCmd.setType(ILVText.ILVTextType.eC2CMsg);
                sendCmd(customCmd);
            }
        });
        // Checking shows the strip and tv_empty and hides the checkbox. Unchecking hides only the
        // strip.
        checkbox_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_empty.setVisibility(View.VISIBLE);
                    push_live_img.setVisibility(View.VISIBLE);
                    checkbox_image.setVisibility(View.GONE);
                } else {
                    push_live_img.setVisibility(View.GONE);
                }
            }
        });
        // Swaps tv_empty back for the checkbox and unchecks it. The unchecking goes through the
        // listener above and hides the strip.
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_empty.setVisibility(View.GONE);
                checkbox_image.setVisibility(View.VISIBLE);
                checkbox_image.setChecked(false);
            }
        });
        //点击退出  弹出是否退出
        push_live_ext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalDialog("退出课程");
            }
        });
    }

    /**
     * Backing list for the strip. Item clicks index it by adapter position.
     */
    private List<String> imgLists = new ArrayList<>();

    public String getLocalTxusername() {
        // Reads the local user from the user database. The SharedPreferences "user_id" chooses the
        // row if it is set; otherwise the first row is used. Returns "" when no user is found.
        DbManager db = DbHelper.getDao(UserDbConfig.class);
        User userDb = null;
        try {
            // The first row is read before the id check. If the later lookup throws a DbException,
            // this row is still returned.
            userDb = db.findFirst(User.class);
            String id = SPUtils.getString("user_id", "");
            if (ObjectUtils.isNotEmpty(id)) {
                userDb = db.findById(User.class, id);
            } else {
                userDb = db.findFirst(User.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (ObjectUtils.isNotEmpty(userDb)) {
            return userDb.getTxusername();
        }
        return "";
    }

    private Runnable infoRun = new Runnable() {
        @Override
        public void run() {
            //获取网络信息
            ILiveQualityData qulityData = ILiveRoomManager.getInstance().getQualityData();
            if (qulityData != null) {
                String msg = "";

                msg += "AVSDK 版本: \t" + "1.9.8.20" + "\n\n";
                msg += "上行速率:\t" + qulityData.getSendKbps() + "kbps" + "\t上行丢包率:\t" + qulityData.getSendLossRate() / 100 + "%\n\n";
                msg += "下行速率:\t" + qulityData.getRecvKbps() + "kbps" + "\t下行丢包率:\t" + qulityData.getRecvLossRate() / 100 + "%\n\n";
                msg += "应用CPU:\t" + qulityData.getAppCPURate() + "\t" + "系统CPU:\t" + qulityData.getSysCPURate() + "\n\n";

                Map<String, LiveInfo> liveInfos = qulityData.getLives();
                for (Map.Entry<String, LiveInfo> entry : liveInfos.entrySet()) {
                    // 显示视频信息
                    msg += "\t" + entry.getKey() + "-" + entry.getValue().getWidth() + "*" + entry.getValue().getHeight() + "\n\n";
                }
            }
            //判断是否已经退出了此房间
            if (ILiveRoomManager.getInstance().isEnterRoom()) {
                // The next poll is scheduled only while the room is still entered, so polling ends
                // once the room is left.
                mainHandler.postDelayed(infoRun, 2000);  //2秒后获取下一次消息
            }
        }
    };

    private void joinRoom(int id) {
        getLocalTxusername();
        // Joins with txusername as host, role "LiveGuest", and the camera and mic not opened
        // automatically. Success continues in afterJoin; any error only shows a toast.
        ILVLiveRoomOption hostOption = new ILVLiveRoomOption(txusername)//创建房间信息，传入主播id
                .autoCamera(false) //是否自动打开摄像头
                .videoMode(0)
                .controlRole("LiveGuest") //角色配置
                .videoRecvMode(1)
                .autoMic(false);
        ILVLiveManager.getInstance().joinRoom(id, hostOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                afterJoin();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toast.makeText(getContext(), "老师暂未开课", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void afterJoin() {
        //关掉自动旋转角度
        for (int i = 0; i < AVRootView.MAX_VIEWS; i++) {
            AVVideoView avVideoView = arvRoot.getViewByIndex(i);
            avVideoView.setRotate(false);
        }
        //调换到主屏幕
        arvRoot.swapVideoView(0, 1);
        if (pushType == 1) {
            push_live_stu_up.setVisibility(View.INVISIBLE);
            ILiveRoomManager.getInstance().enableCamera(0, true);
            ILiveRoomManager.getInstance().enableMic(true);
        }
        // First quality poll after 500 ms. After that, infoRun schedules itself.
        mainHandler.postDelayed(infoRun, 500);
        // Loads the stored image list for this timeId once the room is joined.
        mPresenter.getImageList(timeId);

    }

    @Override
    public void onForceOffline(int error, String message) {

    }

    private Context getContext() {
        return this;
    }

    //检查权限
    private boolean checkPermission() {
        // Below API 23 nothing is requested and true is returned. Otherwise the five permissions
        // that are missing are requested together and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            // 读写内存权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            //摄像头权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            //录音权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            //读取手机状态权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            // 读取外部存储 权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Returns true only when every one of the five was already granted.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onNewTextMsg(ILVText text, String id, TIMUserProfile userProfile) {
        //文本为图片url
        if (!TextUtils.isEmpty(text.getText())) {
            if (text.getText().contains("delete>")) {//删除url
                String t = text.getText();
                // For "delete>x.jpg", the split gives ["delete", "x.jpg"], and entries equal to
                // "x.jpg" are removed. Without a second part, nothing is removed.
                String[] items = t.split(">");
                if (items.length > 1) {
                    for (int i = 0; i < imgLists.size(); i++) {
                        if (imgLists.get(i).equals(items[1])) {
                            imgLists.remove(i);
                        }
                    }
                }
                imageAdapter.setNewData(imgLists);
            } else {
                imgLists.add(text.getText());
                imageAdapter.setNewData(imgLists);
            }
        }
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile) {
        // 2049 replies 2051 to txusername and turns the camera and mic on. 2050 takes the user off
        // the mic. 2185 only shows a toast. All other commands are ignored.
        switch (cmd.getCmd()) {
            case 2049: {
                sendC2CCmd(2051, "", txusername);
                upMemberVideo();
                break;
            }
            case 2050: {
                Log.e("收到下线消息", cmd.getDestId());
                //下麦
                String userId = getLocalTxusername();
                push_live_stu_up.setVisibility(View.VISIBLE);
                // Mic and the active camera go off first. After that the role drops to
                // "LiveGuest", and on success the local user view is closed.
                ILiveRoomManager.getInstance().enableMic(false);
                ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getActiveCameraId(), false);
                ILVLiveManager.getInstance().downToNorMember("LiveGuest", new ILiveCallBack<ILVChangeRoleRes>() {
                    @Override
                    public void onSuccess(ILVChangeRoleRes data) {
                        //取消发布自己本地的视频
                        ILiveRoomManager.getInstance().getRoomView().closeUserView(userId, 1, true);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
                break;
            }
            case 2185: {
                ToastUtils.showToast("接收到图片");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a C2C custom command to destId and returns sendCmd's result. Through sendCmd,
     * success also hides raise-hand.
     */
    public int sendC2CCmd(int cmdId, String param, String destId) {
        ILVCustomCmd customCmd = new ILVCustomCmd();
        customCmd.setDestId(destId);                             //设置接收者id
        customCmd.setCmd(cmdId);
        customCmd.setParam(param);
        customCmd.setType(ILVText.ILVTextType.eC2CMsg);
        //发送一条c2c自定义消息
        return sendCmd(customCmd);
    }

    private int sendCmd(ILVCustomCmd customCmd) {
        //发送一条c2c自定义消息
        return ILVLiveManager.getInstance().sendOnlineCustomCmd(customCmd, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                push_live_stu_up.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    //视频上麦
    public void upMemberVideo() {
        ILiveRoomManager.getInstance().isEnterRoom();
        //申请摄像头权限
        PermissionHelper.requestCamera(new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                //打开摄像头
                ILiveRoomManager.getInstance().enableCamera(0, true);
                ILiveRoomManager.getInstance().enableMic(true);
            }
        });

    }

    @Override
    public void onNewOtherMsg(TIMMessage msg) {
        // Group messages from any group other than the current room's IM group are dropped.
        // Messages without a conversation or peer are still scanned.
        if (msg.getConversation() != null && msg.getConversation().getPeer() != null) {
            if (msg.getConversation().getType() == TIMConversationType.Group && !ILiveRoomManager.getInstance().getIMGroupId().equals(msg.getConversation().getPeer())) {
                //消息来自一个不正在观看的群组
                return;
            }
        }
        //其他消息，包括群的系统通知消息，资料变更，已读消息等。
        for (int i = 0; i < msg.getElementCount(); i++) {
            // Null elements are skipped. Of the remaining elements, only a GroupSystem element of
            // subtype DELETE_GROUP has any effect.
            if (msg.getElement(i) == null) {
                continue;
            }
            //消息元素
            TIMElem elem = msg.getElement(i);
            switch (elem.getType()) {
                case GroupSystem:
                    final TIMGroupSystemElem e = (TIMGroupSystemElem) elem;
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE != e
                            .getSubtype()) {
                        break;
                    }
                    // The dialog is not shown while the activity is already finishing.
                    if (!isFinishing()) {
                        showNormalDialog("老师下课");
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog and returns false without calling super, so the screen never
        // closes straight from back. Other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showNormalDialog("退出课程");
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Builds the exit prompt. "确定" leaves the room, while "关闭" only dismisses the dialog.
     */
    private void showNormalDialog(String message) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(LiveActivity.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(message);
        // Confirm clears the local video pre-process callback, then quits the room.
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startExitRoom();
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    //结束课程
    public void startExitRoom() {
        //去掉之前给本地渲染view加上的预处理回调
        ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
        //退出房间
        quitLiveRoom();
    }

    private void quitLiveRoom() {
        // finish runs only after the room has been left. On error the screen stays open.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {//退出房间传入回调
            @Override
            public void onSuccess(Object data) {
                finish();//关闭当前页面即可
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes both observers added in initData and releases the live manager.
        super.onDestroy();
        MessageObservable.getInstance().deleteObserver(this);
        StatusObservable.getInstance().deleteObserver(this);
        ILVLiveManager.getInstance().onDestory();
    }

    /**
     * Gallery request code used when opening the picker and matched again in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
}
