/*
 * Displays a list of QGUserInfo.roleList entries in a RecyclerView, with one row per role showing
 * its game role name and server name. The row layout and view ids are looked up by name through
 * QGSdkUtils.getResId using the stored activity. A tap on any row fires the single
 * OnItemClickListener if one is set.
 */
package com.valrevia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevia.entity.QGUserInfo;
import com.valrevia.utils.QGSdkUtils;

import java.util.List;

public class SwitchAccountRoleAdapter extends RecyclerView.Adapter<SwitchAccountRoleAdapter.ViewHolder> {
    public Activity context;
    /**
     * Held by reference and not copied, because getItemCount and onBindViewHolder read it
     * directly. It must be non-null, and a change to it needs a RecyclerView notify call before
     * the list shows it.
     */
    List<QGUserInfo.roleList> bindUsers;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * Called with no arguments, so a listener gets no position or role for the tapped row.
         */
        void onItemClick();
    }

    // 设置item点击监听器的方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    public SwitchAccountRoleAdapter(Activity context, List<QGUserInfo.roleList> bindUsers) {
        this.context = context;
        this.bindUsers = bindUsers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(QGSdkUtils.getResId(context,"R.layout.qg_switch_account_list_role_item"), parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {

        holder.switch_account_rname.setText(bindUsers.get(position).getGameRoleName());
        holder.switch_account_sname.setText(bindUsers.get(position).getServerName());
        // The listener field is read at click time, so a listener set after binding still gets
        // taps. With none set, taps do nothing.
        holder.nut_rl_item.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return bindUsers.size();
    }

    /**
     * Inner rather than static because the id lookups use the adapter's context field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView switch_account_sname;
        public TextView switch_account_rname;
        public LinearLayout nut_rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
            switch_account_sname = (TextView) itemView.findViewById(QGSdkUtils.getResId(context,"R.id.switch_account_sname"));
            switch_account_rname = (TextView) itemView.findViewById(QGSdkUtils.getResId(context,"R.id.switch_account_rname"));
            nut_rl_item = (LinearLayout) itemView.findViewById(QGSdkUtils.getResId(context,"R.id.nut_rl_item"));
        }
    }
}
