/*
 * Shows a non-cancelable alert as soon as the fragment's view is inflated, reading the message and
 * a "from" tag from the hosting activity's intent extras. The code given to the constructor picks
 * the dialog title and what the right button does. Code "9999" uses the system title and always
 * logs out, finishes the activity and exits the process. Any other code, empty included, uses the
 * plain title and logs out and exits only when "from" is "slider_limit"; otherwise the button just
 * closes the dialog and the activity.
 */
package com.valrevia.fragment.usercenter;

import android.text.TextUtils;
import android.view.View;

import com.valrevia.fragment.BaseFragment;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.utils.LogUtil;
import com.valrevia.view.AlertDialog;

public class LimitFragment extends BaseFragment {
    /**
     * Selects the dialog variant in showLimitedDialog; null and empty both take the first branch
     * because TextUtils.isEmpty is true for either.
     */
    private String code = "";

    public LimitFragment(String code) {
        super();
        this.code = code;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void onRootViewInflated(View root) {
        LogUtil.d("quickgame", "onRootViewInflated");
        // The message comes from the "message" extra, so the activity must have been started with
        // an extras bundle.
        showLimitedDialog(mActivity.getIntent().getExtras().getString("message"));
    }

    @Override
    protected String getRootName() {
        return "R.layout.qg_fragment_limit";
    }

    public void showLimitedDialog(String message) {
        final String from = mActivity.getIntent().getExtras().getString("from");
        String logoutText = getString("R.string.qg_usercenter_limit_logout");
        // With from equal to "slider_limit" the button shows the localized logout text; for any
        // other value it shows a fixed literal label.
        String btnText = from.equals("slider_limit") ? logoutText : "我知道了";
        if (TextUtils.isEmpty(code)) {
            AlertDialog alertDialog = new AlertDialog(mActivity, null, getString("R.string.qg_limited_title"), message,
                    "", btnText) {
                @Override
                public void onDismiss() {
                }
            };
            alertDialog.setClickListener(new AlertDialog.onClick() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    if (from.equals("slider_limit")) {
                        alertDialog.dismiss();
                        // Logs out before finishing so the session is cleared before the activity
                        // and process go away.
                        NutLoginManager.getInstance().logout(mActivity);
                        mActivity.finish();
                        // Exiting after finish ends the whole process, not only this screen.
                        System.exit(0);
                    } else {
                        alertDialog.dismiss();
                        mActivity.finish();
                    }

                }
            });
            // With cancel and the close control both disabled, the right button is the only way to
            // leave the dialog.
            alertDialog.setCancelable(false);
            alertDialog.hideClose();
            alertDialog.show();
        } else if (code.equals("9999")) {
            AlertDialog alertDialog = new AlertDialog(mActivity, null, getString("R.string.qg_limited_title_system"), message,
                    "", btnText) {
                @Override
                public void onDismiss() {
                }
            };
            alertDialog.setClickListener(new AlertDialog.onClick() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    alertDialog.dismiss();
                    NutLoginManager.getInstance().logout(mActivity);
                    mActivity.finish();
                    System.exit(0);
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.hideClose();
            alertDialog.show();
        } else {
            AlertDialog alertDialog = new AlertDialog(mActivity, null, getString("R.string.qg_limited_title"), message,
                    "", btnText) {
                @Override
                public void onDismiss() {
                }
            };
            alertDialog.setClickListener(new AlertDialog.onClick() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    if (from.equals("slider_limit")) {
                        alertDialog.dismiss();
                        NutLoginManager.getInstance().logout(mActivity);
                        mActivity.finish();
                        System.exit(0);
                    } else {
                        // Leaves the login session in place; only the dialog and the activity
                        // close.
                        alertDialog.dismiss();
                        mActivity.finish();
                    }
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.hideClose();
            alertDialog.show();
        }
    }
}
