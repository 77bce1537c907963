/*
 * Runs as a signed-in user against a stub server. Each test drives the screens by tapping views,
 * then checks the requests the server recorded and what the list shows afterwards. openList, pick
 * and fill are the shared steps. Every test starts from a list with one address, whose request id
 * is 1.
 */
package com.sellatia.address;

import static com.sellatia.shop.Ui.text;
import static com.sellatia.shop.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sellatia.address.addresslist.AddressListActivity;
import com.sellatia.address.dialog.CityListView;
import com.sellatia.address.editaddress.EditAddressActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.shop.Ui;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/**
 * Delivery addresses: the list, adding one with the city dialog (it reads back), editing one, deleting one (it
 * leaves the list), a form mistake; the legacy list and editor deleting one after confirming.
 */
@RunWith(AppTestRunner.class)
public class AddressTest {
    /**
     * Endpoint the new-address editor posts to; its recorded parameters are checked after saving.
     */
    private static final String INSERT = "/jxuserapi/userAddress/insert";

    @Before
    public void signIn() {
        Ui.signIn();
    }

    private static AddressListActivity openList() {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // The result of waitFor is asserted, so a list that never gets rows fails here instead of
        // later.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() > 0));
        return list;
    }

    /**
     * Collects every CityListView under v depth-first into out and returns out, so all of the
     * dialog's lists can be searched.
     */
    private static List<CityListView> cityLists(View v, List<CityListView> out) {
        if (v instanceof CityListView) out.add((CityListView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cityLists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Taps the row showing this name in the city dialog's lists (rows are bound through each list's own adapter). */
    private static void pick(Dialog dialog, String name) {
        // a user taps once the pager has scrolled to the new list: time passes, and the frames that
        // would run its scroll animation (none are drawn here) are stepped by hand
        TestLooper.idleFor(Duration.ofSeconds(1));
        View pager = dialog.findViewById(R.id.pager);
        pager.computeScroll();
        pager.computeScroll();
        for (CityListView list : cityLists(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // getView without a recycled view builds a new row, and that row's click handler
                // makes the pick.
                View row = list.getAdapter().getView(i, null, list);
                // The name must be a whole field of the row text, either at the start or between |
                // separators, so a name that only prefixes a longer entry does not match.
                if (text(row).startsWith(name + "|") || text(row).contains("|" + name + "|")) {
                    row.performClick();
                    return;
                }
            }
        }
        // Fails the test when no list has a row for the name.
        throw new AssertionError("no " + name + " in the city dialog");
    }

    private static void fill(Activity edit, String name, String phone, String detail) {
        ((EditText) edit.findViewById(R.id.name)).setText(name);
        ((EditText) edit.findViewById(R.id.phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.detail_address)).setText(detail);
    }

    @Test
    public void anAddressAddedWithTheCityDialogReadsBackInTheList() {
        AddressListActivity list = openList();
        assertTrue(text(list), text(list).contains("张三") && text(list).contains("北京市 海淀区 中关村大街1号"));
        // The list request must name the signed-in user as a bracketed list of ids.
        assertEquals("[" + TestUser.ID + "]", StubServer.current().last("/jxuserapi/userAddress/listForRuserId").params.get("userIds"));

        list.findViewById(R.id.add_address).performClick();
        EditAddressActivity edit = Ui.next(list, EditAddressActivity.class);
        fill(edit, "李四", "13900000002", "体育西路100号");
        edit.findViewById(R.id.province).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog city = ShadowDialog.getLatestDialog();
        // Province, city and district are picked in this order, and each pick brings up the next
        // list.
        pick(city, "广东省");
        pick(city, "广州市");
        pick(city, "天河区");
        city.findViewById(R.id.ok).performClick();
        // The province field shows all three picks joined by single spaces.
        assertEquals("广东省 广州市 天河区", text(edit, R.id.province));

        ((TitleView) edit.findViewById(R.id.title_view)).rightText1.performClick();
        // The right title text saves, and the editor finishing shows the save is done before the
        // insert parameters are read.
        assertTrue(waitFor(edit::isFinishing));
        StubServer.Request insert = StubServer.current().last(INSERT);
        assertEquals("李四", insert.params.get("username"));
        assertEquals("天河区", insert.params.get("district"));

        AddressListActivity again = openList();
        // A freshly opened list must now hold two rows: the original one and the new one with its
        // full address.
        assertTrue(waitFor(() -> ((ListView) again.findViewById(R.id.list_view)).getAdapter().getCount() == 2));
        assertTrue(text(again), text(again).contains("李四") && text(again).contains("广东省 广州市 天河区 体育西路100号"));
    }

    @Test
    public void anEditedAddressReadsBackAndAnEmptyReceiverIsNotSent() {
        AddressListActivity list = openList();
        ListView rows = list.findViewById(R.id.list_view);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.edit).performClick();
        EditAddressActivity edit = Ui.next(list, EditAddressActivity.class);
        // The editor opens filled in from the first row.
        assertEquals("北京市 海淀区", text(edit, R.id.province));
        assertEquals("张三", ((EditText) edit.findViewById(R.id.name)).getText().toString());

        ((EditText) edit.findViewById(R.id.name)).setText("");
        TitleView title = edit.findViewById(R.id.title_view);
        title.rightText1.performClick();
        // An empty receiver is refused with a toast.
        assertEquals("请输入收货人", Ui.toast());
        ((EditText) edit.findViewById(R.id.phone)).setText("1380000");
        ((EditText) edit.findViewById(R.id.name)).setText("张三丰");
        title.rightText1.performClick();
        // A seven-digit phone fails the phone check even after the name has been filled in again.
        assertEquals("请输入正确的手机号", Ui.toast());
        // Time is allowed to pass so that a late request would be recorded before the null check.
        Ui.settle(200);
        assertNull(StubServer.current().last("/jxuserapi/userAddress/update"));

        ((EditText) edit.findViewById(R.id.phone)).setText("13800000009");
        title.rightText1.performClick();
        assertTrue(waitFor(edit::isFinishing));
        StubServer.Request update = StubServer.current().last("/jxuserapi/userAddress/update");
        // The update targets the row's id 1 and carries the new name and phone.
        assertEquals("1", update.params.get("id"));
        assertEquals("张三丰", update.params.get("username"));
        assertEquals("13800000009", update.params.get("phone"));

        AddressListActivity again = openList();
        assertTrue(text(again), waitFor(() -> text(again).contains("张三丰") && text(again).contains("13800000009")));
        // Editing replaces the entry instead of adding one, so the count stays at 1.
        assertEquals(1, ((ListView) again.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void anAddressDeletedInTheEditorIsGoneFromTheListOnReturn() {
        // The controller is kept so that the same list activity can be paused and resumed later.
        ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class,
                new Intent().putExtra("type", 1)).setup();
        ListView rows = c.get().findViewById(R.id.list_view);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.edit).performClick();
        EditAddressActivity edit = Ui.next(c.get(), EditAddressActivity.class);
        // submit asks for confirmation in a BaseHintDialog, and only its yes button sends the
        // delete.
        edit.findViewById(R.id.submit).performClick();
        ((com.sellatia.widget.dialog.BaseHintDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("1", StubServer.current().last("/jxuserapi/userAddress/delete").params.get("id"));

        // Returning to the list is simulated with pause and resume; the row disappears only if the
        // list reloads at that point.
        c.pause().resume();
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 0));
    }

    @Test
    public void theLegacyEditorRefusesATooLongNameAndDeletesTheAddressOnceConfirmed() {
        // A plain Activity acts as the caller for the legacy list's static starter.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        com.sellatia.fakao.activity.AddressListActivity.startInstanceActivity(me);
        com.sellatia.fakao.activity.AddressListActivity list = Ui.next(me, com.sellatia.fakao.activity.AddressListActivity.class);
        ListView rows = list.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1));
        // Ui.row is also the failure message, so a mismatch shows the row's text.
        assertTrue(Ui.row(rows, 0), Ui.row(rows, 0).contains("张三|13800000001|") && Ui.row(rows, 0).contains("北京市 海淀区 中关村大街1号"));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.edit).performClick();
        com.sellatia.fakao.activity.EditAddressActivity edit = Ui.next(list, com.sellatia.fakao.activity.EditAddressActivity.class);
        assertEquals("北京市 海淀区", text(edit, R.id.province));

        ((EditText) edit.findViewById(R.id.name)).setText("张三丰张三丰张三丰张三丰");
        ((TitleView) edit.findViewById(R.id.title_view)).rightText1.performClick();
        // A twelve-character name is over the ten-character limit.
        assertEquals("收货人不能超过10个字符", Ui.toast());
        Ui.settle(200);
        assertNull(StubServer.current().last("/jxuserapi/userAddress/update"));

        edit.findViewById(R.id.submit).performClick();
        ((com.sellatia.widget.dialog.BaseHintDialog) ShadowDialog.getLatestDialog()).yes.performClick();
        assertTrue(waitFor(edit::isFinishing));
        // The legacy editor deletes through deleteById and confirms with a toast.
        assertEquals("1", StubServer.current().last("/jxuserapi/userAddress/deleteById").params.get("id"));
        assertEquals("删除成功", Ui.toast());
    }
}
