/*
 * Runs the home screen's VPN session through UnifiedSDK and reports results to the view as state
 * text, connected or disconnected calls, and errors. Login first pushes a backend host and carrier
 * to the application, then signs in anonymously if the backend is not already logged in. Connect
 * and disconnect start and stop a session and keep the shared ROS.vpnOpened flag in step with the
 * outcome. From construction on, a self-rescheduling chain queries the VPN state 500 ms after each
 * answer and mirrors it into ROS.currentState and the view until stopPolling clears the flag.
 */
package com.master.free.vpn.ui.home;

import android.app.Activity;
import android.os.Handler;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.data.Country;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.rules.TrafficRule;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.callbacks.TrafficListener;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.master.free.vpn.Helpers.ROS;
import com.master.free.vpn.MainApp;
import com.master.free.vpn.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class HomeFragmentPresenter
        implements HomeFragmentContract.Presenter,
        TrafficListener {

  private HomeFragmentContract.View view;
  private static VPNState mVpnState = VPNState.PAUSED;
  final UnifiedSDK sdk = UnifiedSDK.getInstance();
  private Activity context;
  /**
   * Read only when a delayed tick fires, so clearing it ends the chain at the next tick; nothing
   * shown sets it back to true.
   */
  private boolean polling = true;

  /**
   * Asks the SDK backend on every call rather than caching the result.
   */
  private boolean isLoggedIn() {
    return UnifiedSDK.getInstance().getBackend().isLoggedIn();
  }

  public HomeFragmentPresenter(HomeFragmentContract.View view, Activity context) {
    this.view = view;
    this.context = context;
    // Starts polling at once, so the constructor must run on a thread with a Looper for the
    // Handler in stateHandler.
    stateHandler();
  }

  public void loginToVpn() {
    // Runs before the login check, so the host and carrier are pushed on every call, even when
    // already logged in.
    setLoginParams("https://backend.northghost.com","YOUR_CARRIER_ID");
    if (!isLoggedIn()) {
      // Registered only on the path that performs a login.
      UnifiedSDK.addTrafficListener(this);
      AuthMethod method = AuthMethod.anonymous();
      UnifiedSDK.getInstance().getBackend().login(method, new Callback<User>() {
        @Override
        public void success(User result) {
          view.changeStateText("Logged in");
        }

        @Override
        public void failure(VpnException e) {
          view.handleError(e);
        }
      });
    }
  }

  @Override
  public void checkRemainingTraffic() {

  }

  @Override
  public void changeCountry(Country country) {

  }

  @Override
  public void onTrafficUpdate(long bytesTx, long bytesRx) {
  }

  @Override
  public void connectToVpn() {
    view.changeStateText(context.getString(R.string.connecting));

    // Passed as the order of transports the SDK may fall back through, beside the primary
    // transport set below.
    List<String> transportFallback = new ArrayList<>();
    transportFallback.add("hydra");
    transportFallback.add("openvpn_tcp");
    transportFallback.add("openvpn_udp");

    // Wildcard domain patterns used for a DNS bypass rule in the session config.
    final List<String> bypassDomains = new LinkedList<>();
    bypassDomains.add("*facebook.com");
    bypassDomains.add("*wtfismyip.com");
    UnifiedSDK.getInstance().getVPN()
            .start(new SessionConfig.Builder()
                    .withReason("m_ui")
                    .withTransportFallback(transportFallback)
                    .withTransport("hydra")
                    .withVirtualLocation(getSelectedCountry())
                    .addDnsRule(TrafficRule.Builder.bypass().fromDomains(bypassDomains))
                    .build(), new CompletableCallback() {
              @Override
              public void complete() {
                // The shared flag is set before the view is told, so view code that reads
                // ROS.vpnOpened sees the new state.
                ROS.vpnOpened = true;
                view.isConnected();
                view.changeStateText("Connected");
              }

              @Override
              public void error(VpnException e) {
                view.handleError(e);
              }
            });
  }


  @Override
  public String getCurrentServer() {
    return "";
  }

  private String getSelectedCountry() {
    // Returns "" when no country has been stored under this key.
    return Hawk.get("SELECTED_COUNTRY", "");
  }

  @Override
  public void disconnectFromVpn() {
    // Stops with the same reason string that connectToVpn uses when starting.
    UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
      @Override
      public void complete() {
        ROS.vpnOpened = false;
        view.isDisconnected();
        view.changeStateText(context.getString(R.string.disconnected));
      }

      @Override
      public void error(VpnException e) {
        // Stop failures go to showError, while login and start failures go to handleError.
        view.showError(e);
      }
    });
  }

  /**
   * The context's application must be a MainApp, or the cast throws ClassCastException.
   */
  public void setLoginParams( String newHost, String newCarrierId) {
    ((MainApp) context.getApplication()).setNewHostAndCarrier(newHost,newCarrierId);
  }



  // Polls the VPN state every 500 ms
  private void stateHandler() {
    // A new Handler is made on every tick and bound to the calling thread's Looper.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (polling) {
          getVpnState();
        }
      }
    }, 500);
  }

  /** Ends the state polling; the view calls it when it goes away. */
  void stopPolling() {
    polling = false;
  }

  private void getVpnState() {
    UnifiedSDK.getVpnState(new Callback<VPNState>() {
      @Override
      public void success(VPNState vpnState) {
        // Rescheduling comes first, so every successful answer keeps the chain alive whatever
        // state it reports.
        stateHandler();
        // States not matched below, such as an idle or paused one, leave the text "" and still
        // overwrite ROS.currentState and the view; the connecting and disconnecting branches leave
        // ROS.vpnOpened unchanged.
        String text = "";
        if (vpnState == VPNState.CONNECTED) {
          text = context.getString(R.string.connected);
          ROS.vpnOpened = true;
        } else if (vpnState == VPNState.CONNECTING_VPN) {
          text = context.getString(R.string.connecting);

        } else if (vpnState == VPNState.DISCONNECTING) {
          text = context.getString(R.string.disconnecting);

        } else if (vpnState == VPNState.CONNECTING_CREDENTIALS) {
          ROS.log("TEST disconnected" + vpnState);

          text = context.getString(R.string.credentials);
          ROS.vpnOpened = false;
        }

        ROS.currentState = text;
        view.changeStateText(text);
        view.checkVPNOpened();
      }

      @Override
      public void failure(VpnException ignore) {
        // A failed query is dropped, but the next tick is still scheduled.
        stateHandler();
      }
    });
  }
}
