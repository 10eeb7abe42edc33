/*
 * Binds a list of QGUserInfo.BindUsers entries into RecyclerView rows. Each row shows the
 * nickname, theme-coloured labels, a sale-status badge, a nested role list and a default-login
 * checkbox. onBindViewHolder reads and mutates shared state for every row: the bindUsers list,
 * where each entry's expand flag and autoLogin value change in place, plus lastPos, lastLoginUid
 * and the most recently built role adapter. setData swaps the list and forces a full rebind. The
 * select and default listeners must be set before the first tap, because the row's click, touch
 * and checkbox handlers call them without a null check.
 */
package com.valrevia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.PrecomputedTextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.InitManager;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.QGSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountFragmentAdapter extends RecyclerView.Adapter<SwitchAccountFragmentAdapter.ViewHolder> {
    /**
     * Used to look up resources by name through QGSdkUtils.getResId and to build nested adapters
     * and layout managers. ViewHolder also reads it through the outer instance.
     */
    public Activity context;
    /**
     * Rows are indexed by position in this list, which is kept by reference. Entry 0 counts as the
     * last-logged-in account. Row taps rewrite each entry's expand and autoLogin fields directly.
     */
    private List<QGUserInfo.BindUsers> bindUsers;

    /**
     * Position of the row last found or set with autoLogin 1. It starts at 0 and is updated during
     * binding and by checkbox taps. The second background pass uses it to decide which single row
     * may show the Constant background.
     */
    private int lastPos = 0;

    /**
     * Recomputed from entry 0's uid on every bind, so it always follows the list most recently
     * passed to setData.
     */
    private String lastLoginUid;

    /**
     * Shared by all rows and overwritten each time a row builds a role adapter.
     * setAdapterItemClick wires this field, so it must be assigned immediately before that call.
     */
    private SwitchAccountRoleAdapter switchAccountRoleAdapter;

    /**
     * Supplies the theme as a hex string without '#'. Every use prefixes '#' before
     * Color.parseColor, which throws if the result is not a valid colour.
     */
    private final InitData initData;

    public SwitchAccountFragmentAdapter(Activity context, List<QGUserInfo.BindUsers> bindUsers, InitData initData) {
        this.context = context;
        this.bindUsers = bindUsers;
        this.initData = initData;
    }

    /**
     * Receives a row position when the row root or enter area is tapped. A tap on a nested role
     * reaches it through the row root.
     */
    public interface onSelectItemListener {
        void onClick(int position);
    }

    public interface onTvDefaultClickListener {
        void onClick();
    }

    /**
     * Called with the row position after a checkbox tap, once autoLogin values and the saved
     * defaultUid have been updated.
     */
    public interface onDefaultClickListener {
        void onClick(int position);
    }

    private onDefaultClickListener mOnDefaultClickListener;

    private onSelectItemListener mOnSelectItemListener;

    private onTvDefaultClickListener mOnTvDefaultClickListener;

    public void setOnSelectItemListener(onSelectItemListener onSelectItemListener) {
        mOnSelectItemListener = onSelectItemListener;
    }

    public void setOnTvDefaultClickListener(onTvDefaultClickListener onTvDefaultClickListener) {
        mOnTvDefaultClickListener = onTvDefaultClickListener;
    }

    public void setmOnDefaultClickListener(onDefaultClickListener mOnDefaultClickListener) {
        this.mOnDefaultClickListener = mOnDefaultClickListener;
    }

    /**
     * Replaces the list reference and redraws every row. lastLoginUid is recomputed on the next
     * bind, and lastPos changes only where a bound row has autoLogin 1.
     */
    public void setData(List<QGUserInfo.BindUsers> bindUsers) {
        this.bindUsers = bindUsers;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is resolved by resource name at runtime, so this string must match a layout
        // packaged with the app.
        View view = LayoutInflater.from(parent.getContext()).inflate(QGSdkUtils.getResId(context, "R.layout.qg_switch_account_list_item_new"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the holder's current position instead of the parameter. A negative value means the
        // holder is no longer attached to an item, so binding stops. Every listener below captures
        // this value.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition < 0) {
            return;
        }
        // Entry 0's uid is the reference for the last-login label shown further down.
        if (!bindUsers.isEmpty()) {
            lastLoginUid = bindUsers.get(0).getUid();
        }

        holder.tv_switch_account_show.setTextColor(Color.parseColor("#" + initData.getAppAuthInfo().getTheme()));
        holder.tv_switch_account_lastchoose.setTextColor(Color.parseColor("#" + initData.getAppAuthInfo().getTheme()));
        holder.rl_account_root.setBackgroundResource(QGSdkUtils.getResId(context, Constant.nut_switch_account_bg_selector));
        if (!bindUsers.isEmpty()) {
            // The nickname is precomputed with the TextView's own paint so that measuring it
            // during layout can reuse the result.
            PrecomputedTextCompat.Params params = new PrecomputedTextCompat.Params.Builder(holder.switch_account_uid.getPaint()).build();
            PrecomputedTextCompat precomputedTextCompat = PrecomputedTextCompat.create(bindUsers.get(adapterPosition).getNickName(), params);
            holder.switch_account_uid.setText(precomputedTextCompat);
        }
        // When the host turns on the custom avatar, every row shows the same image parsed from
        // cpuseAvatarPath. Otherwise the layout's default image stays in place.
        if (InitManager.getInstance().useAvatar) {
            Uri imageURL = Uri.parse(InitManager.getInstance().cpuseAvatarPath);
            holder.switchaccount_rolelogo_bg.setImageURI(imageURL);
        }
        holder.rl_account_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSelectItemListener.onClick(adapterPosition);
            }
        });
        // A one-column grid stacks roles one per line. A new manager is attached on every bind.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        holder.qg_switch_account_role_listview.setLayoutManager(gridLayoutManager);
        // setRoleList picks the hidden, single, collapsed or expanded state from the stored expand
        // flag. A recycled holder therefore shows its new item's saved state, not the state of the
        // item it showed before.
        setRoleList(holder, adapterPosition);
        TextView tvSwitchAccountShow = holder.tv_switch_account_show;
        RecyclerView qgSwitchAccountRoleListview = holder.qg_switch_account_role_listview;
        // Cache and prefetch settings for the nested list. They are applied again on every bind.
        qgSwitchAccountRoleListview.setHasFixedSize(true);
        qgSwitchAccountRoleListview.setItemViewCacheSize(5);
        qgSwitchAccountRoleListview.setDrawingCacheEnabled(true);
        qgSwitchAccountRoleListview.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        qgSwitchAccountRoleListview.getLayoutManager().setItemPrefetchEnabled(true);
        // Chooses the action by comparing the current label with the expand text, so the labels
        // set here and in setRoleList must match that string exactly. For an account with three
        // roles, the collapsed list shows one role, a tap shows all three, and another tap shows
        // one again. The expand flag written here is what setRoleList reads when the row rebinds.
        tvSwitchAccountShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvSwitchAccountShow.getText().toString().equals("查看更多角色")) {
                    bindUsers.get(adapterPosition).setExpand(true);
                    tvSwitchAccountShow.setText(getText(tvSwitchAccountShow, "收起"));
                    switchAccountRoleAdapter = new SwitchAccountRoleAdapter(context, bindUsers.get(adapterPosition).getRoleList());
                    setAdapterItemClick(adapterPosition, holder.rl_account_root);
                    qgSwitchAccountRoleListview.setAdapter(switchAccountRoleAdapter);
                } else {
                    bindUsers.get(adapterPosition).setExpand(false);
                    tvSwitchAccountShow.setText(getText(tvSwitchAccountShow, "查看更多角色"));
                    // get(0) needs at least one role. The toggle is visible only when setRoleList
                    // found more than one role.
                    QGUserInfo.roleList roleList = bindUsers.get(adapterPosition).getRoleList().get(0);
                    ArrayList<QGUserInfo.roleList> roleLists = new ArrayList<>();
                    roleLists.add(roleList);
                    switchAccountRoleAdapter = new SwitchAccountRoleAdapter(context, roleLists);
                    setAdapterItemClick(adapterPosition, holder.rl_account_root);
                    qgSwitchAccountRoleListview.setAdapter(switchAccountRoleAdapter);
                    // Bind the first role item once the collapsed adapter is in place
                    RecyclerView recyclerView = qgSwitchAccountRoleListview;
                    recyclerView.post(() -> {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.onBindViewHolder(adapter.createViewHolder(recyclerView, 0), 0);
                        }
                    });
                    recyclerView.getAdapter().onCreateViewHolder(qgSwitchAccountRoleListview,0);
                }
            }
        });

        // The last-login label appears on every row whose uid equals entry 0's uid. With distinct
        // uids, that is only the first row.
        if (bindUsers.get(adapterPosition).getUid().equals(lastLoginUid)) {
            holder.tv_switch_account_lastchoose.setVisibility(View.VISIBLE);
        } else {
            holder.tv_switch_account_lastchoose.setVisibility(View.GONE);
        }

        // getSale must not return null, because switching on a null String throws
        // NullPointerException. SELLING and LISTING get theme-coloured text and the status
        // background. CHECKING gets grey text. Any other value hides the badge.
        switch (bindUsers.get(adapterPosition).getSale()) {
            case "SELLING":
                holder.nut_rl_switch_account_status.setVisibility(View.VISIBLE);
                holder.tv_switch_account_status.setText(getText(holder.tv_switch_account_status, "交易中"));
                holder.tv_switch_account_status.setTextColor(Color.parseColor("#" + initData.getAppAuthInfo().getTheme()));
                holder.nut_rl_switch_account_status.setBackgroundResource(QGSdkUtils.getResId(context, Constant.nut_set_status_bg));
                break;
            case "LISTING":
                holder.nut_rl_switch_account_status.setVisibility(View.VISIBLE);
                holder.tv_switch_account_status.setText(getText(holder.tv_switch_account_status, "出售中"));
                holder.tv_switch_account_status.setTextColor(Color.parseColor("#" + initData.getAppAuthInfo().getTheme()));
                holder.nut_rl_switch_account_status.setBackgroundResource(QGSdkUtils.getResId(context, Constant.nut_set_status_bg));
                break;
            case "CHECKING":
                holder.nut_rl_switch_account_status.setVisibility(View.VISIBLE);
                holder.tv_switch_account_status.setText(getText(holder.tv_switch_account_status, "审核中"));
                holder.tv_switch_account_status.setTextColor(Color.parseColor("#8d8d8d"));
                break;
            default:
                holder.nut_rl_switch_account_status.setVisibility(View.GONE);
                break;
        }

        // First pass: a row with autoLogin 1 records itself in lastPos and gets the
        // Constant.nut_set_default_bg background. Other rows get the drawable named
        // R.drawable.nut_set_default_bg.
        if (bindUsers != null && !bindUsers.isEmpty()) {
            if (bindUsers.get(adapterPosition).getAutoLogin() == 1) {
                lastPos = adapterPosition;
                holder.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, Constant.nut_set_default_bg));
            } else {
                holder.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
            }
        }

        // Second pass overrides the first. Only the row at lastPos can keep the Constant
        // background, and only if it is marked. hasDefault stays true only when no entry has
        // autoLogin 1. Example with three rows where none is marked and lastPos is 0: row 0 stays
        // true and gets the named drawable. If entry 2 is marked, binding row 2 sets lastPos to 2,
        // the check fails, and row 2 gets the Constant background.
        if (lastPos != adapterPosition) {
            holder.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
        } else {
            boolean hasDefault = true;
            for (int i = 0; i < bindUsers.size(); i++) {
                if (bindUsers.get(i).getAutoLogin() == 1) {
                    hasDefault = false;
                }
            }
            if (hasDefault || bindUsers.get(adapterPosition).getAutoLogin() != 1) {
                holder.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
            } else {
                holder.rlCheckbox.setBackgroundResource(QGSdkUtils.getResId(context, Constant.nut_set_default_bg));
            }
        }

        // Keeps at most one entry with autoLogin 1. Turning a row on clears every marked entry
        // first, then marks this one and saves its uid.
        holder.rlCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning a row off clears its flag and saves an empty defaultUid. lastPos still
                // points at this row, so the second pass decides its background from the cleared
                // flag. In both branches, notifyItemChanged rebinds the affected rows, and both
                // passes redraw them from the updated flags.
                if (bindUsers.get(adapterPosition).getAutoLogin() == 1) {
                    bindUsers.get(adapterPosition).setAutoLogin(0);
                    lastPos = adapterPosition;
                    QGSdkUtils.saveString(context, "defaultUid", "");
                    view.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_set_default_bg"));
                    Toaster.showShort("小号关闭默认登录成功");
                    notifyItemChanged(adapterPosition);
                } else {
                    for (int i = 0; i < bindUsers.size(); i++) {
                        if (bindUsers.get(i).getAutoLogin() == 1) {
                            bindUsers.get(i).setAutoLogin(0);
                            notifyItemChanged(i);
                        }
                    }
                    view.setBackgroundResource(QGSdkUtils.getResId(context, Constant.nut_set_default_bg));
                    lastPos = adapterPosition;
                    bindUsers.get(adapterPosition).setAutoLogin(1);
                    QGSdkUtils.saveString(context, "defaultUid", bindUsers.get(adapterPosition).getUid());
                    Toaster.showShort("小号开启默认登录成功");
                    notifyItemChanged(adapterPosition);
                }
                // Runs after either branch, so the host always sees the final autoLogin state.
                mOnDefaultClickListener.onClick(adapterPosition);
            }
        });

        // A click on the enter area only clears the pressed look. The selection itself is reported
        // by the touch listener on ACTION_UP.
        holder.ll_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rl_account_root.setSelected(false);
            }
        });

        // Shows a pressed state on the row root while a finger is down on the enter area and
        // clears it on cancel or release. Returning false leaves the event unconsumed, so the
        // view's normal click handling, including the listener above, still runs after ACTION_UP
        // reports the position.
        View.OnTouchListener onTouchListener = (view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                holder.rl_account_root.setSelected(true);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                holder.rl_account_root.setSelected(false);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                holder.rl_account_root.setSelected(false);
                if (view.getId() == holder.ll_enter.getId()) {
                    mOnSelectItemListener.onClick(adapterPosition);
                }
            }
            return false;
        };

        holder.ll_enter.setOnTouchListener(onTouchListener);
    }

    /**
     * A tap on a role clicks the row root, whose own click listener calls the select listener. The
     * listener therefore receives the position once.
     */
    private void setAdapterItemClick(int adapterPosition, LinearLayout relativeLayout) {
        // Attaches to whichever adapter the field holds at this moment, which is the one just
        // built for this row.
        switchAccountRoleAdapter.setOnItemClickListener(new SwitchAccountRoleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                relativeLayout.performClick();
            }
        });
    }

    /**
     * A null role list hides only the toggle. An empty list hides the toggle, the no-role text and
     * the role list. One role shows the list without a toggle. More than one role follows the
     * stored expand flag. Any exception is logged and swallowed, which can leave the row partly
     * set up.
     */
    private void setRoleList(ViewHolder holder, int position) {
        if (bindUsers.get(position).getRoleList() != null) {
            if (bindUsers.get(position).getRoleList().isEmpty()) {
                holder.tv_switch_account_show.setVisibility(View.GONE);
                holder.norole.setVisibility(View.GONE);
                holder.qg_switch_account_role_listview.setVisibility(View.GONE);
            } else {
                try {
                    int size = bindUsers.get(position).getRoleList().size();
                    // With a single role the toggle stays hidden. Its label is still set to the
                    // collapse text.
                    if (size == 1) {
                        switchAccountRoleAdapter = new SwitchAccountRoleAdapter(context, bindUsers.get(position).getRoleList());
                        setAdapterItemClick(position, holder.rl_account_root);
                        holder.qg_switch_account_role_listview.setAdapter(switchAccountRoleAdapter);
                        holder.qg_switch_account_role_listview.setVisibility(View.VISIBLE);
                        holder.tv_switch_account_show.setVisibility(View.GONE);
                        holder.tv_switch_account_show.setText(getText(holder.tv_switch_account_show, "收起"));
                    } else if (size > 1) {
                        // Expanded shows the full role list with the collapse label. Collapsed
                        // shows a one-item list holding only role 0 with the expand label. These
                        // are the same two states the toggle listener produces.
                        if (bindUsers.get(position).isExpand()) {
                            holder.norole.setVisibility(View.GONE);
                            holder.qg_switch_account_role_listview.setVisibility(View.VISIBLE);
                            QGUserInfo.roleList roleList = bindUsers.get(position).getRoleList().get(0);
                            ArrayList<QGUserInfo.roleList> roleLists = new ArrayList<>();
                            roleLists.add(roleList);
                            switchAccountRoleAdapter = new SwitchAccountRoleAdapter(context, bindUsers.get(position).getRoleList());
                            setAdapterItemClick(position, holder.rl_account_root);
                            holder.qg_switch_account_role_listview.setAdapter(switchAccountRoleAdapter);
                            holder.tv_switch_account_show.setVisibility(View.VISIBLE);
                            holder.tv_switch_account_show.setText(getText(holder.tv_switch_account_show, "收起"));
                        } else {
                            holder.norole.setVisibility(View.GONE);
                            holder.qg_switch_account_role_listview.setVisibility(View.VISIBLE);
                            QGUserInfo.roleList roleList = bindUsers.get(position).getRoleList().get(0);
                            ArrayList<QGUserInfo.roleList> roleLists = new ArrayList<>();
                            roleLists.add(roleList);
                            switchAccountRoleAdapter = new SwitchAccountRoleAdapter(context, roleLists);
                            setAdapterItemClick(position, holder.rl_account_root);
                            holder.qg_switch_account_role_listview.setAdapter(switchAccountRoleAdapter);
                            holder.tv_switch_account_show.setVisibility(View.VISIBLE);
                            holder.tv_switch_account_show.setText(getText(holder.tv_switch_account_show, "查看更多角色"));
                        }
                    }
                } catch (Exception exception) {
                    Log.e("quickgame", "parse role info erro :" + exception.toString());
                }
            }
        } else {
            holder.tv_switch_account_show.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here. An empty list yields zero rows, so onBindViewHolder is
        // not called.
        return bindUsers.size();
    }

    /**
     * Each child view is looked up by resource name once per holder, so repeated binds reuse the
     * same references. The lookups go through the outer adapter's context, which requires this to
     * be an inner, non-static class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView norole;
        TextView tv_switch_account_lastchoose;
        RecyclerView qg_switch_account_role_listview;
        LinearLayout rl_account_root;
        TextView switch_account_uid;
        TextView tv_switch_account_show;
        ImageView switchaccount_rolelogo_bg;
        LinearLayout ll_enter;
        RelativeLayout rlCheckbox;
        TextView tv_switch_account_status;
        TextView tv_sel;
        LinearLayout nut_rl_switch_account_status;
        View nut_view_line;


        public ViewHolder(View itemView) {
            super(itemView);
            norole = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.nut_switch_account_norole"));
            tv_switch_account_lastchoose = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.nut_tv_switch_account_lastchoose"));
            qg_switch_account_role_listview = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.qg_switch_account_role_listview"));
            rl_account_root = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.nut_rl_account_root"));
            switch_account_uid = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.switch_account_uid"));
            tv_switch_account_show = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.tv_switch_account_show"));
            switchaccount_rolelogo_bg = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.switchaccount_rolelogo_bg"));
            ll_enter = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.nut_ll_enter"));
            rlCheckbox = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.nut_rl_checkbox"));
            tv_switch_account_status = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.nut_tv_switch_account_status"));
            tv_sel = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.nut_tv_sel"));
            nut_rl_switch_account_status = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.nut_rl_switch_account_status"));
            nut_view_line = itemView.findViewById(QGSdkUtils.getResId(SwitchAccountFragmentAdapter.this.context, "R.id.nut_view_line"));
        }
    }

    /**
     * Picks a selector drawable by comparing the start of the theme string against fixed prefixes.
     * For example, a theme starting with "1CC" selects nut_switch_account_bg_selector_blue. A
     * theme that matches no prefix leaves the background unchanged.
     */
    private void setBackground(RelativeLayout rl_item) {
        InitData data = (InitData) DataManager.getInstance().getData("initData");
        if (initData.getAppAuthInfo().getTheme().startsWith("1CC")) {
            rl_item.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_blue"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("07C")) {
            rl_item.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_green"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("404")) {
            rl_item.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_black"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("663")) {
            rl_item.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_purple"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("FC4")) {
            rl_item.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_red"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("FF7")) {
            rl_item.setBackgroundResource(QGSdkUtils.getResId(context, "R.drawable.nut_switch_account_bg_selector_orange"));
        }
    }

    /**
     * Builds precomputed text for a fixed label using the target view's current paint. The
     * toggle's toString comparison still works on this text because it compares characters.
     */
    private PrecomputedTextCompat getText(TextView textView, String word) {

        PrecomputedTextCompat.Params params = new PrecomputedTextCompat.Params.Builder(textView.getPaint()).build();

        return PrecomputedTextCompat.create(word, params);

    }
}
