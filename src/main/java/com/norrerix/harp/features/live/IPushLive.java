/*
 * Groups the view and presenter contracts of a live-push screen: the view receives success or
 * failure, a URL and a list of score strings, while the presenter uploads an image, adds a score
 * to a subscription id and loads images by id.
 */
package com.norrerix.harp.features.live;

import com.norrerix.baselib.base.IPresenter;
import com.norrerix.baselib.base.IView;

import java.io.File;
import java.util.List;

public class IPushLive {
    public interface IPushLiveVIew extends IView{

        void seccLive();

        void failedLive();

        void setUrl(String url);

        void addMusicscore(List<String> list);
    }



    public interface IPushLivePersenter extends IPresenter {
        void uploadImg(File file);

        void addMusicscore(int subscribeid,String musicscore);

        void getImageList(int id);
    }
}
