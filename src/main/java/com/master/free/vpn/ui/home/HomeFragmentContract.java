/*
 * Defines the two sides of the home screen's presenter and view. The presenter takes VPN actions
 * such as login, connect, disconnect and country change, and the view receives state text and
 * connection results.
 */
package com.master.free.vpn.ui.home;

import com.anchorfree.partner.api.data.Country;
import com.master.free.vpn.ui.base.IBase;

interface HomeFragmentContract {
    interface Presenter {
        void connectToVpn();
        void disconnectFromVpn();
        void changeCountry(Country country);
        void loginToVpn();
        String getCurrentServer();
        void checkRemainingTraffic();
    }

    interface View extends IBase.View{
        void changeStateText(String state);
        void isConnected();
        void isDisconnected();
        void handleError(Throwable e);
        void checkVPNOpened();
    }

}
