/*
 * Shows one page of a first-launch guide, using the image resource and page index that newInstance
 * stores in the fragment's arguments. onCreateView reads these back. On the final page, judged
 * against the host FirstActivity's IMG array length, it hides the image and wires the start view
 * to record the first launch and open MainActivity. startAnimation then fades the image and start
 * view in, but only while the image is not visible, which here holds only for the last page.
 */
package com.sellatia.fakao.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.sellatia.fakao.R;
import com.sellatia.launch.first.FirstActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.launch.LaunchKV;

public class FirstFragment extends BaseFragment {
    ImageView img;
    View start;
    private int imgRes;
    private int position;

    /**
     * Stores the image resource id and page index under "img" and "position", the keys
     * onCreateView reads back.
     */
    public static FirstFragment newInstance(int res, int position) {

        FirstFragment fragmentOne = new FirstFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("img", res);
        bundle.putInt("position", position);

        fragmentOne.setArguments(bundle);

        return fragmentOne;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_first, container, false);

        // Without arguments both fields stay 0, so the page is treated as index 0.
        if (getArguments() != null) {
            imgRes = getArguments().getInt("img", 0);
            position = getArguments().getInt("position", 0);
        }

        img = v.findViewById(R.id.img);
        start = v.findViewById(R.id.start);

        img.setImageResource(imgRes);
        // The last page is the one whose index equals IMG.length - 1; with three images that is
        // position 2. The cast requires the host to be a FirstActivity.
        if (position == ((FirstActivity) getActivity()).IMG.length - 1) {
            img.setVisibility(View.GONE);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the first start before leaving. It then clears activities above
                    // MainActivity and finishes the host, so Back does not return to the guide.
                    LaunchKV.saveFirstStartApp();
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }
        return v;
    }

    public void startAnimation() {
        // Acts only once the views exist and while the image is hidden, so a second call after the
        // fade does nothing.
        if (img != null && img.getVisibility() != View.VISIBLE) {

            start.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(1500);
            // Keeps the fully opaque end state after the 1500 ms fade; one AlphaAnimation instance
            // drives both views.
            alphaAnimation.setFillAfter(true);
            start.setAnimation(alphaAnimation);
            img.setAnimation(alphaAnimation);

        }
    }
}
