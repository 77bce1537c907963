/*
 * Connects a LiveActivity to the views of its layout. The constructor looks up each required view
 * by id and stores it in the matching activity field. For nine clickable views it also installs a
 * listener that forwards to the activity's onViewClicked. Those nine views are kept in this
 * object's own fields so that unbind can detach their listeners, null every activity field it set
 * and drop the target. Construction must come before unbind, and unbind may run only once, since a
 * second call finds the target already null and throws.
 */
package com.sellatia.live.live;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.live.R;
import com.sellatia.liveplayer.widget.AliRenderView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class LiveActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields were filled in; it is null after unbind, which is how a repeated
     * unbind is detected.
     */
    private LiveActivity target;
    /**
     * Each of these clickable-view fields holds the view that received a listener, so unbind can
     * remove the listener without another lookup; each is cleared together with its listener.
     */
    private View newMsgClickView;
    private View questionRightClickView;
    private View questionErrorClickView;
    private View emojClickView;
    private View sendClickView;
    private View scaleClickView;
    private View emojDelClickView;
    private View liveShareClickView;
    private View errorReloadClickView;

    @Override
    public void unbind() {
        // Logs the unbind through the app's log saver and starts a timing that is ended just
        // before the successful return.
        LogSaveManager.getInstance().record(4, "/LiveActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        LiveActivity liveActivity = this.target;
        if (liveActivity != null) {
            // The target is cleared first, so even if a later step throws, a second unbind still
            // reports the bindings as already cleared.
            this.target = null;
            // Every view field the constructor assigned is set back to null, so the activity no
            // longer holds references to views of its layout after unbinding; activity code that
            // reads these fields afterwards gets null.
            liveActivity.mContainerLayout = null;
            liveActivity.mPlayerView = null;
            liveActivity.mTabLayout = null;
            liveActivity.mTabTitleLayout = null;
            liveActivity.mImRecyclerView = null;
            liveActivity.mJoinInTv = null;
            liveActivity.mNewMsgTv = null;
            liveActivity.mLeftNumTv = null;
            liveActivity.mRightNumTv = null;
            liveActivity.mTotalNumTv = null;
            liveActivity.mMyChooseTv = null;
            liveActivity.mQuestionTopLayout = null;
            liveActivity.mTopNumLayout = null;
            liveActivity.mQustionRightTv = null;
            liveActivity.mQuestionErrorTv = null;
            liveActivity.mQuestionBottomLayout = null;
            liveActivity.mErrorIv = null;
            liveActivity.mErrorTv = null;
            liveActivity.mErrorLayout = null;
            liveActivity.mInputEt = null;
            liveActivity.mEmojIv = null;
            liveActivity.mSendTv = null;
            liveActivity.mScaleIv = null;
            liveActivity.mContentLayout = null;
            liveActivity.mContentView = null;
            liveActivity.mInputLayout = null;
            liveActivity.mEmojRecyclerView = null;
            liveActivity.mEmojLayout = null;
            liveActivity.mEmojDelIv = null;
            liveActivity.mLiveShareIv = null;
            liveActivity.mIMErrorLayout = null;
            liveActivity.mIMLoginRetryTv = null;
            // Listeners are removed from the views before the references are dropped; nulling the
            // field alone would leave each view still calling back into the activity through its
            // listener.
            this.newMsgClickView.setOnClickListener(null);
            this.newMsgClickView = null;
            this.questionRightClickView.setOnClickListener(null);
            this.questionRightClickView = null;
            this.questionErrorClickView.setOnClickListener(null);
            this.questionErrorClickView = null;
            this.emojClickView.setOnClickListener(null);
            this.emojClickView = null;
            this.sendClickView.setOnClickListener(null);
            this.sendClickView = null;
            this.scaleClickView.setOnClickListener(null);
            this.scaleClickView = null;
            this.emojDelClickView.setOnClickListener(null);
            this.emojDelClickView = null;
            this.liveShareClickView.setOnClickListener(null);
            this.liveShareClickView = null;
            this.errorReloadClickView.setOnClickListener(null);
            this.errorReloadClickView = null;
            MonitorTime.end("com/sellatia/live/live/LiveActivity_ViewBinding", "method:unbind");
            return;
        }
        // Reached only when target is already null, that is, after an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }

    /**
     * Uses the window's decor view as the root, so every id below is searched in the whole window
     * rather than in a single content view.
     */
    public LiveActivity_ViewBinding(LiveActivity liveActivity) {
        this(liveActivity, liveActivity.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is absent from the tree under view or if the view has another
     * type; the quoted description names the field or method that needed it, for the error
     * message. Assignments run in a fixed order, so a failure partway leaves earlier fields set
     * and later ones untouched.
     */
    public LiveActivity_ViewBinding(final LiveActivity target, View view) {
        this.target = target;
        target.mContainerLayout = Utils.findRequiredViewAsType(view, R.id.container_layout, "field 'mContainerLayout'", LinearLayout.class);
        target.mPlayerView = Utils.findRequiredViewAsType(view, R.id.player_view, "field 'mPlayerView'", AliRenderView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
        target.mTabTitleLayout = Utils.findRequiredViewAsType(view, R.id.tab_title_layout, "field 'mTabTitleLayout'", RelativeLayout.class);
        target.mImRecyclerView = Utils.findRequiredViewAsType(view, R.id.im_recycler_view, "field 'mImRecyclerView'", RecyclerView.class);
        target.mJoinInTv = Utils.findRequiredViewAsType(view, R.id.join_in_tv, "field 'mJoinInTv'", TextView.class);
        // Views that also take a click are looked up untyped first, because the same View object
        // is both cast into the activity field and given the listener.
        View newMsgView = Utils.findRequiredView(view, R.id.new_msg_tv, "field 'mNewMsgTv' and method 'onViewClicked'");
        target.mNewMsgTv = Utils.castView(newMsgView, R.id.new_msg_tv, "field 'mNewMsgTv'", TextView.class);
        this.newMsgClickView = newMsgView;
        // Every listener calls the single onViewClicked with the clicked view, so the activity has
        // to tell the cases apart from the view it receives. The butterknife base class filters
        // rapid repeated clicks before doClick runs.
        newMsgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLeftNumTv = Utils.findRequiredViewAsType(view, R.id.left_num_tv, "field 'mLeftNumTv'", TextView.class);
        target.mRightNumTv = Utils.findRequiredViewAsType(view, R.id.right_num_tv, "field 'mRightNumTv'", TextView.class);
        target.mTotalNumTv = Utils.findRequiredViewAsType(view, R.id.total_num_tv, "field 'mTotalNumTv'", TextView.class);
        target.mMyChooseTv = Utils.findRequiredViewAsType(view, R.id.my_choose_tv, "field 'mMyChooseTv'", TextView.class);
        target.mQuestionTopLayout = Utils.findRequiredViewAsType(view, R.id.question_top_layout, "field 'mQuestionTopLayout'", RelativeLayout.class);
        target.mTopNumLayout = Utils.findRequiredViewAsType(view, R.id.top_num_layout, "field 'mTopNumLayout'", LinearLayout.class);
        View questionRightView = Utils.findRequiredView(view, R.id.qustion_right_tv, "field 'mQustionRightTv' and method 'onViewClicked'");
        // Although the field name ends in Tv, the view is cast to ImageView, so the layout element
        // must be an ImageView or a subclass of it, or castView throws.
        target.mQustionRightTv = Utils.castView(questionRightView, R.id.qustion_right_tv, "field 'mQustionRightTv'", ImageView.class);
        this.questionRightClickView = questionRightView;
        questionRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View questionErrorView = Utils.findRequiredView(view, R.id.question_error_tv, "field 'mQuestionErrorTv' and method 'onViewClicked'");
        target.mQuestionErrorTv = Utils.castView(questionErrorView, R.id.question_error_tv, "field 'mQuestionErrorTv'", ImageView.class);
        this.questionErrorClickView = questionErrorView;
        questionErrorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mQuestionBottomLayout = Utils.findRequiredViewAsType(view, R.id.question_bottom_layout, "field 'mQuestionBottomLayout'", LinearLayout.class);
        target.mErrorIv = Utils.findRequiredViewAsType(view, R.id.error_iv, "field 'mErrorIv'", ImageView.class);
        target.mErrorTv = Utils.findRequiredViewAsType(view, R.id.error_tv, "field 'mErrorTv'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(view, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mInputEt = Utils.findRequiredViewAsType(view, R.id.input_et, "field 'mInputEt'", EditText.class);
        View emojView = Utils.findRequiredView(view, R.id.emoj_iv, "field 'mEmojIv' and method 'onViewClicked'");
        target.mEmojIv = Utils.castView(emojView, R.id.emoj_iv, "field 'mEmojIv'", ImageView.class);
        this.emojClickView = emojView;
        emojView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View sendView = Utils.findRequiredView(view, R.id.send_tv, "field 'mSendTv' and method 'onViewClicked'");
        target.mSendTv = Utils.castView(sendView, R.id.send_tv, "field 'mSendTv'", TextView.class);
        this.sendClickView = sendView;
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View scaleView = Utils.findRequiredView(view, R.id.scale_iv, "field 'mScaleIv' and method 'onViewClicked'");
        target.mScaleIv = Utils.castView(scaleView, R.id.scale_iv, "field 'mScaleIv'", ImageView.class);
        this.scaleClickView = scaleView;
        scaleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mContentLayout = Utils.findRequiredViewAsType(view, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
        target.mContentView = Utils.findRequiredViewAsType(view, R.id.content_view, "field 'mContentView'", RelativeLayout.class);
        target.mInputLayout = Utils.findRequiredViewAsType(view, R.id.input_layout, "field 'mInputLayout'", RelativeLayout.class);
        target.mEmojRecyclerView = Utils.findRequiredViewAsType(view, R.id.emoj_recycler_view, "field 'mEmojRecyclerView'", RecyclerView.class);
        target.mEmojLayout = Utils.findRequiredViewAsType(view, R.id.emoj_layout, "field 'mEmojLayout'", RelativeLayout.class);
        View emojDelView = Utils.findRequiredView(view, R.id.emoj_del_iv, "field 'mEmojDelIv' and method 'onViewClicked'");
        target.mEmojDelIv = Utils.castView(emojDelView, R.id.emoj_del_iv, "field 'mEmojDelIv'", ImageView.class);
        this.emojDelClickView = emojDelView;
        emojDelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View liveShareView = Utils.findRequiredView(view, R.id.live_share_iv, "field 'mLiveShareIv' and method 'onViewClicked'");
        target.mLiveShareIv = Utils.castView(liveShareView, R.id.live_share_iv, "field 'mLiveShareIv'", ImageView.class);
        this.liveShareClickView = liveShareView;
        liveShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two error-state views are bound as plain fields with no listener; a click is wired
        // only for the reload view looked up next.
        target.mIMErrorLayout = Utils.findRequiredViewAsType(view, R.id.im_error_layout, "field 'mIMErrorLayout'", LinearLayout.class);
        target.mIMLoginRetryTv = Utils.findRequiredViewAsType(view, R.id.im_login_retry_tv, "field 'mIMLoginRetryTv'", TextView.class);
        // This view has no activity field, so its description mentions only the method. This
        // binding's own field is the only reference to it, and unbind later uses that field to
        // remove the listener.
        View errorReloadView = Utils.findRequiredView(view, R.id.error_reload_tv, "method 'onViewClicked'");
        this.errorReloadClickView = errorReloadView;
        errorReloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Like the others, this forwards to onViewClicked with the reload view itself,
                // which is the only route by which the activity learns of this click.
                target.onViewClicked(v);
            }
        });
    }
}
