package com.valrevia.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevia.adapter.SwitchAccountFragmentAdapter;
import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.manager.QGFragmentManager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.view.AddAccountDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面的首页: 有已登录的主账号时列出它的小号 (选择进入、默认登录、添加小号、换账号),
 * 否则是账号登录页
 */
public class SwitchAccountFragment extends AccountLoginFragment {

    private QGUserInfo mainUser;
    private final List<QGUserInfo.BindUsers> bindUsers = new ArrayList<>();
    private SwitchAccountFragmentAdapter adapter;
    private Button addButton;
    private TextView changeText;

    private QGUserInfo currentMainUser() {
        QGUserInfo user = NutLoginManager.getInstance().mLoginUser;
        if (user == null) {
            user = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        }
        return user;
    }

    @Override
    protected String getRootName() {
        mainUser = currentMainUser();
        return mainUser == null ? super.getRootName() : "R.layout.qg_fragment_switch_account";
    }

    @Override
    protected String getTitle() {
        return mainUser == null ? super.getTitle() : "R.string.qg_switch_account";
    }

    @Override
    protected void onRootViewInflated(View rootView) {
        if (mainUser == null) {
            super.onRootViewInflated(rootView);
            return;
        }
        TextView accountText = (TextView) findView("R.id.qg_switch_account_name");
        accountText.setText("当前账号：" + mainUser.getUserdata().getUsername());
        RecyclerView list = (RecyclerView) findView("R.id.qg_switch_account_list");
        addButton = (Button) findView("R.id.qg_switch_account_add");
        changeText = (TextView) findView("R.id.qg_switch_account_change");
        addButton.setOnClickListener(listener);
        changeText.setOnClickListener(listener);

        bindUsers.clear();
        if (mainUser.getUserdata().getBindUsers() != null) {
            bindUsers.addAll(mainUser.getUserdata().getBindUsers());
        }
        adapter = new SwitchAccountFragmentAdapter(mActivity, bindUsers, (InitData) DataManager.getInstance().getData("initData"));
        adapter.setOnSelectItemListener(new SwitchAccountFragmentAdapter.onSelectItemListener() {
            @Override
            public void onClick(int position) {
                enterGame(mainUser.getAuthtoken(), bindUsers.get(position).getUid());
            }
        });
        adapter.setmOnDefaultClickListener(new SwitchAccountFragmentAdapter.onDefaultClickListener() {
            @Override
            public void onClick(int position) {
                setAutoLogin(bindUsers.get(position));
            }
        });
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(adapter);
        if (NutLoginManager.getInstance().mLoginUser == null) {
            refreshBindUsers();
        }
    }

    /**
     * 已在游戏中时, 小号和角色以服务器上的为准 (角色在登录后才上报)
     */
    private void refreshBindUsers() {
        String parameter = new QGParameter(mActivity)
                .addParameter("authToken", mainUser.getAuthtoken())
                .create();
        HttpRequest<QGUserInfo> request = new HttpRequest<QGUserInfo>() {
            @Override
            public void onSuccess(QGUserInfo user) {
                if (user.getUserdata().getBindUsers() != null) {
                    bindUsers.clear();
                    bindUsers.addAll(user.getUserdata().getBindUsers());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                showToast(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/user/loginByToken");
        DataManager.getInstance().requestHttp(request);
    }

    @Override
    public void onClicks(int viewId) {
        if (mainUser == null) {
            super.onClicks(viewId);
        } else if (viewId == addButton.getId()) {
            showAddAccount();
        } else if (viewId == changeText.getId()) {
            // Another main account; the one logged in stays until a new sub-account is chosen.
            NutLoginManager.getInstance().mLoginUser = null;
            QGFragmentManager.getInstance(mActivity).add(new AccountLoginFragment());
        }
    }

    /**
     * 默认登录的小号记在服务器上, 下次登录直接进入
     */
    private void setAutoLogin(QGUserInfo.BindUsers user) {
        String parameter = new QGParameter(mActivity)
                .addParameter("authToken", mainUser.getAuthtoken())
                .addParameter("subUid", user.getUid())
                .addParameter("autoLogin", user.getAutoLogin())
                .create();
        NutLoginManager.getInstance().post(parameter, "/v1/user/setSubUserAutoLogin", true);
    }

    private void showAddAccount() {
        new AddAccountDialog(mActivity) {
            @Override
            public void onDismiss(String name) {
                if (name.isEmpty()) {
                    return;
                }
                final AddAccountDialog dialog = this;
                String parameter = new QGParameter(mActivity)
                        .addParameter("authToken", mainUser.getAuthtoken())
                        .addParameter("nickName", name)
                        .create();
                HttpRequest<QGUserInfo> request = new HttpRequest<QGUserInfo>() {
                    @Override
                    public void onSuccess(QGUserInfo user) {
                        dialog.dismiss();
                        bindUsers.clear();
                        bindUsers.addAll(user.getUserdata().getBindUsers());
                        adapter.notifyDataSetChanged();
                        showToast("添加小号成功");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        dialog.setErrMsg(message);
                    }
                }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/user/addSubUser");
                DataManager.getInstance().requestHttp(request);
            }
        }.show();
    }
}
