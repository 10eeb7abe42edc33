/*
 * A RecyclerView adapter for the quick speed settings list, which shows each SpeedList as
 * "<speed>x" on a rounded background that turns white when selected. A tap selects one row, clears
 * the rest, saves the whole list as JSON in preferences under "QuickSpeedList", and places the
 * chosen entry into the float ball's list through MiniRunesFloatBallManager. The fourth row (index
 * 3) is the custom-speed entry: it shows an extra description, and tapping it while it is already
 * selected opens the MiniRunesCustomerSpeedViewManager dialog and hides the
 * MiniRunesDialogManagerNew dialog. setDataList pushes a new list to the float ball, saves it,
 * rebinds, and hands it to MiniRunesQuickSpeedSettingManager. The static Activity set in the
 * constructor is used for every resource lookup, including in ViewHolder.
 */
package com.alpha.runes.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.runes.bean.SpeedList;
import com.alpha.runes.dialog.AlertDialog;
import com.alpha.runes.dialog.DialogInterface;
import com.alpha.runes.util.DensityUtil;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;
import com.alpha.runes.view.MiniRunesCustomerSpeedViewManager;
import com.alpha.runes.view.MiniRunesDialogManagerNew;
import com.alpha.runes.view.MiniRunesFloatBallManager;
import com.alpha.runes.view.MiniRunesQuickSpeedSettingManager;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlphaSpeedQuickSetAdapter extends RecyclerView.Adapter<AlphaSpeedQuickSetAdapter.ViewHolder> {
    private List<SpeedList> dataList;
    private AlertDialog alertDialog;
    private int lastPosition;
    @SuppressLint("StaticFieldLeak")
    public static Activity context;
    public static boolean isLongClick;
    public SetOnItemClickListener setOnItemClickListener;
    public RemoveClickListener removeClickListener;

    public void setItemClickListener(SetOnItemClickListener listener) {
        this.setOnItemClickListener = listener;
    }

    public void setOnRemoveClickListener(RemoveClickListener listener) {
        this.removeClickListener = listener;
    }

    public AlphaSpeedQuickSetAdapter(Activity context, List<SpeedList> dataList) {
        AlphaSpeedQuickSetAdapter.context = context;
        this.dataList = dataList;
    }

    public List<SpeedList> getDataList() {
        return dataList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDataList(List<SpeedList> dataList) {
        // The float ball, the saved preferences, the visible rows and
        // MiniRunesQuickSpeedSettingManager all receive the same list reference, in that order.
        this.dataList = dataList;
        setFloatViewData();
        saveData();
        notifyDataSetChanged();
        MiniRunesQuickSpeedSettingManager.getInstance().setDataList(dataList);
    }

    @NonNull
    @Override
    public AlphaSpeedQuickSetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View alpha = LayoutInflater.from(parent.getContext()).inflate(
                ResourceUtil.getLayoutId(context, "alpha_speed_up_dialog_item"), parent, false);

        return new AlphaSpeedQuickSetAdapter.ViewHolder(alpha);
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull AlphaSpeedQuickSetAdapter.ViewHolder holder, final int position) {
        // index is the holder's adapter position at bind time, and the click listener captures it
        // for all of its lookups.
        int index = holder.getAdapterPosition();
        // Each row is 45dp tall and centred, with 10dp side margins and no vertical margin.
        RelativeLayout.LayoutParams mRL = (RelativeLayout.LayoutParams) holder.alpha_speed_up_list.getLayoutParams();
        //设置控件宽高
        mRL.height = DensityUtil.dpToPx(context, 45f);
        mRL.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRL.setMargins(DensityUtil.dpToPx(context, 10), DensityUtil.dip2px(context, 0), DensityUtil.dpToPx(context, 10), DensityUtil.dip2px(context, (float) (0)));
        holder.alpha_speed_up_list.setLayoutParams(mRL);

        // A new StateListDrawable is built on every bind: white with 10dp corners when selected,
        // and dark #2d2d2d otherwise. The selected state must be added first, because
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable drawableNormal = new GradientDrawable();
        drawableNormal.setColor(Color.parseColor("#2d2d2d"));
        drawableNormal.setCornerRadius(DensityUtil.dpToPx(context, 10f));
        GradientDrawable drawablePressed = new GradientDrawable();
        drawablePressed.setColor(Color.parseColor("#ffffff"));
        drawablePressed.setCornerRadius(DensityUtil.dpToPx(context, 10f));
        // 设置状态
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawablePressed);
        stateListDrawable.addState(new int[]{}, drawableNormal);

        // 设置背景
        holder.alpha_speed_up_list.setBackground(stateListDrawable);

        holder.alpha_tv_speed.setText(dataList.get(index).getSpeed() + "x");
        // Only the custom-speed row at index 3 shows the description block; the others hide it
        // with GONE, which also resets recycled holders.
        if (index != 3) {
            holder.alpha_ll_customer_desc.setVisibility(View.GONE);
        } else {
            holder.alpha_ll_customer_desc.setVisibility(View.VISIBLE);
        }
        // The view's selected flag picks the white background from the state list, and the text is
        // set to black to stay readable; unselected rows use white text on the dark background.
        if (dataList.get(index).isSelected()) {
            holder.alpha_tv_speed.setTextColor(Color.parseColor("#000000"));
            holder.alpha_tv_speed.setTextSize(DensityUtil.dpToSp(context, 12f));
            holder.alpha_tv_speed_desc.setTextSize(DensityUtil.dpToSp(context, 10f));
            holder.alpha_tv_speed_desc.setTextColor(Color.parseColor("#000000"));
            holder.alpha_speed_up_list.setSelected(true);
        } else {
            holder.alpha_tv_speed.setTextColor(Color.parseColor("#ffffff"));
            holder.alpha_tv_speed.setTextSize(DensityUtil.dpToSp(context, 12f));
            holder.alpha_tv_speed_desc.setTextSize(DensityUtil.dpToSp(context, 10f));
            holder.alpha_tv_speed_desc.setTextColor(Color.parseColor("#ffffff"));
            holder.alpha_speed_up_list.setSelected(false);
        }

        //点击事件
        holder.alpha_speed_up_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For an ordinary row, the entry is marked selected and written into slot 0 of the
                // float ball's list, which replaces that list's first element, and then the float
                // ball UI is refreshed. For example, tapping a row with speed "2" puts that
                // SpeedList at float ball index 0.
                if (index != 3) {
                    SpeedList selectedData = dataList.get(index);
                    selectedData.setSelected(true);
                    List<SpeedList> speedList = MiniRunesFloatBallManager.getInstance().getDataList();
                    speedList.set(0, selectedData);
                    MiniRunesFloatBallManager.getInstance().setSpeedUi(speedList);
                } else {
                    // When the custom row is already selected, a second tap opens the custom speed
                    // dialog with empty callbacks and hides the other dialog; the first tap on it
                    // selects it like any other row.
                    if (dataList.get(index).isSelected()) {
                        MiniRunesCustomerSpeedViewManager.getInstance().showDialog(context, new DialogInterface() {
                            @Override
                            public void JiaListener() {
                            }

                            @Override
                            public void JianListener() {
                            }

                            @Override
                            public void StartPauseListener(boolean isPause) {
                            }

                            @Override
                            public void VisibilityListener() {
                            }

                            @Override
                            public void DismissListener() {
                            }

                            @Override
                            public void isInitSuccess() {
                            }
                        });
                        MiniRunesDialogManagerNew.getInstance().hide(false);
                    } else {
                        // Set the selected state for the clicked item
                        SpeedList selectedData = dataList.get(index);
                        selectedData.setSelected(true);
                        List<SpeedList> speedList = MiniRunesFloatBallManager.getInstance().getDataList();
                        speedList.set(0, selectedData);
                        MiniRunesFloatBallManager.getInstance().setSpeedUi(speedList);
                    }
                }
                // Runs for every branch, so the tapped row always ends up as the only one selected
                // and the list is saved.
                setSelected(index);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Every row's flag becomes true only when i equals index, so exactly one row stays selected.
     * For example, with 4 rows and index 2 the flags become false, false, true, false. The rows
     * are then rebound and the new flags saved.
     */
    private void setSelected(int index) {
        // clear all other list selected state
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelected(i == index);
        }
        notifyDataSetChanged();
        saveData();
    }

    /**
     * Each entry is stored as an object with "speed" and "select" keys in a JSON array string
     * under "QuickSpeedList"; an entry whose put throws JSONException is logged and left out of
     * the array.
     */
    private void saveData() {
        JSONArray jsonArray = new JSONArray();
        for (SpeedList dataItem : dataList) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("speed", dataItem.getSpeed());
                jsonObject.put("select", dataItem.isSelected());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                Log.e("AlphaSpeedQuickSetAdapter", Objects.requireNonNull(e.getMessage()));
            }
        }
        PreferencesUtil.saveString(context, "QuickSpeedList", jsonArray.toString());
    }

    /**
     * Passes the whole current list to the float ball, unlike a tap, which replaces only slot 0.
     */
    private void setFloatViewData() {
        MiniRunesFloatBallManager.getInstance().setSpeedUi(dataList);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void setBackground(RelativeLayout relativeLayout, String drawableName) {
        int resId = ResourceUtil.getDrawableId(context, drawableName);
        relativeLayout.setBackgroundResource(resId);
    }

    public interface SetOnItemClickListener {
        void onItemClick(int position);
    }

    public interface RemoveClickListener {
        void onClick();
    }

    private void showRemoveDialog(final int position, RelativeLayout alpha_speed_up_list) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout alpha_speed_up_list;
        private final TextView alpha_tv_speed;
        private final LinearLayout alpha_ll_customer_desc;
        private final TextView alpha_tv_speed_desc;
        private final LinearLayout ll_customer_speed;

        /**
         * Each id is resolved by name through the static context, not through R constants.
         */
        public ViewHolder(View alpha) {
            super(alpha);
            alpha_speed_up_list = alpha.findViewById(ResourceUtil.getId(context, "alpha_speed_up_list"));
            alpha_tv_speed = alpha.findViewById(ResourceUtil.getId(context, "alpha_tv_speed"));
            alpha_ll_customer_desc = alpha.findViewById(ResourceUtil.getId(context, "alpha_ll_customer_desc"));
            alpha_tv_speed_desc = alpha.findViewById(ResourceUtil.getId(context, "alpha_tv_speed_desc"));
            ll_customer_speed = alpha.findViewById(ResourceUtil.getId(context, "ll_customer_speed"));
        }
    }
}
