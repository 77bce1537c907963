/*
 * Robolectric tests drive the class-group features of the chat screens against a stub HTTP server
 * and the IM SDK's in-process group manager. signIn fills the user-info reply with an IM
 * identifier, logs into the IM SDK, builds MainActivity and waits until the app's user info
 * carries that identifier. ownerChat sets a role for the user in a new group and opens that
 * group's chat; detail and more navigate onward from there, and open builds each screen from the
 * started intents of the one before. The assertions check what lists show and the parameters each
 * request sent, and static state such as ChatActivity.groupMemberList and
 * VoiceCallActivity.isInChat is read directly.
 */
package com.sellatia.fakao.im;

import static com.sellatia.fakao.im.ChatTest.toast;
import static com.sellatia.fakao.im.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.forum.ArticleDetailActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.CreateGroupActionActivity;
import com.sellatia.fakao.activity.im.CreateGroupActivity;
import com.sellatia.fakao.activity.im.DailyQuestionActivity;
import com.sellatia.fakao.activity.im.DailyQuestionDetailActivity;
import com.sellatia.fakao.activity.im.DailyQuestionPostActivity;
import com.sellatia.fakao.activity.im.ForbidSpeakActivity;
import com.sellatia.fakao.activity.im.GroupActionListActivity;
import com.sellatia.fakao.activity.im.GroupDetailActivity;
import com.sellatia.fakao.activity.im.GroupFileActivity;
import com.sellatia.fakao.activity.im.HomeworkActivity;
import com.sellatia.fakao.activity.im.GroupMemberListActivity;
import com.sellatia.fakao.activity.im.ImHistoryActivity;
import com.sellatia.fakao.activity.im.MyGroupActivity;
import com.sellatia.fakao.activity.im.SearchImHistoryActivity;
import com.sellatia.fakao.activity.im.VoiceCallActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** Class groups over the in-memory IM: run from the group chat (members, announcements, check-ins, mute all), created by a teacher; chat-history search. */
@RunWith(AppTestRunner.class)
public class ImGroupTest {

    /**
     * The test user's id with a "u" prefix. Searches, group creation and voice calls are expected
     * to send this identifier back.
     */
    private static final String ME = "u" + TestUser.ID;
    private MainActivity main;

    /** The user's info as the server hands it out, with the IM identity; then the IM sign-in the messages tab does with it. */
    private void signIn(String moreFields) {
        signIn(ME, moreFields);
    }

    /**
     * moreFields is pasted into the JSON object just before its closing braces, so it must be
     * empty or begin with a comma, as in the userIdOne field one test adds. The IM login uses the
     * same identifier and signature text that the reply carries. The wait ends once the app holds
     * user info whose identifier equals me.
     */
    private void signIn(String me, String moreFields) {
        TestUser.login();
        StubServer.current().put("/userapi/exam/userExamAndLearn", "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":" + TestUser.ID
                + ",\"name\":\"测试用户\",\"phone\":\"13800000000\",\"identifier\":\"" + me + "\",\"sigOne\":\"sig-" + TestUser.ID + "\"" + moreFields + "}}");
        TIMManager.getInstance().login(me, "sig-" + TestUser.ID, null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> me.equals(MyApplication.getMyApplication().getUserInfo().getIdentifier()));
    }

    /**
     * Works like the forum tests' started helper but also builds and sets up the activity it
     * finds, so the screen returned has already been created, started and resumed. Intents of
     * other classes started in the meantime are drained and dropped.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertNotNull(cls.getSimpleName() + " was not opened", found[0]);
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /**
     * Asks the adapter for a new row view with no view to reuse, so rows outside the visible range
     * can be read too.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Role type 400 is set for the user in a new group before the chat opens. Everything that
     * follows expects the owner's view: the mute entry visible, one member listed with the
     * expected role text, announcements fetched by group id, and check-ins fetched as action type
     * 1. The mute switch must change the group in the IM SDK, which is read back through
     * getGroupList.
     */
    @Test
    public void theGroupOwnerSeesMembersAnnouncementsAndCheckInsAndMutesTheGroup() {
        signIn("");
        String gid = String.valueOf(System.nanoTime() % 1000000000L); // a fresh group: the IM stand-in keeps its groups for the whole run
        // the user owns this class group on the IM server
        TIMGroupManager.getInstance().modifyMemberInfo(new TIMGroupManager.ModifyMemberInfoParam(gid, ME).setRoleType(400), null);
        ChatActivity.startInstanceActivity(main, TIMConversationType.Group, gid, "2026法考冲刺群", "");
        ChatActivity chat = open(main, ChatActivity.class);
        // The static groupMemberList is polled until it holds the single member of the new group.
        waitFor(() -> ChatActivity.groupMemberList != null && ChatActivity.groupMemberList.size() == 1);

        chat.findViewById(R.id.right1_).performClick();
        GroupDetailActivity detail = open(chat, GroupDetailActivity.class);
        TextView members = detail.findViewById(R.id.group_number);
        waitFor(() -> "查看1名群成员".equals(members.getText().toString()));
        assertEquals("查看1名群成员", members.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.forbid_speak_layout).getVisibility());

        members.performClick();
        ListView memberList = open(detail, GroupMemberListActivity.class).findViewById(R.id.list_view);
        waitFor(() -> memberList.getAdapter().getCount() == 1);
        assertEquals("班主任", text(memberList, 0, R.id.group_role));

        detail.findViewById(R.id.group_ann).performClick();
        ListView anns = open(detail, GroupActionListActivity.class).findViewById(R.id.list_view);
        waitFor(() -> anns.getAdapter().getCount() == 1);
        assertEquals(gid, StubServer.current().last("/userapi/im/getAnn").params.get("groupId"));
        assertEquals("本周模考安排", text(anns, 0, R.id.title));

        detail.findViewById(R.id.daka_layout).performClick();
        ListView checkIns = open(detail, GroupActionListActivity.class).findViewById(R.id.list_view);
        waitFor(() -> checkIns.getAdapter().getCount() == 1);
        StubServer.Request asked = StubServer.current().last("/userapi/group/getGroupAction");
        assertEquals("1", asked.params.get("type"));
        assertEquals(gid, asked.params.get("groupId"));
        assertEquals("刑法分则每日打卡", text(checkIns, 0, R.id.title));

        detail.findViewById(R.id.forbid_speak_layout).performClick();
        ForbidSpeakActivity forbid = open(detail, ForbidSpeakActivity.class);
        forbid.findViewById(R.id.silent_ic).performClick();
        boolean[] silenced = new boolean[1];
        // getGroupList is asked again on each poll. The flag changes only when the callback finds
        // this group, so the wait ends once that group is reported as muted for all.
        waitFor(() -> {
            TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMGroupBaseInfo> groups) {
                    for (TIMGroupBaseInfo g : groups) if (g.getGroupId().equals(gid)) silenced[0] = g.isSilenceAll();
                }
            });
            return silenced[0];
        });
        assertTrue(silenced[0]);
    }

    /**
     * No role is set, so the user is an ordinary member: the mute and own-card entries must be
     * hidden, and the chat's more panel must offer only two entries, identified by their view
     * tags.
     */
    @Test
    public void anOrdinaryMemberGetsNoMuteSettings() {
        signIn("");
        String gid = String.valueOf(System.nanoTime() % 1000000000L); // joined as a plain member
        ChatActivity.startInstanceActivity(main, TIMConversationType.Group, gid, "2026法考冲刺群", "");
        ChatActivity chat = open(main, ChatActivity.class);
        waitFor(() -> ChatActivity.groupMemberList != null && ChatActivity.groupMemberList.size() == 1);
        chat.findViewById(R.id.right1_).performClick();
        GroupDetailActivity detail = open(chat, GroupDetailActivity.class);
        TextView members = detail.findViewById(R.id.group_number);
        waitFor(() -> "查看1名群成员".equals(members.getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.forbid_speak_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.my_card_layout).getVisibility());
        chat.findViewById(R.id.more).performClick(); // no publishing or group calls for members
        GridView grid = chat.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("发送文件", grid.getAdapter().getView(0, null, grid).getTag());
        assertEquals("我的收藏", grid.getAdapter().getView(1, null, grid).getTag());
    }

    /**
     * An empty keyword must toast and send no searchRecord request. A keyword request must carry
     * the text and the IM identifier, and the single result row must show the sender and the
     * message.
     */
    @Test
    public void chatHistorySearchNeedsAKeywordThenShowsTheMatchingChat() {
        signIn("");
        SearchImHistoryActivity.startInstanceActivity(main);
        SearchImHistoryActivity search = open(main, SearchImHistoryActivity.class);
        EditText box = search.findViewById(R.id.edit_content);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", toast());
        assertNull(StubServer.current().last("/userapi/record/searchRecord"));

        box.setText("作业");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.list_view);
        waitFor(() -> found.getAdapter().getCount() == 1);
        StubServer.Request sent = StubServer.current().last("/userapi/record/searchRecord");
        assertEquals("作业", sent.params.get("content"));
        assertEquals(ME, sent.params.get("identifier"));
        assertEquals("班主任王老师", text(found, 0, R.id.name));
        assertEquals("明天交刑法作业", text(found, 0, R.id.message));
    }

    /**
     * The second history record is a shared article: its msg field is JSON text nested inside the
     * reply JSON, hence the escaped quotes, and its extJson carries post id 302. Tapping the share
     * card must fetch detail for post 302 and open ArticleDetailActivity with a MainPost extra
     * that carries the shared title.
     */
    @Test
    public void aPostSharedInTheChatHistoryOpensThePostWhenTapped() {
        signIn(TestUser.ID, ""); // the history screen reads the IM identifier as a number
        StubServer.current().put("/userapi/record/getFriendRecordByTime", "{\"code\":0,\"msg\":\"success\",\"data\":["
                + "{\"msg\":\"{\\\"type\\\":1,\\\"content\\\":\\\"明天交刑法作业\\\"}\",\"mc\":1,\"st\":1765900000,\"fuId\":2001,\"tId\":1001,\"mtype\":1,\"timestamp\":1765900000000},"
                + "{\"msg\":\"{\\\"type\\\":20,\\\"content\\\":\\\"文章分享\\\",\\\"extJson\\\":{\\\"id\\\":302,\\\"title\\\":\\\"刑法总则三轮复习法\\\"}}\",\"mc\":20,\"st\":1765900060,\"fuId\":2001,\"tId\":1001,\"mtype\":1,\"timestamp\":1765900060000}]}");
        SearchImHistoryActivity.startInstanceActivity(main);
        SearchImHistoryActivity search = open(main, SearchImHistoryActivity.class);
        EditText box = search.findViewById(R.id.edit_content);
        box.setText("作业");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.list_view);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.getAdapter().getView(0, null, found).performClick();
        ImHistoryActivity history = open(search, ImHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        rows.scrollToPosition(1); // the shared post under the teacher's message
        // A RecyclerView binds only rows inside its laid-out range, so after the scroll the test
        // polls until position 1 has a holder.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View card = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_content);

        card.performClick();
        ArticleDetailActivity post = open(history, ArticleDetailActivity.class);
        assertEquals("302", StubServer.current().last("/bbsapi/post/getPostDetail").params.get("postId"));
        assertEquals("刑法总则三轮复习法", ((MainPost) post.getIntent().getSerializableExtra("mainPost")).getTitle());
    }

    /**
     * With userIdOne in the user info, the first row of the group list must be the create entry.
     * An empty name must toast and send nothing. A named group must go to createGroup with that
     * name and with the user's identifier as Owner_Account.
     */
    @Test
    public void aClassTeacherCreatesAGroupThatNeedsAName() {
        signIn(",\"userIdOne\":3001"); // a class teacher's staff account
        MyGroupActivity.startInstanceActivity(main, 0);
        MyGroupActivity groups = open(main, MyGroupActivity.class);
        ListView list = groups.findViewById(R.id.list_view);
        assertEquals("创建群", text(list, 0, R.id.name));
        list.performItemClick(null, 0, 0);
        CreateGroupActivity create = open(groups, CreateGroupActivity.class);

        TextView done = ((TitleView) create.findViewById(R.id.title_view)).rightText1;
        done.performClick();
        assertEquals("请输入群名称", toast());
        assertNull(StubServer.current().last("/userapi/group/createGroup"));
        ((EditText) create.findViewById(R.id.edit_content)).setText("2026主观题冲刺班");
        done.performClick();
        waitFor(create::isFinishing);
        StubServer.Request sent = StubServer.current().last("/userapi/group/createGroup");
        assertEquals("2026主观题冲刺班", sent.params.get("Name"));
        assertEquals(ME, sent.params.get("Owner_Account"));
        assertEquals("创建成功", toast());
    }

    /** A fresh class group the user owns, opened as its chat. */
    private ChatActivity ownerChat() {
        signIn("");
        String gid = String.valueOf(System.nanoTime() % 1000000000L);
        // This is the same owner setup as the first test. The group id is nanoTime modulo one
        // billion, so separate tests get separate groups; for example, a nanoTime of
        // 12345678901234 gives "678901234".
        TIMGroupManager.getInstance().modifyMemberInfo(new TIMGroupManager.ModifyMemberInfoParam(gid, ME).setRoleType(400), null);
        ChatActivity.startInstanceActivity(main, TIMConversationType.Group, gid, "2026法考冲刺群", "");
        ChatActivity chat = open(main, ChatActivity.class);
        waitFor(() -> ChatActivity.groupMemberList != null && ChatActivity.groupMemberList.size() == 1);
        return chat;
    }

    /**
     * Opens the group detail from the chat's title button and returns it once the member count
     * text reads one member, so callers tap its entries only after it has loaded.
     */
    private static GroupDetailActivity detail(ChatActivity chat) {
        chat.findViewById(R.id.right1_).performClick();
        GroupDetailActivity detail = open(chat, GroupDetailActivity.class);
        waitFor(() -> "查看1名群成员".equals(((TextView) detail.findViewById(R.id.group_number)).getText().toString()));
        return detail;
    }

    /** Taps an entry of the chat's "more" panel by its label. */
    static void more(Activity chat, String label) {
        // Each grid entry is built anew from the adapter and matched by its view tag rather than
        // its position, because the panel holds different entries for an owner and for a member. A
        // label that is not found fails the test with an AssertionError that names it.
        chat.findViewById(R.id.more).performClick();
        GridView grid = chat.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (label.equals(v.getTag())) {
                grid.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the more panel");
    }

    /**
     * The first listing asks for folder id 0 and shows one folder. The reply is replaced before
     * the folder is tapped, so the second request, for id 12, returns one file, and the title then
     * shows the name of the opened folder.
     */
    @Test
    public void groupFilesListTheFoldersAndAFolderOpensItsFiles() {
        GroupDetailActivity detail = detail(ownerChat());
        detail.findViewById(R.id.file).performClick();
        GroupFileActivity files = open(detail, GroupFileActivity.class);
        RecyclerView list = files.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("0", StubServer.current().last("/userapi/group/getGroupFile").params.get("id"));
        assertEquals("刑法讲义", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        StubServer.current().put("/userapi/group/getGroupFile", "{\"code\":0,\"msg\":\"success\",\"data\":{\"list\":"
                + "[{\"id\":13,\"parentId\":12,\"name\":\"总则笔记.pdf\",\"size\":2048,\"fileUrl\":\"https://f.sellatia.com/13.pdf\",\"createTime\":1765800000000}]}}");
        View row = list.getChildAt(0).findViewById(R.id.name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent(); // the row inside its swipe-menu frame
        row.performClick();
        waitFor(() -> "12".equals(StubServer.current().last("/userapi/group/getGroupFile").params.get("id")) && list.getChildCount() == 1
                && "总则笔记.pdf".equals(((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString()));
        assertEquals("12", StubServer.current().last("/userapi/group/getGroupFile").params.get("id"));
        assertEquals("总则笔记.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("刑法讲义", ((TitleView) files.findViewById(R.id.title_view)).title.getText().toString());
    }

    /**
     * The homework reply is set before the entry is tapped, so the list shows that one item, and
     * its request must use action type 2. Tapping the item opens HomeworkActivity, which must show
     * the title and a time line starting with the author and two spaces.
     */
    @Test
    public void aHomeworkOfTheGroupOpensItsDetail() {
        GroupDetailActivity detail = detail(ownerChat());
        StubServer.current().put("/userapi/group/getGroupAction", "{\"code\":0,\"msg\":\"success\",\"data\":{\"list\":[{\"id\":82,\"title\":\"案例分析：盗窃与诈骗\","
                + "\"content\":\"周五前提交\",\"username\":\"班主任王老师\",\"beginDate\":1765800000000,\"endDate\":1766400000000,\"readNum\":3,\"isDone\":0,\"type\":2}]}}");
        detail.findViewById(R.id.homework).performClick();
        GroupActionListActivity works = open(detail, GroupActionListActivity.class);
        ListView list = works.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("2", StubServer.current().last("/userapi/group/getGroupAction").params.get("type"));
        list.performItemClick(null, 0, 0);
        HomeworkActivity work = open(works, HomeworkActivity.class);
        assertEquals("案例分析：盗窃与诈骗", ((TextView) work.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) work.findViewById(R.id.time)).getText().toString().startsWith("班主任王老师  "));
    }

    /** Opens the daily-question list from the chat's more menu, with its one stored question loaded. */
    private DailyQuestionPostActivity dailyQuestions(ChatActivity chat) {
        more(chat, "每日一题");
        DailyQuestionPostActivity post = open(chat, DailyQuestionPostActivity.class);
        ListView questions = post.findViewById(R.id.list_view);
        waitFor(() -> questions.getAdapter().getCount() == 1);
        return post;
    }

    /**
     * The daily-question list must be requested with the group id taken from the chat's gid extra.
     * Tapping today's question on the detail screen must start DailyQuestionDetailActivity as the
     * next started activity.
     */
    @Test
    public void theOwnerPicksADailyQuestionAndMembersSeeTodays() {
        ChatActivity chat = ownerChat();
        DailyQuestionPostActivity post = dailyQuestions(chat);
        ListView questions = post.findViewById(R.id.list_view);
        assertEquals(chat.getIntent().getStringExtra("gid"), StubServer.current().last("/userapi/question/getDailyQuestionQuestion").params.get("groupId"));
        assertEquals("共同犯罪的认定", text(questions, 0, R.id.title));

        GroupDetailActivity detail = detail(chat);
        detail.findViewById(R.id.dayly_question).performClick();
        DailyQuestionActivity today = open(detail, DailyQuestionActivity.class);
        // The question text is reached by position: child 0 of the content view, then its child 1,
        // then that view's child 0. Any change to this nesting breaks the lookup.
        TextView question = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) today.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getChildAt(0);
        waitFor(() -> "今日题目：正当防卫的限度".equals(question.getText().toString()));
        assertEquals("今日题目：正当防卫的限度", question.getText().toString());
        question.performClick();
        Intent page = shadowOf(today).getNextStartedActivity();
        assertEquals(DailyQuestionDetailActivity.class.getName(), page.getComponent().getClassName());
    }

    /**
     * Once the list has loaded one question, the stub is switched to an error reply, and a search
     * by title must then empty the adapter and hide the list.
     */
    @Test
    public void aFailedSearchOfDailyQuestionsEmptiesTheList() {
        ChatActivity chat = ownerChat();
        DailyQuestionPostActivity post = dailyQuestions(chat);
        ListView questions = post.findViewById(R.id.list_view);
        StubServer.current().put("/userapi/question/getDailyQuestionQuestion", "{\"code\":500,\"msg\":\"系统繁忙\",\"data\":null}");
        EditText box = post.findViewById(R.id.edit_content);
        box.setText("正当防卫");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait checks the title parameter as well, so it cannot pass on the earlier successful
        // request, which carried no such title.
        waitFor(() -> "正当防卫".equals(StubServer.current().last("/userapi/question/getDailyQuestionQuestion").params.get("title")) && questions.getAdapter().getCount() == 0);
        assertEquals(View.GONE, questions.getVisibility()); // no stale row left to tap
    }

    /**
     * Starting the call from the more panel must send startGroupVoice with the group id and the
     * identifier, and must open VoiceCallActivity with room number 52013 in its intent. The static
     * isInChat flag must be set at that point. Cancelling and confirming the dialog must finish
     * the screen, send finishGroupVoice and clear the flag.
     */
    @Test
    public void theOwnerStartsAGroupVoiceCall() {
        ChatActivity chat = ownerChat();
        more(chat, "群语音通话");
        VoiceCallActivity call = open(chat, VoiceCallActivity.class);
        assertEquals(chat.getIntent().getStringExtra("gid"), StubServer.current().last("/userapi/group/startGroupVoice").params.get("groupId"));
        assertEquals(ME, StubServer.current().last("/userapi/group/startGroupVoice").params.get("identifier"));
        assertEquals(52013, call.getIntent().getIntExtra("roomNumber", 0));
        assertTrue(VoiceCallActivity.isInChat);
        call.findViewById(R.id.cancel_call).performClick(); // the caller ends the call for everyone
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(call::isFinishing);
        assertEquals(chat.getIntent().getStringExtra("gid"), StubServer.current().last("/userapi/group/finishGroupVoice").params.get("groupId"));
        assertFalse(VoiceCallActivity.isInChat);
    }

    /**
     * Submitting with no title must toast and send nothing. A filled form must send addGroupAction
     * as type 2 for this group, and the homework list must then show two items with the new one
     * first.
     */
    @Test
    public void thePublishedHomeworkNeedsATitleAndShowsInTheHomeworkList() {
        ChatActivity chat = ownerChat();
        more(chat, "发布作业");
        CreateGroupActionActivity create = open(chat, CreateGroupActionActivity.class);
        // The form's controls are found by position: child 0 is the title box, child 2 is a text
        // box filled with 3, and child 3 is the submit control.
        ViewGroup form = (ViewGroup) ((ViewGroup) ((ViewGroup) create.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        form.getChildAt(3).performClick();
        assertEquals("请输入标题", toast());
        assertNull(StubServer.current().last("/userapi/group/addGroupAction"));
        ((EditText) form.getChildAt(0)).setText("民法总则第5章练习");
        ((EditText) form.getChildAt(2)).setText("3");
        form.getChildAt(3).performClick();
        waitFor(create::isFinishing);
        StubServer.Request sent = StubServer.current().last("/userapi/group/addGroupAction");
        assertEquals("2", sent.params.get("type"));
        assertEquals(chat.getIntent().getStringExtra("gid"), sent.params.get("groupId"));

        GroupDetailActivity detail = detail(chat);
        detail.findViewById(R.id.homework).performClick();
        ListView works = open(detail, GroupActionListActivity.class).findViewById(R.id.list_view);
        waitFor(() -> works.getAdapter().getCount() == 2);
        assertEquals("民法总则第5章练习", text(works, 0, R.id.title));
    }
}
