/*
 * A RecyclerView adapter that shows each SpeedList entry as an "x<speed>" label in a floating
 * speed panel, with one sizing for the mini ball and another for the normal view. The layout and
 * view ids are looked up by name through ResourceUtil using the static mContext that the
 * constructor sets, and the ViewHolder relies on that same field. setDataList swaps in a new list
 * and mode, then rebinds every row. Taps are passed on to the ItemClickListener as the row's speed
 * and position, while touches and long presses go to handlers from MiniRunesFloatBall.
 */
package com.alpha.runes.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.runes.bean.SpeedList;
import com.alpha.runes.util.DensityUtil;
import com.alpha.runes.util.ResourceUtil;
import com.alpha.runes.view.MiniRunesFloatBall;

import java.util.List;

public class AlphaSpeedFloatViewAdapter extends RecyclerView.Adapter<AlphaSpeedFloatViewAdapter.ViewHolder> {
    private ItemClickListener itemClickListener;
    private List<SpeedList> dataList;
    /**
     * Static, so every instance shares it and each constructor call overwrites it; ViewHolder is a
     * static nested class and reads it to resolve ids, so an adapter must be constructed before
     * any holder is created.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    /**
     * Static flag shared by all instances and written through setIsEdit.
     */
    public static boolean isEdit;

    /**
     * Chooses which sizing branch onBindViewHolder applies; only setDataList changes it.
     */
    public boolean isMiniBall;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public AlphaSpeedFloatViewAdapter(Context context, List<SpeedList> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    public List<SpeedList> getDataList() {
        return dataList;
    }
    public void setIsEdit(boolean isEdit){
        AlphaSpeedFloatViewAdapter.isEdit=isEdit;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDataList(List<SpeedList> dataList,boolean isMiniBall) {
        this.dataList = dataList;
        this.isMiniBall=isMiniBall;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AlphaSpeedFloatViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                ResourceUtil.getLayoutId(mContext, "alpha_float_view_item"), parent, false);

        return new AlphaSpeedFloatViewAdapter.ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull AlphaSpeedFloatViewAdapter.ViewHolder holder, final int position) {
        // index is the holder's current adapter position and drives only the bottom-margin check,
        // while the text, colour and click data come from position.
        int index = holder.getAdapterPosition();
        final String buttonName = dataList.get(position).getSpeed();
        holder.alpha_tv_float_view_speed.setText(String.format("x%s", buttonName));
        // Mini ball mode makes the row root 22dp tall and the label fill its width; only the
        // fourth row (index 3) gets a 10dp bottom margin, and other rows reset it to 0 so that
        // recycled holders do not keep it.
        if (isMiniBall) {
            holder.alpha_rl_float_view_speed_root.getLayoutParams().height= DensityUtil.dpToPx(mContext,22);
            RelativeLayout.LayoutParams GridLayoutParams = (RelativeLayout.LayoutParams) holder.alpha_tv_float_view_speed.getLayoutParams();
            GridLayoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
            if (index==3){
                GridLayoutParams.bottomMargin = DensityUtil.dpToPx(mContext, 10f);
            } else {
                GridLayoutParams.bottomMargin = 0;
            }
            holder.alpha_tv_float_view_speed.setTextSize(DensityUtil.dpToSp(mContext, 9f));
        }else{
            // Normal mode puts the 22dp height on the label instead of the root and always clears
            // the margin.
            RelativeLayout.LayoutParams GridLayoutParams = (RelativeLayout.LayoutParams) holder.alpha_tv_float_view_speed.getLayoutParams();
            GridLayoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
            GridLayoutParams.height=DensityUtil.dpToPx(mContext,22);
            GridLayoutParams.bottomMargin = 0;
            holder.alpha_tv_float_view_speed.setTextSize(DensityUtil.dpToSp(mContext, 9f));
        }
        // With exactly one entry the text is always white whatever its selected flag, and no
        // background is set here, so the holder keeps whichever background it had before.
        if (dataList.size() == 1) {
            holder.alpha_tv_float_view_speed.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // Selected rows get white text on the "select" drawable, and the others get grey
            // #C2C2C2 text on the "default" drawable.
            if (dataList.get(position).isSelected()) {
                holder.alpha_tv_float_view_speed.setTextColor(Color.parseColor("#ffffff"));
                holder.alpha_tv_float_view_speed.setTextSize(DensityUtil.dpToSp(mContext, 9f));
                holder.alpha_rl_float_view_speed_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "R.drawable.alpha_bg_floatview_item_select"));
            } else {
                holder.alpha_tv_float_view_speed.setTextColor(Color.parseColor("#C2C2C2"));
                holder.alpha_tv_float_view_speed.setTextSize(DensityUtil.dpToSp(mContext, 9f));
                holder.alpha_rl_float_view_speed_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "R.drawable.alpha_bg_floatview_item_default"));
            }
        }
        // 点击事件
        holder.alpha_rl_float_view_speed_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the speed and position captured when the row was bound.
                itemClickListener.onClick(dataList.get(position).getSpeed(), position);
            }
        });
        // Each bind attaches new touch and long-click listeners from MiniRunesFloatBall to the row
        // root, replacing those from an earlier bind of a recycled holder.
        holder.alpha_rl_float_view_speed_root.setOnTouchListener(new MiniRunesFloatBall.ImageviewOnTouch());
        holder.alpha_rl_float_view_speed_root.setOnLongClickListener(new MiniRunesFloatBall.onLongClickListener());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void setBackground(RelativeLayout relativeLayout, String drawableName) {
        int resId = ResourceUtil.getDrawableId(mContext, drawableName);
        relativeLayout.setBackgroundResource(resId);
    }

    public interface ItemClickListener {
        void onClick(String speed, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView alpha_tv_float_view_speed;
        private final RelativeLayout alpha_rl_float_view_speed_root;

        /**
         * The ids are found by name through the static mContext, not through R constants.
         */
        public ViewHolder(View view) {
            super(view);
            alpha_rl_float_view_speed_root = view.findViewById(ResourceUtil.getId(mContext, "alpha_rl_float_view_speed_root"));
            alpha_tv_float_view_speed = view.findViewById(ResourceUtil.getId(mContext, "alpha_tv_float_view_speed"));
        }
    }
}
