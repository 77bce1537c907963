/*
 * Builds one guide page. newInstance packs the image resource and page index into arguments, and
 * onCreateView reads them back to set the image. The page whose index is the last index of the
 * host FirstActivity's IMG array starts with its image hidden and gets a click handler on the
 * start view. FirstActivity calls startAnimation when that page is selected. Tapping start records
 * that the first launch is over, routes to the main screen, then finishes the guide activity.
 */
package com.sellatia.launch.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseFragment;
import com.sellatia.launch.LaunchKV;
import com.sellatia.launch.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class FirstFragment extends BaseFragment {
    private int imgRes;
    ImageView img;
    View start;

    /**
     * Values go through a Bundle of arguments so they survive the system recreating the fragment.
     */
    public static FirstFragment newInstance(int img, int position) {
        LogSaveManager.getInstance().record(4, "/FirstFragment", "method:newInstance");
        MonitorTime.start();
        FirstFragment fragment = new FirstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("img", img);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int position;

    public FirstFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FirstFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        // Without arguments both fields stay 0, so the page gets resource 0 and is treated as
        // index 0.
        if (getArguments() != null) {
            imgRes = getArguments().getInt("img", 0);
            position = getArguments().getInt("position", 0);
        }

        img = view.findViewById(R.id.img);
        start = view.findViewById(R.id.start);
        img.setImageResource(imgRes);

        // Casting getActivity() to FirstActivity ties this fragment to that host; the last-page
        // test reads its IMG length.
        if (position == ((FirstActivity) getActivity()).IMG.length - 1) {
            img.setVisibility(View.GONE);

            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Written before navigating, so the next launch reads false from
                    // isFirstStartApp.
                    LaunchKV.saveFirstStartApp();

                    // SINGLE_TOP with CLEAR_TOP reuses a main activity already in the task and
                    // drops anything above it; NEW_TASK allows starting it from the given context.
                    ARouter.getInstance().build("/APP/MAIN_ACT_MAP")
                            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(getActivity(), new NavigationCallback() {
                                @Override
                                public void onFound(Postcard postcard) {

                                }

                                @Override
                                public void onLost(Postcard postcard) {

                                }

                                @Override
                                public void onArrival(Postcard postcard) {
                                    // The callback may arrive after the fragment is detached or
                                    // while the activity is closing, so only a live activity is
                                    // finished. The guide closes only after the main screen was
                                    // reached.
                                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed())
                                        getActivity().finish();
                                }

                                @Override
                                public void onInterrupt(Postcard postcard) {

                                }
                            });
                }
            });
        }

        return view;
    }

    public void startAnimation() {
        LogSaveManager.getInstance().record(4, "/FirstFragment", "method:startAnimation");
        MonitorTime.start();
        // A null img means the view was not created yet. An image that is already visible means
        // the animation already ran, so this runs once per created view.
        if (img != null && img.getVisibility() != View.VISIBLE) {
            start.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);

            // Fades both views from transparent to opaque over 1500 ms; fillAfter keeps them at
            // full opacity once it ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(1500);
            alphaAnimation.setFillAfter(true);
            start.setAnimation(alphaAnimation);
            img.setAnimation(alphaAnimation);
        }
        MonitorTime.end("com/sellatia/launch/first/FirstFragment", "method:startAnimation");
    }
}
