/*
 * Displays one local image file. getInstance stores the file path in the arguments, and
 * onCreateView loads that file with Glide into the single ImageView.
 */
package com.sellatia.fakao.fragment.diary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.io.File;

public class ShareImgFragment extends BaseFragment
{
    ImageView img;
    /**
     * The path must be passed through here, because onCreateView reads it back only from the
     * arguments.
     */
    public static ShareImgFragment getInstance(String filePath){
        LogSaveManager.getInstance().record(4,"/ShareImgFragment","method:getInstance");
        MonitorTime.start();
        ShareImgFragment shareImgFragment = new ShareImgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        shareImgFragment.setArguments(bundle);
        return shareImgFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogSaveManager.getInstance().record(4,"/ShareImgFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_share_picture, container, false);
        img = (ImageView)view.findViewById(R.id.share_picture_iv);
        // If the path is null, the File constructor throws NullPointerException, so the fragment
        // needs a non-null path.
        String filePath = getArguments().getString("filePath");
        File f = new File(filePath);
        // Glide decodes the file off the main thread, so the image appears in the view a little
        // after it is returned.
        Glide.with(getContext()).load(f).into(img);
        return view;
    }

}
