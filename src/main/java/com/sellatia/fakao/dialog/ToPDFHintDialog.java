/*
 * Shows a popup that cannot be cancelled after a PDF export. It titles the result by name and
 * offers two actions on the given url: copying it to the clipboard or opening it with an
 * ACTION_VIEW intent. Each constructor fills exactly one of the three source objects: category,
 * memoryCategory or memoryPaper. onCreate picks one of two layouts from showDn, builds the title
 * from whichever source object is set, and routes the close, copy and browser views to onClick.
 * Every branch of onClick ends by dismissing the dialog.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.MemoryCategory;
import com.sellatia.fakao.entry.MemoryPaperList;
import com.sellatia.fakao.util.DeviceUtil;

public class ToPDFHintDialog extends Dialog implements View.OnClickListener{

    private ImageView close;
    private TextView title;

    private LinearLayout copyLayout;
    private LinearLayout toBrowserLayout;

    private Category category;
    private String url;
    /**
     * Selects the pdf_hint_dialog_dn layout. The MemoryCategory and MemoryPaperList constructors
     * force it on, the three-argument Category constructor leaves it false, and the four-argument
     * constructor lets the caller decide.
     */
    boolean showDn;
    private MemoryCategory memoryCategory;
    private MemoryPaperList memoryPaper;
    @Override
    protected void onStart() {
        super.onStart();
        // Makes the window background transparent each time the dialog starts, so only the
        // inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public ToPDFHintDialog(Context context, Category category, String url) {
        super(context, R.style.theme_dialog);
        this.category = category;
        this.url = url;
    }

    public ToPDFHintDialog(Context context, String url, MemoryCategory category) {
        super(context, R.style.theme_dialog);
        this.memoryCategory = category;
        this.url = url;
        this.showDn = true;
    }

    public ToPDFHintDialog(Context context, String url, MemoryPaperList memoryPaper) {
        super(context, R.style.theme_dialog);
        this.memoryPaper = memoryPaper;
        this.url = url;
        this.showDn = true;
    }

    public ToPDFHintDialog(Context context, Category category, String url, boolean showDn) {
        super(context, R.style.theme_dialog);
        this.category = category;
        this.url = url;
        this.showDn = showDn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(showDn){
            setContentView(R.layout.pdf_hint_dialog_dn);
        }else {
            setContentView(R.layout.pdf_hint_dialog);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is three quarters of the screen width, e.g. a 1080 px wide screen gives 810
        // px.
        params.width = DeviceUtil.getScreenWidth(getContext())*3/4;
        getWindow().setAttributes(params);


        title = (TextView) findViewById(R.id.title);
        // Later checks would override earlier ones, but each constructor sets only one source
        // object, so just one block applies. For a Category an empty name falls back to its
        // content. An empty MemoryCategory content or MemoryPaperList name clears the name
        // instead.
        String name = "PDF";
        if(category!=null){
            if(TextUtils.isEmpty(category.getName())){
                name = category.getContent();
            }else {
                name = category.getName();
            }
        }
        if(memoryCategory!=null){
            if(TextUtils.isEmpty(memoryCategory.getContent())){
                name = "";
            }else {
                name = memoryCategory.getContent();
            }
        }
        if(memoryPaper!=null){
            if(TextUtils.isEmpty(memoryPaper.getName())){
                name = "";
            }else {
                name = memoryPaper.getName();
            }
        }
        // An empty name, including an empty fallback, switches to the generic PDF success title
        // instead of quoting a name.
        if(!TextUtils.isEmpty(name)){
            title.setText(String.format("“%s”导出成功", name));
        }else {
            title.setText(String.format("PDF导出成功"));
        }

        close = (ImageView) findViewById(R.id.close);
        copyLayout = (LinearLayout) findViewById(R.id.copy_layout);
        toBrowserLayout = (LinearLayout) findViewById(R.id.to_browser_layout);

        close.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        toBrowserLayout.setOnClickListener(this);

        // The dialog can only be closed through its own controls, because back presses and outside
        // taps are ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close:
                dismiss();
                break;

            case R.id.copy_layout:
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null, in which case a failure toast is shown. Either
                // way the dialog is dismissed after the attempt.
                if(cm != null){
                    ClipData mClipData = ClipData.newPlainText("newPlainTextLabel", url);
                    cm.setPrimaryClip(mClipData);
                    MyApplication.getMyApplication().toast("复制成功", Toast.LENGTH_SHORT);
                }else {
                    MyApplication.getMyApplication().toast("复制失败，系统不支持复制", Toast.LENGTH_SHORT);
                }
                dismiss();
                break;

            case R.id.to_browser_layout:
                // Opening an arbitrary url can throw, for example when no installed app handles
                // the intent. In that case the exception message is toasted and the dialog still
                // closes.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                }catch (Exception e){
                    MyApplication.getMyApplication().toast(e.getMessage(), Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
                dismiss();
                break;
        }
    }
}
