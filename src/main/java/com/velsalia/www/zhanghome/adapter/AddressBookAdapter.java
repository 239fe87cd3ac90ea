/*
 * Adapts a list of Contact records to list rows grouped by the initial letter of each nickname, as
 * given by PingYinUtil.converterToFirstSpell. The list is sorted in place with PinyinComparator
 * when the adapter is built and again on sort(), and getView depends on that order: a row shows
 * its letter header only when its letter differs from the previous row's. getPositionForSection
 * scans the same list to find the first row for a letter.
 */
package com.velsalia.www.zhanghome.adapter;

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
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.PingYinUtil;
import com.velsalia.www.zhanghome.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;

public class AddressBookAdapter extends BaseAdapter implements SectionIndexer {

    private ArrayList<Contact> contacts;

    /**
     * Keeps the caller's list itself and sorts it in place, so the caller sees the new order; call
     * sort() after changing the list to keep letters grouped.
     */
    public AddressBookAdapter(ArrayList<Contact> contacts) {
        this.contacts = contacts;
        LogUtils.i("集合", contacts.toString());
        Collections.sort(contacts, new PinyinComparator());
    }

    public void sort() {
        Collections.sort(contacts, new PinyinComparator());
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Contact contact = contacts.get(position);
        // The default avatar is set first so a recycled row does not keep the previous contact's
        // picture when this contact has no image.
        holder.iv_userImg.setImageResource(R.mipmap.user_iamge);
        if (!TextUtils.isEmpty(contact.getUser_image())) {
            LoadImages.loadingImages(parent.getContext(), contact.getUser_image(), holder.iv_userImg);
        }
        // Assumes a non-empty nickname, since substring(0, 1) throws on an empty one; only the
        // first character is converted.
        String letter = PingYinUtil.converterToFirstSpell(contact.getNick_name().substring(0, 1));
        if (position == 0) {
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText(letter.toUpperCase());
        } else {
            String lastLetter = PingYinUtil.converterToFirstSpell(contacts.get(position - 1).getNick_name().substring(0, 1));
            // Contacts that share a letter, e.g. two starting with B at positions 3 and 4, show
            // the B header only on row 3.
            if (letter.equalsIgnoreCase(lastLetter)) {
                holder.tv_index.setVisibility(View.GONE);
            } else {
                holder.tv_index.setVisibility(View.VISIBLE);
                holder.tv_index.setText(letter.toUpperCase());
            }
        }
        // For the "#" letter the nickname is shown without its first character.
        if (letter.equals("#")) {
            holder.tv_name.setText(contact.getNick_name().substring(1, contact.getNick_name().length()));
        } else {
            holder.tv_name.setText(contact.getNick_name());
        }
        if (TextUtils.isEmpty(contact.getComp_name())) {
            holder.tv_comp.setVisibility(View.GONE);
        } else {
            holder.tv_comp.setVisibility(View.VISIBLE);
            holder.tv_comp.setText(contact.getComp_name() + "   ");
        }
        if (TextUtils.isEmpty(contact.getUser_role())) {
            holder.tv_role.setVisibility(View.GONE);
        } else {
            holder.tv_role.setVisibility(View.VISIBLE);
            holder.tv_role.setText(contact.getUser_role());
        }
        // The area must be non-null; its commas are shown as two spaces, so "a,b" becomes "a  b".
        holder.tv_area.setText(contact.getArea().replace(",", "  "));

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < contacts.size(); i++) {

            // Converts the whole nickname and takes the first character, then compares its
            // upper-case form with sectionIndex as a character code: 66 finds the first contact
            // under B, and -1 means no contact has that letter.
            String initial = PingYinUtil.converterToFirstSpell(contacts.get(i).getNick_name()).substring(0, 1);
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

    class ViewHolder {

        private TextView tv_index;
        private ImageView iv_userImg;
        private TextView tv_name;
        private TextView tv_area;
        private TextView tv_comp;
        private TextView tv_role;

        public ViewHolder(View v) {
            tv_index = (TextView) v.findViewById(R.id.tv_index);
            iv_userImg = (ImageView) v.findViewById(R.id.iv_userImg);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_area = (TextView) v.findViewById(R.id.tv_area);
            tv_comp = (TextView) v.findViewById(R.id.tv_comp);
            tv_role = (TextView) v.findViewById(R.id.tv_role);
        }
    }
}
