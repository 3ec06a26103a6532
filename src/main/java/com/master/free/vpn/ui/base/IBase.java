/*
 * Base view and presenter contracts that screen contracts such as BuyFragmentContract extend.
 */
package com.master.free.vpn.ui.base;

public interface IBase {

    interface View {

        void initView();

        void initVariables();

        void showError(String s);

        void showError(Throwable e);
    }

    interface Presenter {

    }

}
