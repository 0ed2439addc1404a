/*
 * Routes between the attend screens and updates the stored user's hasExp flag. Each navigation
 * method starts MainActivity from the current top activity and names the fragment to show through
 * the ENTRY_TAG extra. refresh either notifies the date observers of an existing AttendListFrag or
 * rebuilds the page. hideFreeFrag writes the flag and then reopens the course list.
 */
package com.norrerix.harp.features.attend;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norrerix.baselib.base.AppController;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.FragmentUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.bean.User;
import com.norrerix.harp.db.DbHelper;
import com.norrerix.harp.db.UserDbConfig;
import com.norrerix.harp.features.attend.frag.AttendListFrag;
import com.norrerix.harp.features.attend.frag.MainAttendFrag;
import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.packages.StudyPackageFarg;
import com.norrerix.harp.features.subscribe.frag.MainSubscribeFrag;
import com.norrerix.harp.global.ExtraParams;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class AttendController {

    private AttendController(){}

    private static AttendController _instance;

    /**
     * Lazily creates the single instance on the first call; later calls return that same object.
     */
    public static AttendController getInstance(){
        if(_instance == null){
            _instance = new AttendController();
        }
        return _instance;
    }

    /**
     * 显示预约页
     */
    public void showAttendListPage(){
        Intent intent = new Intent(AppUtils.context, MainActivity.class);
        intent.putExtra(ExtraParams.ENTRY_TAG,MainSubscribeFrag.class.getName());
        AppController.getTopActivity().startActivity(intent);
    }

    /**
     * 显示,刷新课程页面
     */
    public void showAndRefreshAttendList(){
        Intent intent = new Intent(AppUtils.context, MainActivity.class);
        intent.putExtra(ExtraParams.ENTRY_TAG,MainAttendFrag.class.getName());
        AppController.getTopActivity().startActivity(intent);
    }

    public void showPackagePage(){
        Intent intent = new Intent(AppUtils.context, MainActivity.class);
        intent.putExtra(ExtraParams.ENTRY_TAG,StudyPackageFarg.class.getName());
        AppController.getTopActivity().startActivity(intent);
    }

    public void refresh(MainAttendFrag frag){
        if(ObjectUtils.isEmpty(frag)){
            return;
        }

        // Looks for an AttendListFrag in the same fragment manager that holds frag.
        Fragment attendFrag = FragmentUtils.findFragment(frag.getFragmentManager(), AttendListFrag.class);
        if(ObjectUtils.isNotEmpty(attendFrag)){
            if(attendFrag instanceof AttendListFrag){
                AttendListFrag listFrag = (AttendListFrag) attendFrag;
                // Each observer gets an empty date string, so an existing list is refreshed in
                // place instead of rebuilt.
                for(IChangeDate ob:listFrag.getObservers()){
                    ob.change("");
                }
            }
        }else{
            // With no list fragment present, the whole page is initialised instead.
            frag.initFrag();
        }
    }

    public void hideFreeFrag(){
        DbManager dao = DbHelper.getDao(UserDbConfig.class);
        try {
            // The user id comes from shared preferences. An empty id skips the database update but
            // still navigates.
            String userid = SPUtils.getString("user_id","");
            if(ObjectUtils.isNotEmpty(userid)) {
                // Sets hasExp to "1" on every User row whose userid matches.
                dao.update(User.class, WhereBuilder.b("userid", "=", userid), new KeyValue("hasExp", "1"));
            }

            // Reached only when the update did not throw; a DbException skips navigation.
            showAndRefreshAttendList();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
