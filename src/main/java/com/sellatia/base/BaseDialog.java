package com.sellatia.base;

import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;

/**
 * @description: 基础dialog
 */
public class BaseDialog extends RxAppCompatDialogFragment {

}
