/*
 * Wraps add-at-index and get in a lock on the list itself. Other inherited methods, including
 * plain add, take no lock.
 */
package com.velsalia.www.zhanghome.bean;

import java.util.ArrayList;

/**
 * 线程安全的联系人ArrayList（add/get加锁）
 */
public class ContactArrayList extends ArrayList<Contact>{

    @Override
    public void add(int location, Contact object) {
        synchronized (this){
            super.add(location, object);
        }
    }

    @Override
    public Contact get(int location) {
        synchronized (this){
            return super.get(location);
        }
    }
}
