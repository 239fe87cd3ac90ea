/*
 * Supplies the Business object that the view has filled in, ready for submitting.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Business;

public interface IAddBusinessView {
    Business getBusiness();
}
