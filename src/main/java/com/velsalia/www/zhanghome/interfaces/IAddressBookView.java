/*
 * View for the address book: loading, end of loading, search text, and adapter binding.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.adapter.AddressBookAdapter;

public interface IAddressBookView {
    void loadData();
    void loadEnd();
    String getSearchText();
    void setAdapter(AddressBookAdapter mAdapter);
}
