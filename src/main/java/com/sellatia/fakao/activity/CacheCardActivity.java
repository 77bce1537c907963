/*
 * Shows the offline content a user has downloaded for one course, in three tabs: audio cards,
 * video cards and PDF handouts. Cards are read from the local database per course, and handouts
 * from stored path entries whose keys carry the course id. The field curType holds the selected
 * tab, and every click, swipe and delete handler branches on it to pick a list and a deletion
 * path. Tapping an item opens a card in the study screen or a PDF in an outside viewer, after a
 * VIP check. A manage mode swaps the swipe menu for check boxes with select-all and batch delete.
 */
package com.sellatia.fakao.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CacheCardAdapter;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.LocalPdf;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DownloadUtil;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CacheCardActivity extends BaseActivity {

    private static final String TAG = "CacheCardActivity";
    /**
     * The course travels as a JSON string extra under the "course" key, which onCreate parses back
     * into a Course, so the object must serialize with fields Course can map.
     */
    public static void startInstanceActivity(Context context, JSONObject course) {
        Intent intent = new Intent();
        intent.setClass(context, CacheCardActivity.class);
        intent.putExtra("course", course.toString());
        context.startActivity(intent);
    }

    EmptyView emptyView;
    TitleView titleView;
    CommonTabLayout tabLayout;
    SwipeMenuListView listView;
    View chooseAllLayout;
    View chooseAll;
    ImageView chooseAllIc;
    View chooseDelete;

    /**
     * Course parsed from the launch intent; its id scopes the database query, the download
     * directory and the PDF filter.
     */
    Course course;
    /**
     * Cards of the current audio or video tab; it is replaced on each tab switch and handed to the
     * adapter.
     */
    List<Card> cardList;
    /**
     * Created at declaration so initPdfData and the handout tab can fill and read it before any
     * PDF exists.
     */
    List<LocalPdf> pdfList = new ArrayList<>();
    CacheCardAdapter adapter;
    /**
     * Kept in a field so leaving manage mode or switching tabs can restore the swipe menu after it
     * was set to null.
     */
    SwipeMenuCreator creator;
    /**
     * Index of the selected tab: 0 audio, 1 video, 2 handouts. It is boxed, so each comparison
     * unboxes it, and it is set to 0 before any listener can fire.
     */
    Integer curType;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_card);

        // Reverses startInstanceActivity, which stored the course with JSONObject.toString.
        JSONObject jsonObject = JSON.parseObject(getIntent().getStringExtra("course"));
        course = JSON.toJavaObject(jsonObject, Course.class);


        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        listView = findViewById(R.id.list_view);
        chooseAllLayout = findViewById(R.id.choose_all_layout);
        chooseAll = findViewById(R.id.choose_all);
        chooseAllIc = findViewById(R.id.choose_all_ic);
        chooseDelete = findViewById(R.id.choose_all_delete);


        titleView.setTitle(course.getName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheCardActivity.this.onBackPressed();
            }
        });


        // The right title text toggles between the manage label and the done label, and its colour
        // shows which mode is active.
        titleView.rightText1.setText("管理");
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving check mode hides the select-all bar and puts the swipe menu back, so
                // swiping and check boxes are never active together.
                if (adapter.isShowCheckList()) {
                    titleView.rightText1.setText("管理");
                    titleView.rightText1.setTextColor(ContextCompat.getColor(CacheCardActivity.this, R.color.text_dark));
                    chooseAllLayout.setVisibility(View.GONE);
                    adapter.setShowCheckList(false);
                    listView.setMenuCreator(creator);
                }else{
                    titleView.rightText1.setText("完成");
                    titleView.rightText1.setTextColor(ContextCompat.getColor(CacheCardActivity.this, R.color.text_blue));
                    chooseAllLayout.setVisibility(View.VISIBLE);
                    adapter.setShowCheckList(true);
                    // Refreshes the select-all icon at once, since checks kept from an earlier
                    // session may already cover every row.
                    CacheCardActivity.this.checkIsAllChecked();
                    // A null creator turns off swipe-to-delete while check boxes are shown.
                    listView.setMenuCreator(null);
                }
            }
        });

        generateTab();


        // In check mode a tap only toggles that row's check. Otherwise the tap opens the item,
        // after the VIP gate below.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(adapter.isShowCheckList()){
                    adapter.checkPosition(position);
                    checkIsAllChecked();
                }else{

                    UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                    // Blocks VIP-only courses (isVip 2) for users without the matching right:
                    // subjective courses (isSubjective 1) need the subjective VIP flag, and
                    // courses with isSubjective 2 need the plain VIP flag. For example, a course
                    // with isVip 2 and isSubjective 1 is refused unless getIsSubjectiveVip()
                    // returns 1.
                    if ((course.getIsVip() == 2 && course.getIsSubjective() == 1 && userInfo.getIsSubjectiveVip() != 1)
                            || (course.getIsVip() == 2 && course.getIsSubjective() == 2 && userInfo.getIsVip() != 1)) {
                        // App type 2 gets its own message pointing the user to their course list,
                        // and returns before the generic VIP message.
                        if(Config.getCurrentAppType() == 2){
                            MyApplication.getMyApplication().toast("此课程的VIP已结束，请前往个人中心-我的课程中学习", Toast.LENGTH_SHORT);
                            return;
                        }
                        MyApplication.getMyApplication().toast(curType == 2 ? "该讲义只能VIP用户打开" : "该课程只能VIP用户学习", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Handout tab: the row's position indexes pdfList, and the stored path is
                    // checked on disk first because the file may be gone while its entry remains.
                    if (curType == 2) {
                        File localFile = new File(pdfList.get(position).getPath());
                        if (!localFile.exists()) {
                            MyApplication.getMyApplication().toast("文件损坏，请重新下载", Toast.LENGTH_SHORT);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            Uri file;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                file = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", localFile);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                // Older releases accept a plain file URI, so no permission grant
                                // is needed there.
                                file = Uri.fromFile(localFile);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.setDataAndType(file, "application/pdf");
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Only a missing PDF viewer gets a toast. Any other failure is
                                // just printed.
                                if (e instanceof ActivityNotFoundException) {
                                    MyApplication.getMyApplication().toast("请下载pdf查看器，如手机wps", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }else if(curType == 0){
                        // The mode argument is 2 for cached audio and 3 for cached video in the
                        // call below, so the study screen knows which local media to play.
                        CardStudyActivity.startInstanceActivity(CacheCardActivity.this,course,cardList.get(position), 2,null);
                    }else{
                        CardStudyActivity.startInstanceActivity(CacheCardActivity.this,course,cardList.get(position), 3,null);
                    }
                }
            }
        });

        chooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: when every row is already checked it clears them, otherwise it
                // checks all, then redraws the rows and the icon.
                if(adapter.isCheckAll()){
                    adapter.clearCheck();
                }else{
                    adapter.checkAll();
                }
                adapter.notifyDataSetChanged();
                checkIsAllChecked();
            }
        });

        chooseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection returns with a toast, so no dialog is shown for nothing.
                if(!adapter.hasCheck()){
                    MyApplication.getMyApplication().toast("请选择要删除的内容",Toast.LENGTH_SHORT);
                    return;
                }

                // The prompt names the media type of the current tab; the batch delete and the
                // swipe delete build it the same way.
                String title = null;
                if(curType == 0){
                    title = "是否删除所选音频";
                }else if(curType == 1){
                    title = "是否删除所选视频";
                }else if(curType == 2){
                    title = "是否删除所选讲义";
                }
                NormalDialog dialog = new NormalDialog.Builder(CacheCardActivity.this)
                        .setContent(title)
                        .setCancelText("暂不删除")
                        .setOkText("确认删除")
                        .setOkColor(getResources().getColor(R.color.red3e))
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The adapter's check list is keyed by pdfId for handouts and by
                                // card id for cards, not by row position, so a selection maps to
                                // items by identity.
                                if(curType == 2){
                                    List<LocalPdf> tmpPdf = new ArrayList<>();
                                    for(LocalPdf localPdf : pdfList){
                                        if(adapter.getCheckList().get(localPdf.getPdfId(),false)){
                                            tmpPdf.add(localPdf);
                                        }
                                    }

                                    // Deleting runs over a separate list because deletePdf removes
                                    // from pdfList, and removing from a list while a for-each loop
                                    // walks it throws ConcurrentModificationException.
                                    for(LocalPdf localPdf : tmpPdf){
                                        deletePdf(localPdf);
                                    }

                                }else{
                                    List<Card> temCardList = new ArrayList<>();
                                    for(Card card : cardList){
                                        if(adapter.getCheckList().get(card.getId(),false)){
                                            temCardList.add(card);
                                        }
                                    }

                                    // Each card loses only the media of the current tab; the other
                                    // media type, if downloaded, stays on disk and in the record.
                                    for(Card card : temCardList){
                                        if(curType == 0){
                                            if(!TextUtils.isEmpty(card.getAudioUrl())){
                                                // Rebuilds the download path: course root directory,
                                                // then the MD5 of the URL, then the URL's extension
                                                // from its last dot. For example, a URL ending in
                                                // "/l1.mp3" gives the root, the 32-character hash
                                                // and ".mp3".
                                                String filepath = DownloadUtil.getRootDir(course.getId()) +  MD5Util.encrypt(card.getAudioUrl()) + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
                                                // FileDownloader derives a task id from the URL and
                                                // target path, so using the same pair finds the task
                                                // that made this download.
                                                int taskId = FileDownloadUtils.generateId(card.getAudioUrl(), filepath);
                                                // Clears the downloader's stored state for that task
                                                // before the file itself is removed.
                                                FileDownloader.getImpl().clear(taskId,filepath);
                                                File file = new File(filepath);
                                                if(file.exists()){
                                                    file.delete();
                                                }
                                            }
                                            // Clearing the local path lets the check below see
                                            // whether any downloaded media is left on this card.
                                            card.setLocalAudioUrl(null);
                                        }

                                        if(curType == 1){
                                            if(!TextUtils.isEmpty(card.getVideoUrl())){
                                                String filepath = DownloadUtil.getRootDir(course.getId()) +  MD5Util.encrypt(card.getVideoUrl()) + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
                                                int taskId = FileDownloadUtils.generateId(card.getVideoUrl(), filepath);
                                                FileDownloader.getImpl().clear(taskId,filepath);
                                                File file = new File(filepath);
                                                if(file.exists()){
                                                    file.delete();
                                                }
                                            }
                                            card.setLocalVideoUrl(null);
                                        }

                                        // A card with neither local audio nor local video has
                                        // nothing cached, so its row is deleted. Otherwise it is
                                        // saved again with the remaining local path.
                                        if(TextUtils.isEmpty(card.getLocalAudioUrl()) && TextUtils.isEmpty(card.getLocalVideoUrl())){
                                            DBManager.getInstance().deleteCardById(getContext(),card.getId());
                                        }else{
                                            DBManager.getInstance().saveCard(getContext(),card, course.getId());
                                        }
                                    }

                                    // Removes the deleted cards from the list shown in the tab, so
                                    // they no longer appear as cached there.
                                    cardList.removeAll(temCardList);
                                }

                                // Checks are cleared because they are keyed by ids that may no
                                // longer be shown, and the select-all icon must reset.
                                adapter.clearCheck();
                                adapter.notifyDataSetChanged();
                                checkIsAllChecked();
                            }
                        })
                        .build();
                dialog.show();
            }
        });

        // Starts on the audio tab, matching the true passed to the query below.
        curType = 0;
        // The final flag picks audio cards when true and video cards when false, as the tab switch
        // shows with curType == 0.
        cardList = DBManager.getInstance().queryCardListByCourseId(getContext(),course.getId(),true);
        adapter = new CacheCardAdapter(this,cardList);
        listView.setAdapter(adapter);

        listView.setEmptyView(emptyView);
        emptyView.setEmpty();

        // Each row gets one swipe item, a red delete icon, so the click handler below only needs
        // menu index 0.
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setIcon(R.drawable.delete_red);
                // set item width
                deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // listen for swipe menu item clicks
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete icon.
                switch (index) {
                    case 0:
                        String title = null;
                        if(curType == 0){
                            title = "是否删除所选音频";
                        }else if(curType == 1){
                            title = "是否删除所选视频";
                        }else if(curType == 2){
                            title = "是否删除所选讲义";
                        }

                        NormalDialog dialog = new NormalDialog.Builder(CacheCardActivity.this)
                                .setContent(title)
                                .setCancelText("暂不删除")
                                .setOkText("确认删除")
                                .setOkColor(getResources().getColor(R.color.red3e))
                                .setOkClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(curType == 2){
                                            // Unlike the batch path, the swipe delete targets the
                                            // swiped row by position in the current tab's list.
                                            deletePdf(pdfList.get(position));
                                        }else{
                                            // Same media cleanup as the batch delete, but for a
                                            // single card: drop the current tab's file and
                                            // downloader state, then delete or update the row.
                                            Card card = cardList.get(position);
                                            if(curType == 0){
                                                if(!TextUtils.isEmpty(card.getAudioUrl())){
                                                    String filepath = DownloadUtil.getRootDir(course.getId()) +  MD5Util.encrypt(card.getAudioUrl()) + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
                                                    int taskId = FileDownloadUtils.generateId(card.getAudioUrl(), filepath);
                                                    FileDownloader.getImpl().clear(taskId,filepath);
                                                    File file = new File(filepath);
                                                    if(file.exists()){
                                                        file.delete();
                                                    }
                                                }
                                                card.setLocalAudioUrl(null);
                                            }

                                            if(curType == 1){
                                                if(!TextUtils.isEmpty(card.getVideoUrl())){
                                                    String filepath = DownloadUtil.getRootDir(course.getId()) +  MD5Util.encrypt(card.getVideoUrl()) + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
                                                    int taskId = FileDownloadUtils.generateId(card.getVideoUrl(), filepath);
                                                    FileDownloader.getImpl().clear(taskId,filepath);
                                                    File file = new File(filepath);
                                                    if(file.exists()){
                                                        file.delete();
                                                    }
                                                }
                                                card.setLocalVideoUrl(null);
                                            }

                                            if(TextUtils.isEmpty(card.getLocalAudioUrl()) && TextUtils.isEmpty(card.getLocalVideoUrl())){
                                                DBManager.getInstance().deleteCardById(getContext(),cardList.get(position).getId());
                                            }else{
                                                DBManager.getInstance().saveCard(getContext(),card, course.getId());
                                            }

                                            // The card is removed from the list once its database
                                            // record has been handled.
                                            cardList.remove(position);
                                            // Keeps the list scrolled to the spot where the
                                            // removed row was.
                                            listView.setSelection(position);
                                        }

                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .build();
                        dialog.show();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        // Rows open their menu only on a left swipe, which matches the single delete item.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // Runs last because it calls adapter.notifyDataSetChanged, so the adapter must already
        // exist.
        initPdfData();

    }


    /**
     * Rebuilds pdfList from every stored handout path, keeping only entries for this course. Each
     * key is split on "-" as courseId-pdfId-name. For example, "12-34-Civil" gives course 12,
     * handout 34 and name "Civil".
     */
    private void initPdfData(){
        // Clearing first keeps a rerun from adding the same handout twice.
        pdfList.clear();
        Map<String,String> allPdf = SharedPreferencesUtil.getAllPdfPath(CacheCardActivity.this);
        for(String key : allPdf.keySet()){
            String[] attr =  key.split("-");

            LocalPdf localPdf = new LocalPdf();
            localPdf.setKey(key);
            // The name is optional: a key with only two parts leaves it unset. Only the third part
            // is used, so "12-34-a-b" gives the name "a".
            if(attr.length >= 3){
                localPdf.setName(attr[2]);
            }

            localPdf.setPath(allPdf.get(key));
            // Both ids are parsed as integers, so the first two parts of the key must be numeric.
            localPdf.setPdfId(Integer.parseInt(attr[1]));
            localPdf.setCourseId(Integer.parseInt(attr[0]));

            // Entries from other courses are skipped, since all stored handouts are read at once.
            if(localPdf.getCourseId() == course.getId()){
                pdfList.add(localPdf);
            }
        }

        // Refreshes the adapter, which shows pdfList only after the handout tab has passed it in.
        adapter.notifyDataSetChanged();
    }


    /**
     * Removes a handout in three places: the file on disk, its stored path entry, and the
     * in-memory list. A missing file is skipped, so the entry is still removed.
     */
    private void deletePdf(LocalPdf localPdf){
        File file = new File(localPdf.getPath());
        if(file.exists()){
            file.delete();
        }
        // Deleting by the original key drops the entry, so initPdfData will not list this handout
        // again.
        SharedPreferencesUtil.deletePdfPath(this,localPdf.getKey());
        pdfList.remove(localPdf);
    }

    /**
     * Syncs the select-all icon with the adapter, a filled check when every row is checked and an
     * empty circle otherwise. It is called after every change to the checks.
     */
    private void checkIsAllChecked(){
        if(adapter.isCheckAll()){
            chooseAllIc.setImageResource(R.drawable.check_ic_p_big);
        }else{
            chooseAllIc.setImageResource(R.drawable.cache_circle);
        }
    }

    /**
     * Builds the three text tabs and reloads the list on selection. The tab index doubles as
     * curType, so the title order must stay audio, video, handouts.
     */
    private void generateTab(){
        final String[] _title = new String[]{"音频", "视频", "讲义"};
        tabLayout.getCurrentTab();
        ArrayList<CustomTabEntity> customTabEntityList = new ArrayList<>();
        for(int i=0;i<_title.length;i++){
            final int finalI = i;
            // finalI is a per-pass copy because an anonymous class can only capture effectively
            // final locals, not the loop counter.
            CustomTabEntity customTabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return _title[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Both icon methods return 0, so the tabs show text only.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            customTabEntityList.add(customTabEntity);
        }
        tabLayout.setTabData(customTabEntityList);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Any tab switch leaves manage mode and restores the swipe menu, so checks from
                // one tab never carry over to the next.
                titleView.rightText1.setText("管理");
                titleView.rightText1.setTextColor(ContextCompat.getColor(CacheCardActivity.this, R.color.text_dark));
                chooseAllLayout.setVisibility(View.GONE);
                adapter.setShowCheckList(false);
                listView.setMenuCreator(creator);

                if(adapter != null){
                    // Reads the index from the layout and stores it in curType, which every later
                    // click and delete handler relies on.
                    curType = tabLayout.getCurrentTab();
                    if(curType < 2){
                        // Audio and video are fetched again from the database on each switch,
                        // passing true only for the audio tab.
                        cardList = DBManager.getInstance().queryCardListByCourseId(getContext(),course.getId(),curType == 0);
                        adapter.setCardList(cardList,curType);
                    }else{
                        // Handouts are not reloaded on a switch; the adapter gets the pdfList
                        // built by initPdfData and changed by deletions.
                        adapter.setLocalPdfList(pdfList,curType);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
