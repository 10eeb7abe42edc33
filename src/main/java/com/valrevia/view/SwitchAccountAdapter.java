/*
 * Turns the list of bound sub-accounts into rows for a ListView, each with nickname, sale badge,
 * role sublist, last-login label and a default-login box drawn in the theme colour. getView
 * inflates a row or reuses one through the Item holder, fills it from the entry at that position,
 * then attaches click handlers that report to listeners set through the setters. The listeners are
 * called without checks, so they must be set before rows are shown or clicked. The default box's
 * look comes from the shared lastPos and each entry's autoLogin flag; the toggle handler changes
 * both and calls notifyDataSetChanged so visible rows are rebound.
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
import android.widget.Button;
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

/**
 * Lists the bound sub-accounts, one row each with nickname, roles, a sale-status badge and a
 * default-login toggle. The toggle handler keeps at most one entry with autoLogin 1 by clearing
 * every entry before setting a new one.
 */
public class SwitchAccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed to the constructor is kept as is, and the toggle handler writes autoLogin
     * straight into its entries, so the caller sees those changes in its own list.
     */
    private List<QGUserInfo.BindUsers> bindUsers;

    /**
     * 缓存选中的item
     */
    private Item defaultItem = null;
    private LayoutInflater layoutInflater;
    /**
     * Set in the constructor to the uid of the first entry. Any row whose uid equals it shows the
     * last-choice label.
     */
    private String lastLoginUid;
    /**
     * Called with the clicked position after every toggle of an ACTIVE row's default box, whether
     * it was turned on or off.
     */
    private SwitchAccountAdapter.onDefaultClickListener mOnDefaultClickListener;
    private SwitchAccountAdapter.onSelectItemListener mOnSelectItemListener;
    private SwitchAccountAdapter.onTvDefaultClickListener mOnTvDefaultClickListener;
    /**
     * Constructor copy of InitData, read by getTheme and setBackground; getView reads its own copy
     * from DataManager for the text colours.
     */
    private InitData initData;
    private SwitchAccountAdapter.ItemChcekListener mListener;
    private boolean isexpand;
    //最后一次选择的view的position
    private  int lastPos = 0;
    /**
     * Height of the last child measured by setListViewHeightBasedOnChildren, added once more into
     * the height it sets.
     */
    private int measuredHeight;

    public void setmOnDefaultClickListener(SwitchAccountAdapter.onDefaultClickListener mOnDefaultClickListener) {
        this.mOnDefaultClickListener = mOnDefaultClickListener;
    }

    public void setOnCheckedListener(ItemChcekListener mListener) {
        this.mListener = mListener;
    }

    public void setOnSelectItemListener(onSelectItemListener mOnSelectItemListener) {
        this.mOnSelectItemListener = mOnSelectItemListener;
    }

    public void setOnTvDefaultClickListener(onTvDefaultClickListener mOnTvDefaultClickListener){
        this.mOnTvDefaultClickListener = mOnTvDefaultClickListener;
    }

    /**
     * Only stores references and creates the inflater. An empty list leaves lastLoginUid null, so
     * no row shows the last-choice label.
     */
    public SwitchAccountAdapter(Context context, List<QGUserInfo.BindUsers> bindUsers, InitData initData) {
        this.context = context;
        this.bindUsers = bindUsers;
        this.initData = initData;
        this.layoutInflater = LayoutInflater.from(context);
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
        // The id is the position itself, so ids change when entries move in the list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Item item;
        View inflate = null;
        // Fetched from DataManager on every call and used only for the text colours below. It
        // hides the field of the same name within this method.
        final InitData initData = (InitData) DataManager.getInstance().getData("initData");
        if (convertView == null) {
            item = new Item();
            // Layout and view ids are looked up by name through QGSdkUtils.getResId, so the names
            // must match the resources the host app ships.
            inflate = this.layoutInflater.inflate( QGSdkUtils.getResId(context,"R.layout.qg_switch_account_list_item_new"), parent, false);

            item.switch_account_btn_choose = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.switch_account_btn_choose")
            );
            item.norole = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.switch_account_norole"));
            item.switch_account_lastchoose = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.switch_account_lastchoose"));
            item.tv_switch_account_lastchoose = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.tv_switch_account_lastchoose"));
            item.qg_switch_account_role_listview = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.qg_switch_account_role_listview"));

            item.rl_account_root = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.nut_rl_account_root"));
            item.switch_account_rname = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.switch_account_rname"));
            item.switch_account_sname = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.switch_account_sname"));
            item.switch_account_uid = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.switch_account_uid"));
            item.tv_switch_account_show = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.tv_switch_account_show"));
            item.tv_default = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.tv_default"));
            item.switch_account_roleinfo_layout = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.switch_account_roleinfo_layout"));
            item.switchaccount_rolelogo_bg = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.switchaccount_rolelogo_bg"));
            item.qg_account_check_default = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.qg_account_check_default"));
            item.iv_enter = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.iv_enter"));
            item.rl_enter = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.rl_item"));
            item.ll_enter = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.ll_enter"));
            item.rlCheckbox = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.rl_checkbox"));
            item.nut_rl_account_status = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.nut_rl_account_status"));
            item.nutViewEnter = inflate.findViewById(
                    QGSdkUtils.getResId(context,"R.id.nut_view_enter"));
            //文字使用主题色
            item.tv_switch_account_show.setTextColor(Color.parseColor("#"+ initData.getAppAuthInfo().getTheme()));
            item.tv_switch_account_lastchoose.setTextColor(Color.parseColor("#"+ initData.getAppAuthInfo().getTheme()));
            // pos records the position this view is bound to and is updated when the view is
            // reused for another position. The toggle handler compares it with the position now bound.
            item.pos = position;
            // Runs only when a row is inflated. A reused row keeps the background set when it was
            // created.
            setBackground(item.rl_account_root);
            // Fires only when a new view is inflated for position 0, passing that row's checkbox
            // container. A reused view bound to position 0 does not fire it.
            if (position ==0){
                mOnTvDefaultClickListener.onClick(item.rlCheckbox);
            }
            inflate.setTag(item);
        } else {
            // Reused view: the holder comes from the tag set when it was inflated.
            item = (Item) convertView.getTag();
            inflate = convertView;
            // Moving the view to another position resets isExpand, so the new row starts
            // collapsed.
            if (item.pos != position) {
                item.isExpand = false;
                item.pos = position;
            }
        }

        //绑定角色list
        if (bindUsers.get(position).getSale().equals("SELLING")) {
            // Only the sale value "SELLING" shows the status badge; every other value hides it.
            item.nut_rl_account_status.setVisibility(View.VISIBLE);
        } else {
            item.nut_rl_account_status.setVisibility(View.GONE);
        }

        if (bindUsers.size() != 0) {
            // Only the nickname goes into the uid text view.
            item.switch_account_uid.setText(bindUsers.get(position).getNickName());
        }
        // The same avatar URI from InitManager goes on every row.
        if (InitManager.getInstance().useAvatar) {
            Uri imgpath = Uri.parse(InitManager.getInstance().cpuseAvatarPath);
            item.switchaccount_rolelogo_bg.setImageURI(imgpath);
        }
        // Role cases: a null list hides the toggle and role list; an empty list hides toggle, no-role text
        // and role list; one role shows it with no toggle; more roles show all when expanded,
        // otherwise just the first.
        if (bindUsers.get(position).getRoleList() != null) {
            if (bindUsers.get(position).getRoleList().size() != 0) {
                try {
                    //一个角色直接显示角色，隐藏展开按钮
                    if (bindUsers.get(position).getRoleList().size() == 1) {
                        // A single role is shown in full with its own adapter, and the expand
                        // label is hidden.
                        SwitchAccountRoleAdapter roleAdapter = new SwitchAccountRoleAdapter(context, bindUsers.get(position).getRoleList());
                        item.qg_switch_account_role_listview.setAdapter(roleAdapter);
                        item.qg_switch_account_role_listview.setVisibility(View.VISIBLE);
                        setListViewHeightBasedOnChildren(item.qg_switch_account_role_listview);
                        item.tv_switch_account_show.setVisibility(View.GONE);
                        item.tv_switch_account_show.setText("收起");
                        //大于一个角色时，未展开只显示第一个角色
                    } else if (bindUsers.get(position).getRoleList().size() > 1) {

                        // isExpand is restored from the holder, so an expanded row stays expanded
                        // when it is rebound at the same position.
                        if (item.isExpand) {
                            item.norole.setVisibility(View.GONE);
                            item.qg_switch_account_role_listview.setVisibility(View.VISIBLE);
                            SwitchAccountRoleAdapter roleAdapter = new SwitchAccountRoleAdapter(context, bindUsers.get(position).getRoleList());
                            item.qg_switch_account_role_listview.setAdapter(roleAdapter);
                            setListViewHeightBasedOnChildren(item.qg_switch_account_role_listview);
                            item.tv_switch_account_show.setVisibility(View.VISIBLE);
                            item.tv_switch_account_show.setText("收起");
                        } else {
                            item.norole.setVisibility(View.GONE);
                            item.qg_switch_account_role_listview.setVisibility(View.VISIBLE);
                            // Collapsed: a one-element list holding only the first role backs the
                            // sublist, and the label offers to show more.
                            QGUserInfo.roleList role = bindUsers.get(position).getRoleList().get(0);
                            ArrayList<QGUserInfo.roleList> roleLists = new ArrayList<>();
                            roleLists.clear();
                            roleLists.add(role);
                            SwitchAccountRoleAdapter roleAdapter = new SwitchAccountRoleAdapter(context, roleLists);
                            item.qg_switch_account_role_listview.setAdapter(roleAdapter);
                            setListViewHeightBasedOnChildren(item.qg_switch_account_role_listview);
                            item.tv_switch_account_show.setVisibility(View.VISIBLE);
                            item.tv_switch_account_show.setText("查看更多角色");
                        }
                    }


                } catch (Exception e) {
                    // Any exception while building the sublist is only logged; the row keeps
                    // whatever visibility was set before the failure.
                    Log.e("quickgame", "parse role info erro :" + e.toString());
                }

            } else {
                // An empty role list hides the label, the no-role text and the sublist.
                item.tv_switch_account_show.setVisibility(View.GONE);
                item.norole.setVisibility(View.GONE);
                item.qg_switch_account_role_listview.setVisibility(View.GONE);
            }
        } else {
            // A null role list hides the label and the sublist but leaves the no-role text as it
            // was.
            item.tv_switch_account_show.setVisibility(View.GONE);
            item.qg_switch_account_role_listview.setVisibility(View.GONE);
        }
        Log.e("debugtag","parse role info erro :"+bindUsers.get(position).getSale());
        //展开或收起角色列表
        TextView tvSwitchAccountShow = item.tv_switch_account_show;
        ListView qgSwitchAccountRoleListview = item.qg_switch_account_role_listview;
        // pos is copied from item.pos, which both branches above set to position before this
        // point.
        int pos = item.pos;
        Item finalItem2 = item;
        tvSwitchAccountShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pos == position){
                    // The label text is the toggle state: "查看更多角色" means collapsed. These strings
                    // must match the ones set above.
                    if (tvSwitchAccountShow.getText().toString().equals("查看更多角色")) {
                        // isExpand lives on the holder, so a rebind of this view keeps its
                        // expanded state. It is cleared when the view is reused for another
                        // position.
                        finalItem2.isExpand = true;
                        tvSwitchAccountShow.setText("收起");
                        // Expanding gives the sublist the full role list and resizes it to fit all
                        // roles.
                        SwitchAccountRoleAdapter roleAdapter = new SwitchAccountRoleAdapter(context, bindUsers.get(position).getRoleList());
                        qgSwitchAccountRoleListview.setAdapter(roleAdapter);
                        setListViewHeightBasedOnChildren(qgSwitchAccountRoleListview);
                    } else {
                        finalItem2.isExpand = false;
                        tvSwitchAccountShow.setText("查看更多角色");
                        // Collapsing goes back to a one-element list of the first role, as the
                        // bind code above does.
                        QGUserInfo.roleList role = bindUsers.get(position).getRoleList().get(0);
                        ArrayList<QGUserInfo.roleList> roleLists = new ArrayList<>();
                        roleLists.clear();
                        roleLists.add(role);
                        SwitchAccountRoleAdapter roleAdapter = new SwitchAccountRoleAdapter(context, roleLists);
                        qgSwitchAccountRoleListview.setAdapter(roleAdapter);
                        setListViewHeightBasedOnChildren(qgSwitchAccountRoleListview);
                    }
                }

            }
        });

        // The last-choice label is shown only when this entry's uid equals lastLoginUid from the
        // constructor.
        if (bindUsers.get(position).getUid().equals(lastLoginUid)) {
            item.tv_switch_account_lastchoose.setVisibility(View.VISIBLE);
        } else {
            item.tv_switch_account_lastchoose.setVisibility(View.GONE);
        }

        if (bindUsers != null && bindUsers.size() != 0) {

            if (bindUsers.get(position).getAutoLogin() == 1) {
                // A row with autoLogin 1 becomes defaultItem and sets lastPos. This lets the check
                // below keep its themed box; only ACTIVE entries get the theme drawable here.
                defaultItem = item;
                lastPos = position;
                //设置单选初始背景
                if(bindUsers.get(position).getSale().equals("ACTIVE")){
                item.rlCheckbox.setBackgroundResource(getTheme());
                }else{
                    item.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_set_default_bg"));
                }
                //autologin 字段为1且账号可用时显示主题色选中
            } else {
                // autoLogin other than 1 always gets the plain box.
                item.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_set_default_bg"));
            }
        }
        // lastPos decides the final background. Any row not at lastPos, or whose own autoLogin is
        // not 1, gets the plain box, overriding whatever the autoLogin block above chose.
        if(lastPos != position || bindUsers.get(position).getAutoLogin() != 1){
            //onclick点击下一个checkbox回调后，notifiydatachanged 方法刷新所有checkbox的默认设置，取消默认设置
            item.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_set_default_bg"));
        }else{
            // Reached only when this row is at lastPos and its own autoLogin is 1. The scan clears
            // isNullAuthorize if any entry, this row included, has autoLogin 1.
            boolean isNullAuthorize = true;
            //最后一次点击的item
            for (int k = 0;k<bindUsers.size();k++){
                if (bindUsers.get(k).getAutoLogin() == 1){
                    isNullAuthorize = false;
                }
            }
            if (isNullAuthorize){
                item.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_set_default_bg"));
            }else{
                //最后一次点击的item，可用账号显示选中
                if (bindUsers.get(position).getSale().equals("ACTIVE")) {
                    // Themed only for ACTIVE entries; other sale states keep the plain box even
                    // when marked default.
                    item.rlCheckbox.setBackgroundResource(getTheme());
                } else {
                    item.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
                }
            }
        }
            // Only ACTIVE entries react to a tap. Other sale states do nothing and do not call the
            // default listener.
            item.rlCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bindUsers.get(position).getSale().equals("ACTIVE")){
                    if (bindUsers.get(position).getAutoLogin() == 1) {//如果已是默认登录状态
                        //点击选中的checkbox后
                        //记录关闭的item
                        bindUsers.get(position).setAutoLogin(0);
                        lastPos = position;
                        QGSdkUtils.saveString(context, "defaultUid", "");
                        v.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_set_default_bg"));
                        Toaster.showShort("小号关闭默认登录成功");
                        notifyDataSetChanged();
                        //如果没有选中
                    } else {
                            //点击未选中的checkbox，删除上一个选中
                            for (int k = 0; k < bindUsers.size(); k++) {
                                bindUsers.get(k).setAutoLogin(0);
                            }
                            v.setBackgroundResource(getTheme());
                            //记录选中的item
                            lastPos = position;
                            bindUsers.get(position).setAutoLogin(1);
                            QGSdkUtils.saveString(context, "defaultUid", bindUsers.get(position).getUid());
                            Toaster.showShort("小号开启默认登录成功");
                            notifyDataSetChanged();
                    }
                    // Runs after either branch with the position tapped. The adapter's state and
                    // the saved defaultUid are already updated when it is called.
                    mOnDefaultClickListener.onClick(position);
                }
            }
        });
        // A tap on the enter area only passes the position to the select listener; this adapter
        // changes nothing else.
        item.ll_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectItemListener.onClick(position);
            }
        });

        return inflate;
    }
    /**
     * Picks a row background by prefix of the theme string from the field initData, checked in the
     * order shown. A theme matching none of the prefixes leaves the background unchanged.
     */
    private void setBackground(RelativeLayout roleinfoLayout){
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        if (this.initData.getAppAuthInfo().getTheme().startsWith("1CC")){
            roleinfoLayout.setBackgroundResource( QGSdkUtils.getResId(context,"R.drawable.nut_shape_login_item_blue"));
        }else if (this.initData.getAppAuthInfo().getTheme().startsWith("07C")){
            roleinfoLayout.setBackgroundResource( QGSdkUtils.getResId(context,"R.drawable.nut_shape_login_item_green"));
        }else if (this.initData.getAppAuthInfo().getTheme().startsWith("404")){
            roleinfoLayout.setBackgroundResource( QGSdkUtils.getResId(context,"R.drawable.nut_shape_login_item_black"));
        }else if (this.initData.getAppAuthInfo().getTheme().startsWith("663")){
            roleinfoLayout.setBackgroundResource( QGSdkUtils.getResId(context,"R.drawable.nut_shape_login_item_purple"));
        }else if (this.initData.getAppAuthInfo().getTheme().startsWith("FC4")){
            roleinfoLayout.setBackgroundResource( QGSdkUtils.getResId(context,"R.drawable.nut_shape_login_item_red"));
        }else if (this.initData.getAppAuthInfo().getTheme().startsWith("FF7")){
            roleinfoLayout.setBackgroundResource( QGSdkUtils.getResId(context,"R.drawable.nut_shape_login_item_orange"));
        }
    }

    /**
     * View holder stored in each row's tag. Besides the child views it carries the row's state:
     * pos is the position last bound and isExpand whether the sublist shows every role.
     */
    public static class Item {

        public Button switch_account_btn_choose;
        public TextView switch_account_rname;
        public TextView switch_account_sname;
        public TextView switch_account_uid;
        public TextView tv_switch_account_show;
        public TextView tv_default;
        public TextView switch_account_lv;
        public TextView norole;
        public TextView tv_switch_account_lastchoose;
        public ImageView switch_account_lastchoose;
        public RelativeLayout switch_account_roleinfo_layout;
        public ImageView switchaccount_rolelogo_bg;
        public ImageView qg_account_check_default;
        public ImageView iv_enter;
        public RelativeLayout rl_enter;
        public LinearLayout ll_enter;
        public ListView qg_switch_account_role_listview;
        public RelativeLayout rl_account_root;
        public RelativeLayout rlCheckbox;
        /**
         * Set by the expand label's handler and read on rebind. Reset when the view moves to
         * another position.
         */
        public boolean isExpand;
        public RelativeLayout nut_rl_account_status;
        public View nutViewEnter;
        /**
         * Kept equal to the position this view was last bound to; getView compares it to spot
         * reuse at a new position.
         */
        public int pos;
    }

    /**
     * Receives the position of an ACTIVE row whose default box was tapped, after that row's flag
     * has changed.
     */
    public interface onDefaultClickListener {
        void onClick(int position);
    }
    public interface ItemChcekListener {
        void onResult(int position,View view);
    }

    /**
     * Receives the position of the row whose enter area was tapped.
     */
    public interface onSelectItemListener {
        void onClick(int position);
    }

    /**
     * Receives the checkbox container of a newly inflated row at position 0.
     */
    public interface onTvDefaultClickListener{
        void onClick(View view);
    }

    /**
     * Adds up the measured heights of all sublist children, measured with measure(0, 0) (both
     * specs UNSPECIFIED). Example: three 50px children with a 2px divider give 150 + 2 * 2 + 50 =
     * 204px. getView calls it only on lists with at least one role.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            measuredHeight = listItem.getMeasuredHeight();
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Sets the children's total, plus count - 1 dividers, plus one extra last-child height
        // from measuredHeight.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1))+measuredHeight;

        listView.setLayoutParams(params);
    }
    private void setDefaultBox(RelativeLayout defaultBox, InitData initData) {
        if (defaultBox.isSelected()) {
            if (initData.getAppAuthInfo().getTheme().startsWith("1CC")) {
                defaultBox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_blue"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("07C")) {
                defaultBox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_green"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("404")) {
                defaultBox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_black"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("663")) {
                defaultBox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_purple"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("FC4")) {
                defaultBox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_red"));
            } else if (initData.getAppAuthInfo().getTheme().startsWith("FF7")) {
                defaultBox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg_orange"));
            }

        } else {
            defaultBox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
        }
    }
    /**
     * Returns the themed default-box drawable id by prefix of the theme string. Unlike
     * setBackground, a theme matching no listed prefix falls through to the orange drawable.
     */
    private int getTheme(){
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

}
