/*
 * Renders ContactsBean rows with an alphabetical header shown only on the first row of each letter
 * group, plus each contact's call-show and ringtone names looked up in LitePal PhoneNumberBean
 * rows by phone number. Header placement relies on getPositionForSection scanning the same data
 * list, so that list must stay sorted by sort letters and match what the base adapter displays.
 * When type is 107 each row shows a set button and an icon, and layout positions are shifted down
 * by one. A click flips the bean's own selected flag (except in type 107) and then reports the
 * position to ContactsListClickListener.
 */
package com.velrerel.call.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrerel.call.data.db.ContactsBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.quatatec.ailaidian.R;

import java.util.List;

import org.litepal.LitePal;

public class ContactsListAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> implements SectionIndexer {

    public List<ContactsBean> data;

    public int type;

    public Context context;

    /**
     * While this is null, clicks do nothing at all, including the selection toggle.
     */
    public ContactsListClickListener mListener;

    public interface ContactsListClickListener {
        void onContactClick(int pos, View view);
    }

    public void setContactsListClickListener(ContactsListClickListener listener) {
        this.mListener = listener;
    }

    public ContactsListAdapter(@Nullable List<ContactsBean> data, int type, Context context) {
        super(R.layout.item_contacts_list, data);
        this.data = data;
        this.type = type;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, ContactsBean bean) {
        if (bean == null) return;

        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTitle = holder.getView(R.id.tv_title);
        RelativeLayout rlContainer = holder.getView(R.id.rl_container);
        TextView tvCallshowName = holder.getView(R.id.tv_callshow_name);
        TextView tvBellName = holder.getView(R.id.tv_bell_name);
        LinearLayout llContacts = holder.getView(R.id.ll_contacts);
        ImageView switchBtn = holder.getView(R.id.switch_btn);
        Button setBtn = holder.getView(R.id.set_btn);
        // Type 107 hides the switch image and shows the set button, with an icon placed left of
        // the call-show name.
        if (type == 107) {
            switchBtn.setVisibility(View.GONE);
            setBtn.setVisibility(View.VISIBLE);
            Drawable img = context.getResources().getDrawable(R.drawable.icon_currentcallshow);
            // 这一步必须要做,否则不会显示.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvCallshowName.setCompoundDrawables(img, null, null, null);
        }
        // 获取名字
        if (bean.getPhoneNumber() != null && bean.getPhoneNumber().size() != 0) {
            tvName.setText(bean.getName());
        } else {
            tvName.setText("");
        }
        // 获取首字母
        char ContactsName = bean.getSortLetters().charAt(0);
        // 获取布局位置
        int layoutPosition = holder.getLayoutPosition();
        // In type 107 the layout position is reduced by one before it is compared with data
        // indices, so layout position 5 is treated as data index 4.
        if (type == 107) {
            layoutPosition = holder.getLayoutPosition() - 1;
        }
        // 根据布局位置获取首字母所在位置
        int section = getPositionForSection(ContactsName);
        if (layoutPosition == section) {
            tvTitle.setText(String.valueOf(bean.getSortLetters().toUpperCase().charAt(0)));
            rlContainer.setVisibility(View.VISIBLE);
        } else {
            rlContainer.setVisibility(View.GONE);
        }
        // Selection is stored on the bean, so it stays with the item rather than the row position.
        if (bean.isSelected()) {
            llContacts.setSelected(true);
        } else {
            llContacts.setSelected(false);
        }

        // 设置铃声来电秀样式
        if (bean.getPhoneNumber() != null && bean.getPhoneNumber().size() != 0) {
            // Queries the database once per number until one has a PhoneNumberBean row, then shows
            // that row's video and bell names with placeholder text for blank fields; if no number
            // matches, the placeholders set in the else branch remain.
            for (int i = 0; i < bean.getPhoneNumber().size(); i++) {
                List<PhoneNumberBean> PhoneNumberBeans = LitePal.where("phoneNumber = ?", bean.getPhoneNumber().get(i)).find(PhoneNumberBean.class);

                if (PhoneNumberBeans != null && PhoneNumberBeans.size() != 0) {
                    if (!TextUtils.isEmpty(PhoneNumberBeans.get(0).getVideoName())) {
                        tvCallshowName.setText(PhoneNumberBeans.get(0).getVideoName());
                    } else {
                        tvCallshowName.setText("未设置专属来电秀");
                    }
                    if (!TextUtils.isEmpty(PhoneNumberBeans.get(0).getBellName())) {
                        tvBellName.setText(PhoneNumberBeans.get(0).getBellName());
                    } else {
                        tvBellName.setText("未设置专属铃声");
                    }
                    break;
                } else {
                    tvCallshowName.setText("未设置专属来电秀");
                    tvBellName.setText("未设置专属铃声");
                }
            }
        } else {
            tvCallshowName.setText("");
            tvBellName.setText("");
        }


        // A new listener is set on every bind so that it captures the current bean and holder.
        llContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (type != 107) {
                        bean.setSelected(!bean.isSelected());
                    }
                    // holder.getPosition() is reported as is, without the minus-one shift applied
                    // for type 107 in convert.
                    mListener.onContactClick(holder.getPosition(), v);
                }
            }
        });
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first item whose uppercased first sort character equals
        // sectionIndex, or -1; convert calls it for every bound row.
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return data.get(position).getSortLetters().charAt(0);
    }
}
