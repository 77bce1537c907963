package com.sellatia.fakao.im;

import static com.sellatia.fakao.im.ChatTest.toast;
import static com.sellatia.fakao.im.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.CreateGroupActivity;
import com.sellatia.fakao.activity.im.ForbidSpeakActivity;
import com.sellatia.fakao.activity.im.GroupActionListActivity;
import com.sellatia.fakao.activity.im.GroupDetailActivity;
import com.sellatia.fakao.activity.im.GroupMemberListActivity;
import com.sellatia.fakao.activity.im.MyGroupActivity;
import com.sellatia.fakao.activity.im.SearchImHistoryActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.StubServer;

/** Class groups over the in-memory IM: run from the group chat (members, announcements, check-ins, mute all), created by a teacher; chat-history search. */
@RunWith(AppTestRunner.class)
public class ImGroupTest {

    private static final String ME = "u" + TestUser.ID;
    private MainActivity main;

    /** The user's info as the server hands it out, with the IM identity; then the IM sign-in the messages tab does with it. */
    private void signIn(String moreFields) {
        TestUser.login();
        StubServer.current().put("/userapi/exam/userExamAndLearn", "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":" + TestUser.ID
                + ",\"name\":\"测试用户\",\"phone\":\"13800000000\",\"identifier\":\"" + ME + "\",\"sigOne\":\"sig-" + TestUser.ID + "\"" + moreFields + "}}");
        TIMManager.getInstance().login(ME, "sig-" + TestUser.ID, null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ME.equals(MyApplication.getMyApplication().getUserInfo().getIdentifier()));
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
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

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theGroupOwnerSeesMembersAnnouncementsAndCheckInsAndMutesTheGroup() {
        signIn("");
        String gid = String.valueOf(System.nanoTime() % 1000000000L); // a fresh group: the IM stand-in keeps its groups for the whole run
        // the user owns this class group on the IM server
        TIMGroupManager.getInstance().modifyMemberInfo(new TIMGroupManager.ModifyMemberInfoParam(gid, ME).setRoleType(400), null);
        ChatActivity.startInstanceActivity(main, TIMConversationType.Group, gid, "2026法考冲刺群", "");
        ChatActivity chat = open(main, ChatActivity.class);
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
    }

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
}
