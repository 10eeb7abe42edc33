package com.valrevia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevia.entity.QGUserInfo;
import com.valrevia.utils.QGSdkUtils;

import java.util.List;

/**
 * ListView rows of a sub-account's roles: role name and server name. A tap on any row fires the
 * same listener, with no position or item passed.
 */
public class SwitchAccountRoleAdapter extends BaseAdapter {
    private final Context context;
    private final List<QGUserInfo.roleList> roleLists;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public SwitchAccountRoleAdapter(Context context, List<QGUserInfo.roleList> roleLists) {
        this.context = context;
        this.roleLists = roleLists;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return roleLists == null ? 0 : roleLists.size();
    }

    @Override
    public Object getItem(int position) {
        return roleLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(QGSdkUtils.getResId(context, "R.layout.qg_switch_account_list_role_item"), parent, false);
        }
        TextView rname = convertView.findViewById(QGSdkUtils.getResId(context, "R.id.switch_account_rname"));
        TextView sname = convertView.findViewById(QGSdkUtils.getResId(context, "R.id.switch_account_sname"));
        rname.setText(roleLists.get(position).getGameRoleName());
        sname.setText(roleLists.get(position).getServerName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            }
        });
        return convertView;
    }
}
