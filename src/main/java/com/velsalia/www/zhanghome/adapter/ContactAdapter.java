/*
 * Lists contacts in a ListView, sorted by the pinyin initial of their nick names, with a letter
 * header at the start of each initial group. The list is sorted in place when the adapter is built
 * and again whenever sort is called. getView relies on that order, because it shows a header only
 * when a row's initial differs from the row above. Each row also shows an avatar, a phone number,
 * and a label that depends on whether the contact is registered and already followed.
 * getPositionForSection lets a letter index jump to the first contact with a given initial.
 */
package com.velsalia.www.zhanghome.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.PingYinUtil;
import com.velsalia.www.zhanghome.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Held by reference, so the constructor's sort reorders the caller's own list.
     */
    private ArrayList<Contact> contacts;

    public ContactAdapter(ArrayList<Contact> contacts) {
        this.contacts = contacts;
        Collections.sort(this.contacts, new PinyinComparator());
    }

    /**
     * Call this after the list's contents change, since the letter headers assume sorted order.
     */
    public void sort() {
        Collections.sort(this.contacts, new PinyinComparator());
    }

    @Override
    public Object[] getSections() {
        // No section objects are returned; lookups go through getPositionForSection with a
        // character code instead.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < contacts.size(); i++) {
            String initial = PingYinUtil.converterToFirstSpell(
                    contacts.get(i).getNick_name()).substring(0, 1);
            char firstChar = initial.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contact, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contact contact = contacts.get(position);
        // The default avatar is set first so a recycled row never shows a previous contact's
        // picture when this one has no image URL.
        holder.iv_userImg.setImageResource(R.mipmap.user_iamge);
        if (!TextUtils.isEmpty(contact.getUser_image())) {
            LoadImages.loadingImages(parent.getContext(), contact.getUser_image(), holder.iv_userImg);
        }
        String letter = PingYinUtil.converterToFirstSpell(contact.getNick_name().substring(0, 1));
        // When the initial converts to "#", the shown name leaves out the nick name's first
        // character.
        if (letter.equals("#")) {
            holder.tv_name.setText(contact.getNick_name().substring(1, contact.getNick_name().length()));
        } else {
            holder.tv_name.setText(contact.getNick_name());
        }
        // There are three label states. An unregistered contact gets "邀请" on orange; a registered,
        // followed contact gets "已添加" in red on white; a registered contact not followed gets "添加"
        // in white on red.
        if (!contact.isRegister()) {
            holder.tv_flag.setText("邀请");
            holder.tv_flag.setTextColor(Color.WHITE);
            holder.tv_flag.setBackgroundColor(parent.getContext().getResources().getColor(R.color.orange));
        } else {
            if (contact.is_followed()) {
                holder.tv_flag.setText("已添加");
                holder.tv_flag.setTextColor(parent.getContext().getResources().getColor(R.color.title_red));
                holder.tv_flag.setBackgroundColor(Color.WHITE);
            } else {
                holder.tv_flag.setText("添加");
                holder.tv_flag.setTextColor(Color.WHITE);
                holder.tv_flag.setBackgroundColor(parent.getContext().getResources().getColor(R.color.title_red));
            }
        }
        holder.tv_phone.setText(contact.getContact_phone());
        // Traced header rule: for initials A, A, B, headers appear at rows 0 and 2 only. The
        // comparison ignores case.
        if (position == 0) {
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText(letter.toUpperCase());
        } else {
            String lastLetter = PingYinUtil.converterToFirstSpell(contacts.get(position - 1).getNick_name().substring(0, 1));
            if (letter.equalsIgnoreCase(lastLetter)) {
                holder.tv_index.setVisibility(View.GONE);
            } else {
                holder.tv_index.setVisibility(View.VISIBLE);
                holder.tv_index.setText(letter.toUpperCase());
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the convertView tag, so findViewById runs once per inflated
     * row.
     */
    class ViewHolder {
        TextView tv_index;
        ImageView iv_userImg;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_flag;

        public ViewHolder(View v) {
            tv_index = (TextView) v.findViewById(R.id.tv_index);
            iv_userImg = (ImageView) v.findViewById(R.id.iv_userImg);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_phone = (TextView) v.findViewById(R.id.tv_phone);
            tv_flag = (TextView) v.findViewById(R.id.tv_flag);
        }
    }
}
