/*
 * Shows a bottom dialog that lists one group's users, where each user can be checked, plus a
 * toggle that checks or unchecks all of them. The list itself is a child SortFragmentFragment that
 * shares checkMap with this dialog. After each check change the dialog takes the map back from the
 * child and redraws the toggle icon. When the host is CreateGroupActivity, confirming hands the
 * map to it; cancelling hands back nothing.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.CreateGroupActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.SortFragmentFragment;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;
import java.util.Map;

public class ChooseInGroupMemberDialog extends DialogFragment {

    Context context;
    String _name;
    TextView cancel;
    TextView ok;
    TextView chooseAll;
    TextView className;
    List<IMUser> imUserList;
    /**
     * Keyed by account; a user counts as checked only when the stored value is non-empty.
     */
    Map<String, String> checkMap;
    SortFragmentFragment sortFragmentFragment;

    /**
     * Fields are assigned directly; name becomes the header text, and the map reference is the one
     * later mutated by toggleAll.
     */
    public static ChooseInGroupMemberDialog getInstance(String name, List<IMUser> imUserList, Map<String, String> checkMap){
        ChooseInGroupMemberDialog chooseInGroupMemberDialog = new ChooseInGroupMemberDialog();
        chooseInGroupMemberDialog._name = name;
        chooseInGroupMemberDialog.imUserList = imUserList;
        chooseInGroupMemberDialog.checkMap = checkMap;
        return chooseInGroupMemberDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_choose_in_group_menber, container, false);
        ok = v.findViewById(R.id.ok);
        cancel = v.findViewById(R.id.cancel);
        chooseAll = v.findViewById(R.id.choose_all);
        className = v.findViewById(R.id.name);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A host other than CreateGroupActivity receives nothing, and the dialog simply
                // closes.
                if (getActivity() != null && getActivity() instanceof CreateGroupActivity){
                    ((CreateGroupActivity)getActivity()).setCheckMap(checkMap);
                }
                dismiss();
            }
        });

        className.setText(_name);
        chooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAll();
            }
        });
        sortFragmentFragment = SortFragmentFragment.getInstance(null, true);
        sortFragmentFragment.setImUserList(imUserList);
        sortFragmentFragment.setCheckMap(checkMap);
        // commit() is asynchronous, so the listener set on the next line is already in place
        // before the child's view exists.
        getChildFragmentManager().beginTransaction().replace(R.id.content, sortFragmentFragment).commit();
        sortFragmentFragment.setListener(new SortFragmentFragment.OnItemCheckChangeListener() {
            @Override
            public void onChange() {
                // The child's map replaces the field, so later toggles mutate whatever map the
                // child returned.
                checkMap = sortFragmentFragment.getCheckMap();
                refreshBtn();
            }
        });
        // Sets the initial icon from the map passed in, before any change.
        refreshBtn();
        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Full screen width, 80% of the screen height, anchored to the bottom; a 2000 px tall
        // screen gives 1600 px.
        context = getActivity();
        final Dialog dialog = new Dialog(context, R.style.theme_fragment_dialog_bottom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DeviceUtil.getScreenWidth(context);
        lp.height = (int)(DeviceUtil.getScreenHeight(context) * 0.8);
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Chooses the checked or unchecked drawable from isChooseAll; bounds must be set for
     * setCompoundDrawables to draw it.
     */
    private void refreshBtn(){
        Drawable img;
        if (isChooseAll())
            img = getResources().getDrawable(R.drawable.check_ic_p_big);
        else
            img = getResources().getDrawable(R.drawable.check_ic_n_big);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        chooseAll.setCompoundDrawables(img, null, null, null);
    }

    /**
     * With every listed user already checked, removes only those accounts, keeping entries for
     * users outside this list; otherwise adds each account mapped to itself. With a null list or
     * map it does nothing.
     */
    private void toggleAll(){
        if (imUserList == null || checkMap == null){
            return;
        }

        if (isChooseAll()){
            for (IMUser imUser : imUserList){
                checkMap.remove(imUser.getAccount());
            }
        }else {
            for (IMUser imUser : imUserList){
                checkMap.put(imUser.getAccount(), imUser.getAccount());
            }
        }
        refreshBtn();
        // Pushes the updated map so the child's checkboxes match.
        if (sortFragmentFragment != null){
            sortFragmentFragment.setCheckMap(checkMap);
        }
    }

    private boolean isChooseAll(){
        // An empty list or empty map counts as not all checked, so toggleAll on an empty map
        // checks everyone.
        if (imUserList == null || imUserList.size() == 0 || checkMap == null || checkMap.size() ==0){
            return false;
        }
        for (IMUser imUser : imUserList){
            String checked = checkMap.get(imUser.getAccount());
            if (TextUtils.isEmpty(checked)){
                return  false;
            }
        }
        return true;
    }
}
