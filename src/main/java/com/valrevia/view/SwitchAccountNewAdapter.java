/*
 * Binds a list of bound accounts to rows of a switch-account list, each row showing a nickname, an
 * avatar, a nested role list that can be expanded or collapsed, a sale-status badge, a last-login
 * tag and a default-login checkbox. getView inflates or recycles a row through the Item holder and
 * tints it from the theme string held by InitData. It also rewires every click listener with the
 * row's current position. Row clicks, role clicks and the enter area all report through
 * onSelectItemListener. The checkbox rewrites the autoLogin flags in the shared list, saves
 * defaultUid, refreshes the list and then calls onDefaultClickListener, so the select, tv-default
 * and default listeners must be set before the list first renders or is tapped, since they are
 * called without null checks.
 */
package com.valrevia.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevia.entity.InitData;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.InitManager;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.QGSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountNewAdapter extends BaseAdapter {
    private Context context;
    private List<QGUserInfo.BindUsers> bindUsers;
    private LayoutInflater layoutInflater;
    private ItemChcekListener mListener;
    private onSelectItemListener mOnSelectItemListener;
    private onTvDefaultClickListener mOnTvDefaultClickListener;
    private onDefaultClickListener mOnDefaultClickListener;
    private InitData initData;
    /**
     * Position of the row last drawn or tapped as the default-login account; starts at 0 and is
     * read only by the checkbox styling in getView.
     */
    private int lastPos = 0;
    private boolean isexpand;
    /**
     * Uid of the first account at construction; rows whose uid equals it show the last-login tag.
     * It stays null when the list starts empty and is not updated if the list changes later.
     */
    private String lastLoginUid;
    /**
     * Guards the one-time tv-default callback fired when row 0 is first bound; once cleared it
     * stays false for the adapter's life.
     */
    private boolean isFirst = true;

    /**
     * Keeps the caller's list by reference, so flag changes made here (expand, autoLogin) land in
     * that same list.
     */
    public SwitchAccountNewAdapter(Context ctt, List<QGUserInfo.BindUsers> bindUsers, InitData initData) {
        this.context = ctt;
        this.bindUsers = bindUsers;
        this.initData = initData;
        layoutInflater = LayoutInflater.from(ctt);
        // An empty list leaves lastLoginUid null, and equals(null) in getView is then false for
        // every row.
        if (bindUsers.size() > 0) {
            lastLoginUid = bindUsers.get(0).getUid();
        }

    }

    @Override
    public int getCount() {
        return bindUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return bindUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Item item = null;
        // Text colors come from the initData held by DataManager, while setBackground, getTheme
        // and getBackTheme read the constructor's initData.
        InitData initModel = (InitData) DataManager.getInstance().getData("initData");
        // Holder pattern: views are looked up once when a row is inflated and stored in the tag,
        // so recycled rows skip findViewById. Resource ids are resolved by name through
        // QGSdkUtils.getResId.
        if (view == null) {
            item = new Item();
            // Inflated with the parent but not attached, so the row gets layout params from the
            // parent.
            view = layoutInflater.inflate(QGSdkUtils.getResId(context, "R.layout.qg_switch_account_list_item_new"), parent, false);
            item.norole = (TextView) view.findViewById(QGSdkUtils.getResId(context, "R.id.nut_switch_account_norole"));
            item.tv_switch_account_lastchoose = (TextView) view.findViewById(QGSdkUtils.getResId(context, "R.id.nut_tv_switch_account_lastchoose"));
            item.qg_switch_account_role_listview = (ListView) view.findViewById(QGSdkUtils.getResId(context, "R.id.qg_switch_account_role_listview"));
            item.rl_account_root = (RelativeLayout) view.findViewById(QGSdkUtils.getResId(context, "R.id.nut_rl_account_root"));
            item.switch_account_uid = (TextView) view.findViewById(QGSdkUtils.getResId(context, "R.id.switch_account_uid"));
            item.tv_switch_account_show = (TextView) view.findViewById(QGSdkUtils.getResId(context, "R.id.tv_switch_account_show"));
            item.switchaccount_rolelogo_bg = (ImageView) view.findViewById(QGSdkUtils.getResId(context, "R.id.switchaccount_rolelogo_bg"));
            item.ll_enter = (LinearLayout) view.findViewById(QGSdkUtils.getResId(context, "R.id.nut_ll_enter"));
            item.rlCheckbox = (RelativeLayout) view.findViewById(QGSdkUtils.getResId(context, "R.id.nut_rl_checkbox"));
            item.tv_switch_account_status = (TextView) view.findViewById(QGSdkUtils.getResId(context, "R.id.nut_tv_switch_account_status"));
            item.tv_sel = (TextView) view.findViewById(QGSdkUtils.getResId(context, "R.id.nut_tv_sel"));
            item.nut_rl_switch_account_status = (RelativeLayout) view.findViewById(QGSdkUtils.getResId(context, "R.id.nut_rl_switch_account_status"));
            view.setTag(item);
        } else {
            item = (Item) view.getTag();
        }
        // The theme string is stored without a leading '#', so one is prepended before
        // Color.parseColor, which throws on a string that is not a valid color.
        item.tv_switch_account_show.setTextColor(Color.parseColor("#" + initModel.getAppAuthInfo().getTheme()));
        item.tv_switch_account_lastchoose.setTextColor(Color.parseColor("#" + initModel.getAppAuthInfo().getTheme()));
        setBackground(item.rl_account_root);
        // Listeners are reset on every bind because rows are recycled; each closure captures this
        // call's position, so a reused view reports its new row rather than the old one.
        item.rl_account_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectItemListener.onClick(position);
            }
        });
        // Fires once per adapter, on the first binding of row 0, handing that row's tv_sel view to
        // the tv-default listener.
        if (position == 0 && isFirst) {
            mOnTvDefaultClickListener.onClick((item.tv_sel));
            isFirst = false;
        }
        if (bindUsers.size() != 0) {
            item.switch_account_uid.setText(bindUsers.get(position).getNickName());
        }
        // When the flag is on, every row shows the same avatar loaded from the path on
        // InitManager; otherwise the ImageView keeps whatever it already had.
        if (InitManager.getInstance().useAvatar) {
            Uri uri = Uri.parse(InitManager.getInstance().cpuseAvatarPath);
            item.switchaccount_rolelogo_bg.setImageURI(uri);
        }
        // Role display has three cases: a null list hides the toggle and nested list (norole's
        // visibility is left as it was), an empty list hides all three, and a non-empty list fills
        // the nested ListView.
        if (bindUsers.get(position).getRoleList() != null) {//角色列表不为空
            if (!bindUsers.get(position).getRoleList().isEmpty()) { //roleList 里面 有数据
                try {
                    // With exactly one role the full list is shown and the toggle is hidden, since
                    // there is nothing to expand; its text is still set to the collapse label.
                    if (bindUsers.get(position).getRoleList().size() == 1) {//当只有一个角色信息时
                        SwitchAccountRoleAdapter adapter = new SwitchAccountRoleAdapter(context, bindUsers.get(position).getRoleList());
                        adapter.setOnItemClickListener(new SwitchAccountRoleAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick() {
                                mOnSelectItemListener.onClick(position);
                            }
                        });
                        item.qg_switch_account_role_listview.setAdapter(adapter);
                        item.qg_switch_account_role_listview.setVisibility(View.VISIBLE);
                        // The nested ListView is sized to its content after each adapter change.
                        setListViewHeightBasedOnChildren(item.qg_switch_account_role_listview);
                        item.tv_switch_account_show.setVisibility(View.GONE);
                        item.tv_switch_account_show.setText("收起");

                    } else if (bindUsers.get(position).getRoleList().size() > 1) {//当有多个角色信息时
                        // The expanded state lives on the account object, so it survives recycling
                        // and notifyDataSetChanged. Expanded rows get the full role list with the
                        // collapse label (收起); collapsed rows get a one-item list of the first
                        // role with the "view more roles" label (查看更多角色). Example: with 3 roles,
                        // collapsed shows 1 row and expanded shows 3.
                        if (bindUsers.get(position).isExpand()) {
                            item.norole.setVisibility(View.GONE);
                            item.qg_switch_account_role_listview.setVisibility(View.VISIBLE);
                            QGUserInfo.roleList firstRole = bindUsers.get(position).getRoleList().get(0);
                            List<QGUserInfo.roleList> roleLists = new ArrayList<>();
                            //清除所有数据
                            roleLists.clear();
                            //添加数据
                            roleLists.add(firstRole);
                            SwitchAccountRoleAdapter adapter = new SwitchAccountRoleAdapter(context, bindUsers.get(position).getRoleList());
                            adapter.setOnItemClickListener(new SwitchAccountRoleAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick() {
                                    mOnSelectItemListener.onClick(position);

                                }
                            });
                            item.qg_switch_account_role_listview.setAdapter(adapter);
                            setListViewHeightBasedOnChildren(item.qg_switch_account_role_listview);
                            item.tv_switch_account_show.setVisibility(View.VISIBLE);
                            item.tv_switch_account_show.setText("收起");

                        } else {
                            item.norole.setVisibility(View.GONE);
                            item.qg_switch_account_role_listview.setVisibility(View.VISIBLE);
                            QGUserInfo.roleList firstRole = bindUsers.get(position).getRoleList().get(0);
                            List<QGUserInfo.roleList> roleLists = new ArrayList<>();
                            //清除所有数据
                            roleLists.clear();
                            //添加数据
                            roleLists.add(firstRole);
                            SwitchAccountRoleAdapter adapter = new SwitchAccountRoleAdapter(context, roleLists);
                            adapter.setOnItemClickListener(new SwitchAccountRoleAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick() {
                                    mOnSelectItemListener.onClick(position);
                                }
                            });
                            item.qg_switch_account_role_listview.setAdapter(adapter);
                            setListViewHeightBasedOnChildren(item.qg_switch_account_role_listview);
                            item.tv_switch_account_show.setVisibility(View.VISIBLE);
                            item.tv_switch_account_show.setText("查看更多角色");
                        }
                    }
                } catch (Exception e) {
                    Log.e("quickgame", "parse role info erro :" + e.toString());
                }
            } else {
                item.tv_switch_account_show.setVisibility(View.GONE);
                item.norole.setVisibility(View.GONE);
                item.qg_switch_account_role_listview.setVisibility(View.GONE);
            }
        } else {
            item.tv_switch_account_show.setVisibility(View.GONE);
            item.qg_switch_account_role_listview.setVisibility(View.GONE);
        }
        // Final copies let the click handler reach this row's views.
        final TextView tvSwitchAccountShow = item.tv_switch_account_show;
        final ListView qgSwitchAccountRoleListview = item.qg_switch_account_role_listview;
        item.tv_switch_account_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's current text is the state check: the "view more roles" label means
                // collapsed, and any other text means expanded. Each branch flips isExpand on the
                // account, swaps the label, installs a new role adapter and resizes the nested
                // ListView.
                if (tvSwitchAccountShow.getText().toString().equals("查看更多角色")) {
                    bindUsers.get(position).setExpand(true);
                    tvSwitchAccountShow.setText("收起");
                    SwitchAccountRoleAdapter adapter = new SwitchAccountRoleAdapter(context, bindUsers.get(position).getRoleList());
                    adapter.setOnItemClickListener(new SwitchAccountRoleAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick() {
                            mOnSelectItemListener.onClick(position);
                        }
                    });
                    qgSwitchAccountRoleListview.setAdapter(adapter);
                    setListViewHeightBasedOnChildren(qgSwitchAccountRoleListview);
                } else {
                    bindUsers.get(position).setExpand(false);
                    tvSwitchAccountShow.setText("查看更多角色");
                    // Collapsing keeps only the first role in a fresh one-element list; get(0)
                    // relies on the list being non-empty, which holds whenever the toggle is
                    // visible (more than one role).
                    QGUserInfo.roleList firstRole = bindUsers.get(position).getRoleList().get(0);
                    List<QGUserInfo.roleList> roleLists = new ArrayList<>();
                    //清除所有数据
                    roleLists.clear();
                    //添加数据
                    roleLists.add(firstRole);
                    SwitchAccountRoleAdapter adapter = new SwitchAccountRoleAdapter(context, roleLists);
                    adapter.setOnItemClickListener(new SwitchAccountRoleAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick() {
                            mOnSelectItemListener.onClick(position);
                        }
                    });
                    qgSwitchAccountRoleListview.setAdapter(adapter);
                    setListViewHeightBasedOnChildren(qgSwitchAccountRoleListview);
                }
            }
        });
        // Tags the account that was first in the list at construction as the last one logged in.
        if (bindUsers.get(position).getUid().equals(lastLoginUid)) {//最后一次登陆账号
            item.tv_switch_account_lastchoose.setVisibility(View.VISIBLE);
        } else {
            item.tv_switch_account_lastchoose.setVisibility(View.GONE);
        }


        // SELLING (交易中) and LISTING (出售中) show the badge with the theme text color and the themed
        // status background. CHECKING (审核中) shows gray text and leaves the badge background as it
        // was. Any other value hides the badge.
        if (bindUsers.get(position).getSale().equals("SELLING")) {//交易中
            item.nut_rl_switch_account_status.setVisibility(View.VISIBLE);
            item.tv_switch_account_status.setText("交易中");
            item.tv_switch_account_status.setTextColor(Color.parseColor("#" + initModel.getAppAuthInfo().getTheme()));
            item.nut_rl_switch_account_status.setBackgroundResource(getBackTheme());
        } else if (bindUsers.get(position).getSale().equals("LISTING")) {//出售中
            item.nut_rl_switch_account_status.setVisibility(View.VISIBLE);
            item.tv_switch_account_status.setText("出售中");
            item.tv_switch_account_status.setTextColor(Color.parseColor("#" + initModel.getAppAuthInfo().getTheme()));
            item.nut_rl_switch_account_status.setBackgroundResource(getBackTheme());
        } else if (bindUsers.get(position).getSale().equals("CHECKING")) {//审核中
            item.nut_rl_switch_account_status.setVisibility(View.VISIBLE);
            item.tv_switch_account_status.setText("审核中");
            item.tv_switch_account_status.setTextColor(Color.parseColor("#8d8d8d"));
        } else {//默认的
            item.nut_rl_switch_account_status.setVisibility(View.GONE);
        }


        // Net effect of this block and the next: the checkbox is themed exactly when this
        // account's autoLogin is 1. If it is 1, lastPos becomes this position, so the later test
        // reaches the else branch, where the scan finds this account and keeps the themed
        // background; otherwise both blocks apply the plain background.
        if (bindUsers != null && bindUsers.size() != 0) {
            if (bindUsers.get(position).getAutoLogin() == 1) {//自动登录状态为 1 时显示选中样式
                lastPos = position;
                item.rlCheckbox.setBackgroundResource(getTheme());
            } else {//标记被取消
                item.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
            }
        }
        // Example: rows 0..2 with autoLogin 0,1,0. Binding row 1 sets lastPos=1 and themes it;
        // binding row 2 fails the autoLogin test here and gets the plain background.
        if (lastPos != position || bindUsers.get(position).getAutoLogin() != 1) {//刷新的 view 不是选中的 ，那么 就是未选中
            item.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
        } else {
            boolean notChecked = true;
            for (int i = 0; i < bindUsers.size(); i++) {
                if (bindUsers.get(i).getAutoLogin() == 1) {
                    notChecked = false;
                }
            }
            if (notChecked) {//未选中
                item.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
            } else {//选中的点击
                item.rlCheckbox.setBackgroundResource(getTheme());
            }
        }
        //默认 ui 变化
        item.rlCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current default turns it off: the flag is cleared, the saved
                // defaultUid is emptied and the box goes plain.
                if (bindUsers.get(position).getAutoLogin() == 1) {//当前选中
                    bindUsers.get(position).setAutoLogin(0);
                    lastPos = position;
                    QGSdkUtils.saveString(context, "defaultUid", "");
                    v.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
                    Toaster.showShort("小号关闭默认登录成功");
                    notifyDataSetChanged();
                } else {//当前未被选中点击其中一个
                    // Clears the flag on every account before setting this one. This
                    // keeps a single default account.
                    for (QGUserInfo.BindUsers user : bindUsers) {
                        user.setAutoLogin(0);
                    }
                    // The tapped view is styled at once; notifyDataSetChanged then redraws the
                    // other visible rows, so the previous default loses its themed background.
                    v.setBackgroundResource(getTheme());
                    lastPos = position;
                    bindUsers.get(position).setAutoLogin(1);
                    QGSdkUtils.saveString(context, "defaultUid", bindUsers.get(position).getUid());
                    Toaster.showShort("小号开启默认登录成功");
                    notifyDataSetChanged();
                }
                // Called after either branch, once the flags and the saved uid are already
                // updated.
                mOnDefaultClickListener.onClick(position);
            }
        });
        // The enter area reports the same selection as tapping the row or one of its roles.
        item.ll_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectItemListener.onClick(position);
            }
        });
        return view;
    }

    /**
     * Chooses the row's background selector from the first three characters of the theme. A theme
     * matching none of the six prefixes leaves the background unchanged, which on a recycled row
     * is whatever the previous bind set.
     */
    private void setBackground(RelativeLayout view) {
        InitData data = (InitData) DataManager.getInstance().getData("initData");
        if (initData.getAppAuthInfo().getTheme().startsWith("1CC")) {
            view.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_blue"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("07C")) {
            view.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_green"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("404")) {
            view.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_black"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("663")) {
            view.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_purple"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("FC4")) {
            view.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_red"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("FF7")) {
            view.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_orange"));
        }
    }

    /**
     * Holder for one row's views, stored as that row's tag.
     */
    public static class Item {
        TextView norole;
        TextView tv_switch_account_status;
        TextView tv_switch_account_lastchoose;
        ListView qg_switch_account_role_listview;
        RelativeLayout rl_account_root;
        TextView switch_account_uid;
        TextView tv_switch_account_show;
        TextView tv_sel;
        ImageView switchaccount_rolelogo_bg;
        LinearLayout ll_enter;
        RelativeLayout rlCheckbox;
        RelativeLayout nut_rl_switch_account_status;
    }

    public void setmOnDefaultClickListener(onDefaultClickListener mOnDefaultClickListener) {
        this.mOnDefaultClickListener = mOnDefaultClickListener;
    }

    /**
     * 点击checkbox回调接口
     */
    public interface ItemChcekListener {
        public void onResult(int pos, View view);
    }

    /**
     * 默认回调接口
     */
    public interface onDefaultClickListener {
        public void onClick(int pos);
    }

    public void setOnCheckedListener(ItemChcekListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the row position when the row, its enter area or any role inside it is tapped.
     */
    public interface onSelectItemListener {
        void onClick(int pos);
    }

    public void setOnSelectItemListener(onSelectItemListener listener) {
        this.mOnSelectItemListener = listener;
    }

    /**
     * Receives the tv_sel view of row 0, once, on its first bind.
     */
    public interface onTvDefaultClickListener {
        void onClick(TextView tv);
    }

    public void setOnTvDefaultClickListener(onTvDefaultClickListener listener) {
        this.mOnTvDefaultClickListener = listener;
    }


    /**
     * Height of the last item measured by setListViewHeightBasedOnChildren; it carries that value
     * into the method's final sum.
     */
    private int measuredHeight;

    /**
     * Sizes a ListView to show all its items without scrolling by measuring each item
     * unconstrained and summing the heights. The result is the item heights, plus one divider
     * between each pair, plus one more copy of the last item's height. Example: 3 items of 50px
     * with a 2px divider give 150 + 2*2 + 50 = 204px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A ListView without an adapter keeps its current height.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0,len=listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            measuredHeight = listItem.getMeasuredHeight();

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // Writing the height into the existing params and setting them back makes the ListView lay
        // out again at the new size.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1)+ measuredHeight);// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Picks the checkbox background from the theme when the view is selected, or the plain one
     * otherwise; unlike getTheme, an unmatched theme leaves a selected box unchanged.
     */
    private void setDefaultBox(RelativeLayout rlCheckbox, InitData initData) {
        if (rlCheckbox.isSelected()) {
            if (initData.getAppAuthInfo().getTheme().startsWith("1CC")) {
                rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_blue"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("07C")) {
                rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_green"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("404")) {
                rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_black"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("663")) {
                rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_purple"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("FC4")) {
                rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_red"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("FF7")) {
                rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_orange"));
            }
        } else {
            rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
        }
    }

    /**
     * 设置默认小号选择框主题
     */
    private int getTheme() {
        if (initData.getAppAuthInfo().getTheme().startsWith("1CC")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_blue");
        } else if (initData.getAppAuthInfo().getTheme().startsWith("07C")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_green");
        } else if (initData.getAppAuthInfo().getTheme().startsWith("404")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_black");
        } else if (initData.getAppAuthInfo().getTheme().startsWith("663")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_purple");
        } else if (initData.getAppAuthInfo().getTheme().startsWith("FC4")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_red");
        } else {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_orange");
        }
    }

    /**
     * 账号状态背景主题
     */
    private int getBackTheme() {
        if (initData.getAppAuthInfo().getTheme().startsWith("1CC")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_status_bg_blue");
        } else if (initData.getAppAuthInfo().getTheme().startsWith("07C")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_status_bg_green");
        } else if (initData.getAppAuthInfo().getTheme().startsWith("404")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_status_bg_black");
        } else if (initData.getAppAuthInfo().getTheme().startsWith("663")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_status_bg_purple");
        } else if (initData.getAppAuthInfo().getTheme().startsWith("FC4")) {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_status_bg_red");
        } else {
            return QGSdkUtils.getResId(context, "R.drawable.nut_set_status_bg_orange");
        }
    }
}
