/*
 * Pages through StudayPackageBean items, one inflated page per item. Each page shows the package's
 * small image, its name, a blurred copy of that image as background, and a buy button that opens
 * PackageClassActiviy with the bean. For the background, instantiateItem downloads the small image
 * into the app's external files folder. On success it decodes the file and runs blurBitmap, a
 * RenderScript blur that writes its result back into the bitmap it is given. The page view itself
 * is the key object, which isViewFromObject and destroyItem depend on.
 */
package com.norrerix.harp.features.packages.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.packages.PackageClassActiviy;
import com.norrerix.harp.http.request.Params;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class StudayPackageAdapter extends PagerAdapter {

    private List<StudayPackageBean> list;
    private Context context;
    
    public StudayPackageAdapter(Context context, List<StudayPackageBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, because instantiateItem returns the inflated view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Not attached here, because the view is added to the container explicitly below.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_package_item, container, false);
        final ImageView packageBg = inflate.findViewById(R.id.package_bg);
        ImageView packageImg = inflate.findViewById(R.id.package_img);
        TextView packageName = inflate.findViewById(R.id.package_name);
        TextView packageType = inflate.findViewById(R.id.package_type);
        TextView packageBuy = inflate.findViewById(R.id.package_buy);
        packageImg.setScaleType(ImageView.ScaleType.FIT_XY);
        packageBg.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)  //缩放方式
                .setRadius(23)
                .build();
        String url = list.get(position).getSmallImg();
        // The saved file is named from the url's last segment, slash included: a url ending in
        // "/a.png" is saved as "myPicture/a.png" under the external files dir. The url must
        // contain a slash, or substring(-1) throws.
        String appFilePath = context.getExternalFilesDir(null) + "/myPicture" + url.substring(url.lastIndexOf("/"));
        Params params = new Params(url, null);
        params.setSaveFilePath(appFilePath);
        Callback.CommonCallback<File> commonCallback = new Callback.CommonCallback<File>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onSuccess(File result) {
                // BitmapFactory decodes to ARGB_8888 by default, the 4-byte-per-pixel layout that
                // the blur's U8_4 element works on.
                Bitmap bitmap = BitmapFactory.decodeFile(result.getPath());

                // 25 is the largest radius ScriptIntrinsicBlur accepts.
                Bitmap inBitmap = blurBitmap(bitmap, 25f, context);
              
                packageBg.setImageBitmap(inBitmap);
            }

            // On failure or cancel, the background is left without an image.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };

        // The download runs asynchronously, so the page is returned before its blurred background
        // arrives.
        x.http().get(params, commonCallback);
        ImageUtils.display(packageImg, list.get(position).getSmallImg());
        packageName.setText(list.get(position).getSmtypename());
        packageBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageClassActiviy.class);
                // Passes the bean at this page's position as the "data" extra.
                intent.putExtra("data",(Serializable)list.get(position));
                context.startActivity(intent);
                
            }
        });
        // PagerAdapter requires instantiateItem to add the page to the container; destroyItem
        // removes the same view.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Blurs in place: the input bitmap is overwritten and returned, so callers get the same object
     * back. The radius must be above 0 and at most 25. The bitmap must use 4 bytes per pixel to
     * match the U8_4 script element.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Bitmap bitmap, float radius, Context context) {

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create the Allocations (in/out); the out Allocation has the same type as the input
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        Allocation allOut = Allocation.createTyped(rs, allIn.getType());

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Set the radius of the blur
        blurScript.setRadius(radius);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        //Copy the blurred result back into the input bitmap
        allOut.copyTo(bitmap);

        //Release the allocations, the script and the Renderscript context
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();

        return bitmap;
    }
}
