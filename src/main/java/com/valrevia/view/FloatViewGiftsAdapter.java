/*
 * A list adapter for gift codes, where each row shows a name, a code, a copy area and a check
 * area. getView reuses row views through the Item holder kept in each row's tag, shows or hides
 * view_check from the Gift's checked flag, and rebinds the copy and check clicks to the current
 * position. A check click reports the opposite of the current flag to the onSelectItemListener and
 * then refreshes; the adapter never changes the flag itself, so the listener has to update the
 * Gift for the mark to change. Copying puts the code on the clipboard and shows a centred toast.
 */
package com.valrevia.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevia.entity.Gift;
import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.QGSdkUtils;

import java.util.List;

public class FloatViewGiftsAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's list is kept by reference, so changes to it show up through getCount and
     * getItem after notifyDataSetChanged.
     */
    private List<Gift> gifts;
    /**
     * Only setBackground reads this, to pick the check mark's themed drawable.
     */
    private InitData initData;

    private ItemChcekListener mListener;
    private onSelectItemListener mOnSelectItemListener;
    private onTvDefaultClickListener mOnTvDefaultClickListener;
    private LayoutInflater layoutInflater;
    private boolean isexpand;
    private Item defaultItem = null;
    private int measuredHeight;
    private int lastPos = -1;


    public FloatViewGiftsAdapter(Context context, List<Gift> gifts, InitData initData){
        this.context = context;
        this.gifts = gifts;
        this.initData = initData;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Item item;
        // Only a newly inflated row has its views looked up and its themed background set; a
        // recycled row reuses the Item from its tag, so each row view is themed once.
        if (convertView == null) {
            item = new Item();
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving the ListView to add the row itself.
            convertView = layoutInflater.inflate(QGSdkUtils.getResId(context,"R.layout.nut_voucher_float_view_list_item"), parent, false);


            item.nut_tv_voucher_name = convertView.findViewById(QGSdkUtils.getResId(context,"R.id.nut_tv_voucher_name"));
            item.nut_tv_voucher_code = convertView.findViewById(QGSdkUtils.getResId(context,"R.id.nut_tv_voucher_code"));

            item.rl_check = convertView.findViewById(QGSdkUtils.getResId(context,"R.id.rl_check"));
            item.rl_copy_code= convertView.findViewById(QGSdkUtils.getResId(context,"R.id.rl_copy_code"));


            item.view_check = convertView.findViewById(QGSdkUtils.getResId(context,"R.id.view_check"));
            setBackground(item.view_check);
            convertView.setTag(item);
        }else {
            item = (Item) convertView.getTag();
        }


        // Both branches set visibility on every bind, because a recycled row may still show the
        // previous position's state.
        if (gifts.get(position).isChecked()){
            item.view_check.setVisibility(View.VISIBLE);
        }else {
            item.view_check.setVisibility(View.GONE);
        }

        // The listeners are replaced on every bind so that they capture this position rather than
        // the one the recycled row showed before.
        item.rl_copy_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyTextToClipboard(context,gifts.get(position).getCode());
            }
        });

        // A checked gift sends false and an unchecked gift sends true; the listener is called with
        // no null check, so setOnSelectItemListener must be called before any row is tapped.
        item.rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifts.get(position).isChecked()){
                    mOnSelectItemListener.onClick(position,false);
                }else {
                    mOnSelectItemListener.onClick(position,true);

                }
                // The refresh runs after the listener, so any flag the listener changed is shown
                // on the next bind.
                notifyDataSetChanged();
            }
        });

        item.nut_tv_voucher_name.setText(gifts.get(position).getName());
        item.nut_tv_voucher_name.setSelected(true);
        item.nut_tv_voucher_code.setText(gifts.get(position).getCode());
        item.nut_tv_voucher_code.setSelected(true);

        return convertView;
    }


    /**
     * The first matching theme prefix picks the drawable, following the colour comments in each
     * branch; with no match, the view keeps the background from its layout.
     */
    private void setBackground(View view) {

        InitData data = (InitData) DataManager.getInstance().getData("initData");

        if (this.initData.getAppAuthInfo().getTheme().startsWith("1CC")) {

            //蓝
            view.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_round_button_blue"));

        } else if (initData.getAppAuthInfo().getTheme().startsWith("07C")) {

            view.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_round_button_green"));

        } else if (initData.getAppAuthInfo().getTheme().startsWith("404")) {

            view.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_round_button_black"));

        } else if (initData.getAppAuthInfo().getTheme().startsWith("663")) {

            view.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_round_button_purple"));

        } else if (initData.getAppAuthInfo().getTheme().startsWith("FC4")) {

            view.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_round_button_red"));

        } else if (initData.getAppAuthInfo().getTheme().startsWith("FF7")) {

            view.setBackgroundResource(QGSdkUtils.getResId(context,"R.drawable.nut_round_button_orange"));

        }
    }


    /**
     * The row holder kept as the view's tag; getView fills only nut_tv_voucher_name,
     * nut_tv_voucher_code, rl_check, rl_copy_code and view_check.
     */
    public static class Item{
        public TextView norole;
        public TextView nut_tv_voucher_name;
        public TextView nut_tv_voucher_code;
        public ImageView qg_account_check_default;
        public TextView tv_default;
        public ListView qg_switch_account_role_listview;
        public Button switch_account_btn_choose;
        public ImageView switch_account_lastchoose;
        public TextView switch_account_lv;
        public TextView switch_account_sname;
        public TextView switch_account_rname;
        public LinearLayout switch_account_roleinfo_layout;
        public RelativeLayout rl_account_root;
        public TextView tv_switch_account_show;
        public TextView tv_switch_account_lastchoose;
        public ImageView iv_enter;
        public ImageView switchaccount_rolelogo_bg;
        public RelativeLayout rl_check;
        public RelativeLayout rl_copy_code;
        public View view_check;
    }

    public interface ItemChcekListener{
        void onResult(int position, View view);
    }

    /**
     * Receives the position and the requested new checked state, not the current one.
     */
    public interface onSelectItemListener{
        void onClick(int position,boolean isclick);
    }

    public interface onTvDefaultClickListener {
        void onClick(View view);
    }

    public void setOnCheckedListener(ItemChcekListener listener){
        mListener = listener;
    }

    public void setOnSelectItemListener(onSelectItemListener listener){
        mOnSelectItemListener = listener;
    }

    public void setOnTvDefaultClickListener(
            onTvDefaultClickListener listener) {
        mOnTvDefaultClickListener = listener;
    }



    /**
     * Static, so it needs only a Context; if the clipboard service is unavailable it does nothing,
     * and otherwise it sets Toaster's gravity to centre before showing the message.
     */
    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
            Toaster.setGravity(Gravity.CENTER);
            Toaster.showShort("礼包码已复制到剪切板");
        }
    }



}
