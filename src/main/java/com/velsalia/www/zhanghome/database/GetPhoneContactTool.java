/*
 * Reads the device's phone numbers from the contacts provider, turns each valid one into a Contact
 * in the caller's list, then signals the handler. The list is cleared first and filled on the
 * calling thread, so it is complete by the time message 99 is sent. The query returns one row per
 * phone number, so a person with two valid numbers yields two entries. The contactPhoto field
 * carries the decoded avatar from row to row and is reset before each contact.
 */
package com.velsalia.www.zhanghome.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.velsalia.www.zhanghome.bean.Contact;
import com.velsalia.www.zhanghome.presenter.PAddPhoneBookFriend;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.MatchPhone;
import com.velsalia.www.zhanghome.utils.PingYinUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class GetPhoneContactTool {
    // 联系人头像
    private Bitmap contactPhoto = null;

    // 查询应用程序需要的数据,包括姓名，号码，头像id，联系人id
    public static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID,
            Photo.CONTACT_ID
    };

    public void getPhoneContact(Context context, ArrayList<Contact> contacts, PAddPhoneBookFriend.AddPhoneBookFriendHandler handler) {
        contacts.clear();
        ContentResolver resolver = context.getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

        if (phoneCursor != null) {
            int phoneNumberIdx = phoneCursor.getColumnIndex(Phone.NUMBER);
            int phoneNameIdx = phoneCursor.getColumnIndex(Phone.DISPLAY_NAME);
            int photoidIdx = phoneCursor.getColumnIndex(Phone.PHOTO_ID);
            int contactidIdx = phoneCursor.getColumnIndex(Phone.CONTACT_ID);
            LogUtils.i("获取手机联系人");
            while (phoneCursor.moveToNext()) {
                Contact contact = new Contact();

                // Spaces and hyphens are stripped before validation, e.g. "123-45 67" becomes
                // "1234567". A row without a number reads as empty and is skipped below.
                String phoneNumber = phoneCursor.isNull(phoneNumberIdx) ? "" : phoneCursor.getString(phoneNumberIdx).replaceAll(" ", "").replaceAll("-", "");

                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Only numbers that MatchPhone.isPhoneNumber accepts become contacts; any
                    // other number is dropped without notice.
                    if (MatchPhone.isPhoneNumber(phoneNumber)) {
                        // 得到联系人名称
                        String contactName = phoneCursor
                                .getString(phoneNameIdx);
                        // 得到联系人ID
                        int phoneContactId = phoneCursor.getInt(contactidIdx);

                        // 得到联系人头像ID
                        int photoid = phoneCursor.getInt(photoidIdx);

                        // 得到联系人头像Bitamp
                        if (contactPhoto != null && contactPhoto.isRecycled()) {
                            contactPhoto.recycle();
                        } else {
                            // Clearing the bitmap here stops a contact whose photoid is 0 from
                            // getting the previous row's avatar.
                            contactPhoto = null;
                        }

                        // photoid 大于0 表示联系人有头像
                        if (photoid > 0) {
                            // 构建URI
                            Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, phoneContactId);
                            // The avatar is looked up through the contact's URI, which is built
                            // from the contact id and not from photoid.
                            InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
                            contactPhoto = BitmapFactory.decodeStream(input);
                        }
                        // The whole result of converting the first character must be one ASCII
                        // letter. Anything else, such as a digit, a symbol or a multi-character
                        // result, puts "#" in front of the name.
                        if (!PingYinUtil.converterToFirstSpell(contactName.substring(0, 1)).matches("[a-zA-Z]")) {
                            contact.setNick_name("#" + contactName);
                        } else {
                            contact.setNick_name(contactName);
                        }


                        contact.setContact_phone(phoneNumber.replaceAll("-", ""));
                        contact.setPhoneImg(contactPhoto);
                        contacts.add(contact);
                    }
                }
            }
            phoneCursor.close();
            // This is sent only when the query returned a cursor; with a null cursor the list
            // stays empty and no message arrives.
            handler.sendEmptyMessage(99);
        }
    }
}
