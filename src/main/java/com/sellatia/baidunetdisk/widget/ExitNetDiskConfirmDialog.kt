/*
 * Asks the user to confirm logging out of the net disk. The confirm button calls the shared
 * manager's exitLogin and then closes the dialog, and the cancel button only closes it.
 */
package com.sellatia.baidunetdisk.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sellatia.baidunetdisk.BaiduNetDiskManager
import com.sellatia.baidunetdisk.R

class ExitNetDiskConfirmDialog : Dialog {
    constructor(context: Context) : super(context, R.style.Dialog) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit_login)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Logout runs before dismiss, so the dialog stays open until exitLogin returns.
                BaiduNetDiskManager.getInstance().exitLogin()
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }

        })
    }
}
